/*
 * Builds SQL scripts of dictionary options from a document template, for one app, for every app of
 * a subsystem, or for all apps that share one business database. Each path opens a pooled
 * connection, loads the app and subsystem records, and resolves the file name and output
 * directory. It then pages dictionary options into ModelTableStructVO objects and has
 * DataBaseSQLScriptPlugin render DDL into a scratch file under SdEnvUtil.TEMPLATE_PATH. The
 * scratch file is copied into the output directory and registered as a wiki page of type sql.
 * generateDoc delegates to generateAppDoc for each app, and each call takes and releases its own
 * connection.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.gendoc;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictOptionEnumDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictOptionEnum;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasDocTemplate;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SDic;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.WikiSubsPage;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.git.queue.DocTemplateRepoPullQueueExecutor;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.plugin.DataBaseSQLScriptPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.plugin.ModelTableStructVO;
import com.lorrevo.allinapaas.executor.application.executor.core.util.pub.NumberUtil;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.FileUtil;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 生成应用数据字典的sql脚本
 */
public class GenAppDicSqlScript implements DocGenerate{

    // 分页加载数据量
    private final int loadPageSize = 500;

    /**
     * Lists the apps whose subsystem code matches subsId and renders one script per app through
     * generateAppDoc, passing null params. Apps whose generation returned null are left out, so
     * the result can be shorter than the app list. Returns null, not an empty list, when no app
     * matches.
     */
    @Override
    public List<File> generateDoc(PaasDocTemplate docTemplate, String subsId, File baseDir, IConnPool connTool, Map<String, Object> params) {
        Connection conn = null;
        try {
          // This connection serves only the app lookup. Each generateAppDoc call obtains a
          // separate one from the same pool, so two connections are held at once during each
          // iteration.
          conn = connTool.getConnection();
          PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
          List<PaasAppsInfo> appList = paasAppsInfoDao.queryPaasAppsInfoListBySysCode(subsId);
          if(!CollectionUtils.isNotEmpty(appList)){
              return null;
          }
            List<File> returnFiles = new ArrayList<>(appList.size());
            for(PaasAppsInfo appInfo : appList){
              File file = generateAppDoc(docTemplate, appInfo.getAppId(), baseDir, connTool, null);
              if(file != null){
                  returnFiles.add(file);
              }
          }
          return returnFiles;
        } catch (Exception e) {
            // Failures here, including the app query, are wrapped and rethrown. Exceptions raised
            // inside generateAppDoc's own try are logged there and do not reach this catch.
            logger.error("数据库脚本生成异常 " + e.getMessage(), e);
            throw new RuntimeException("数据库脚本生成异常 " + e.getMessage(), e);
        }finally {
            // Runs on the early null return too; conn is still null if getConnection threw, and it
            // is passed as is.
            connTool.releaseConnection(conn);
        }
    }

    /**
     * Produces the dictionary script for one app and returns the copy in the output directory.
     * Returns null when the directory cannot be resolved or any step in the body throws; those
     * exceptions are logged and not rethrown.
     */
    @Override
    public File generateAppDoc(PaasDocTemplate docTemplate, String appId, File baseDir, IConnPool connTool, Map<String, Object> params){
        Connection conn = null;
        try {
            conn = connTool.getConnection();
            SSubsInfoDao sSubsInfoDao = new SSubsInfoDao(conn);
            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
            PaasAppsInfo appInfo = paasAppsInfoDao.queryByAppId(appId);
            SSubsInfo subsInfo = sSubsInfoDao.querySSubsInfoWithKeys(appInfo.getSubsId());
            Map<String, Object> subsInfoMap = BeanUtility.bean2Map(subsInfo);
            docTemplate.getLoginUserId();
            Map<String, Object> appInfoMap = BeanUtility.bean2Map(appInfo);
            String fileName = docTemplate.getDocName();
            if (StringUtils.isNotBlank(docTemplate.getDocNameTemplate())) {
                // Subsystem fields are merged after the app fields, so on a shared key the
                // subsystem value is the one the name template sees. Without a name template, the
                // template's fixed doc name is used.
                appInfoMap.putAll(subsInfoMap);
                fileName = renderDocName(docTemplate.getDocNameTemplate(), appInfoMap);
            }

            File currentFile = getDocDirPath(docTemplate, baseDir, conn);
            if(currentFile == null){
                logger.error("生成文件保存目录路径失败");
                return null;
            }
            if(!currentFile.exists()){currentFile.mkdirs();}
            // The scratch path is TEMPLATE_PATH joined to the file name with no separator inserted
            // here. Deleting an existing file first keeps an earlier run's output out of this one,
            // since the loop below writes every table's script to this same path.
            File file = new File(SdEnvUtil.TEMPLATE_PATH + fileName);
            if (file.exists()) {
                FileUtils.deleteQuietly(file);
            }

            // A one-element list: all dictionary options of the app are gathered into a single VO.
            List<ModelTableStructVO> tableStructs = queryModelTableStructByProjectId(appInfo.getSubsId(), appInfo.getAppId(), conn);

            // 同步文档模版
            DocTemplateRepoPullQueueExecutor.syncRun();
            // 获取当前文档模版路径
            DocTemplateRepoPullQueueExecutor.getDocTemplatePath();
            DataBaseSQLScriptPlugin plugin = new DataBaseSQLScriptPlugin();
            for(ModelTableStructVO vo :tableStructs){
                // The DBMS code goes through String.valueOf, so a missing value becomes the text
                // null. The plugin renders the template file named by getDocFile with this VO.
                vo.setDbms(String.valueOf(appInfo.getBizDbDbms()));
                String content = plugin.generateDDLScript(docTemplate.getDocFile(), vo);
                FileUtil.writeContent(content,file.getAbsolutePath(), true);
            }
            File targetFile = new File(currentFile, fileName);
            // Copied rather than moved: the scratch file stays at TEMPLATE_PATH until a later run
            // with the same name deletes it.
            FileUtils.copyFile(file, targetFile);

            // 保存到wiki
            WikiSubsPage wikiPage = new WikiSubsPage();
            // String.replace removes every .sql occurrence, e.g. crm_dict.sql gives the title
            // crm_dict; the version is today's date from CurrentDateUtil.
            wikiPage.setDocTitle(fileName.replace(".sql", ""));
            wikiPage.setSubsId(appInfo.getSubsId());
            wikiPage.setDocType("sql");
            wikiPage.setDocVersion(CurrentDateUtil.getTodayDateEx2());
            wikiPage.setLoginUserId(docTemplate.getLoginUserId());
            saveToWikiConsole(appInfo.getSubsId(), docTemplate, targetFile, wikiPage, conn);
            return targetFile;
        } catch (Exception e) {
            logger.error("数据库脚本生成异常 " + appId + " " + e.getMessage(), e);
            return null;
        }finally {
            connTool.releaseConnection(conn);
        }
    }

    /**
     * Builds one script for all apps of subsId whose business database name equals groupName. The
     * first matching app supplies the subsystem, DBMS and naming data. Its appCode and appName are
     * overwritten with bizDbName and bizDbCnname so that a name template renders the database
     * rather than the app. Returns null when no app matches, the directory cannot be resolved, or
     * an exception occurs.
     */
    @Override
    public File generateGroupDoc(PaasDocTemplate docTemplate, String subsId, String groupName, File baseDir, IConnPool connTool, Map<String, Object> params){
        Connection conn = null;
        try {
            conn = connTool.getConnection();
            SSubsInfoDao sSubsInfoDao = new SSubsInfoDao(conn);
            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
            PaasAppsInfo appParam = new PaasAppsInfo();
            appParam.setSubsId(subsId);
            appParam.setBizDbName(groupName);
            List<PaasAppsInfo> appList = paasAppsInfoDao.queryPaasAppsInfoList(appParam);
            if(CollectionUtils.isNotEmpty(appList)){
                PaasAppsInfo appInfo = appList.get(0);
                String dbmsId = appInfo.getBizDbDbms();
                SSubsInfo subsInfo = sSubsInfoDao.querySSubsInfoWithKeys(appInfo.getSubsId());
                Map<String, Object> subsInfoMap = BeanUtility.bean2Map(subsInfo);
                docTemplate.getLoginUserId();
                appInfo.setAppCode(appInfo.getBizDbName());
                appInfo.setAppName(appInfo.getBizDbCnname());
                Map<String, Object> appInfoMap = BeanUtility.bean2Map(appInfo);
                String fileName = docTemplate.getDocName();
                if (StringUtils.isNotBlank(docTemplate.getDocNameTemplate())) {
                    appInfoMap.putAll(subsInfoMap);
                    fileName = renderDocName(docTemplate.getDocNameTemplate(), appInfoMap);
                }

                File currentFile = getDocDirPath(docTemplate, baseDir, conn);
                if(currentFile == null){
                    logger.error("生成文件保存目录路径失败");
                    return null;
                }
                if(!currentFile.exists()){currentFile.mkdirs();}
                File file = new File(SdEnvUtil.TEMPLATE_PATH + fileName);
                if (file.exists()) {
                    FileUtils.deleteQuietly(file);
                }

                List<ModelTableStructVO> tableStructs = new ArrayList<>();
                // Each app contributes its own one-element VO list, so tableStructs ends with one
                // VO per matching app, in query order. All of them are rendered into the same
                // scratch file.
                for(PaasAppsInfo app : appList){
                    List<ModelTableStructVO> appTableList = queryModelTableStructByProjectId(app.getSubsId(), app.getAppId(), conn);
                    if(CollectionUtils.isNotEmpty(appTableList)){
                        tableStructs.addAll(appTableList);
                    }
                }

                // 同步文档模版
                DocTemplateRepoPullQueueExecutor.syncRun();
                // 获取当前文档模版路径
                DocTemplateRepoPullQueueExecutor.getDocTemplatePath();
                DataBaseSQLScriptPlugin plugin = new DataBaseSQLScriptPlugin();
                for(ModelTableStructVO vo :tableStructs){
                    // Every VO gets the first app's DBMS, even when other apps in the group record
                    // a different one. Unlike generateAppDoc there is no String.valueOf here, so a
                    // null stays null.
                    vo.setDbms(dbmsId);
                   String content = plugin.generateDDLScript(docTemplate.getDocFile(), vo);
                   FileUtil.writeContent(content,file.getAbsolutePath(), true);
                }
                File targetFile = new File(currentFile, fileName);
                FileUtils.copyFile(file, targetFile);
                // 保存到wiki
                WikiSubsPage wikiPage = new WikiSubsPage();
                wikiPage.setDocTitle(fileName.replace(".sql", ""));
                wikiPage.setSubsId(appInfo.getSubsId());
                wikiPage.setDocType("sql");
                wikiPage.setDocVersion(CurrentDateUtil.getTodayDateEx2());
                wikiPage.setLoginUserId(docTemplate.getLoginUserId());
                saveToWikiConsole(appInfo.getSubsId(), docTemplate, targetFile, wikiPage, conn);
                return targetFile;
            }else {
                return null;
            }
        } catch (Exception e) {
            logger.error("数据库脚本生成异常 " + subsId + " " + e.getMessage(), e);
            return null;
        }finally {
            connTool.releaseConnection(conn);
        }
    }

    /**
     * 根据项目id和应用id分页查询数据字典选项,封装为脚本结构
     */
    private List<ModelTableStructVO> queryModelTableStructByProjectId(String subsId, String appId, Connection conn) throws Exception {
        // Pages through the app's dictionary options 500 at a time. The first query sets no page,
        // its rows are always kept, and param.getTotal() read after it decides the rest. Example:
        // a total of 320 is below 500, so the first page is the whole result. A total of 1200
        // takes the else branch and also queries pages 2 through NumberUtil.calcLoop(total),
        // appending each page's options in order.
        DictOptionEnumDao dictOptionEnumDao = new DictOptionEnumDao(conn);
        ModelTableStructVO sqlScript = new ModelTableStructVO();
        sqlScript.setDicts(new ArrayList<>());
        DictOptionEnum param = new DictOptionEnum();
        param.setSubsId(subsId);
        param.setAppId(appId);
        param.setSize(loadPageSize);
        List<DictOptionEnum> list = dictOptionEnumDao.queryAllDictOptionByPage(param);
        int total = param.getTotal();
        if(total < loadPageSize){
            List<SDic> dicList = convertOptionToSDic(list);
            sqlScript.getDicts().addAll(dicList);
        }else {
            List<SDic> dicList = convertOptionToSDic(list);
            sqlScript.getDicts().addAll(dicList);
            int loop = NumberUtil.calcLoop(total);
            for(int i=2; i<=loop; i++){
                int page = i;
                param.setPage(page);
                list = dictOptionEnumDao.queryAllDictOptionByPage(param);
                dicList = convertOptionToSDic(list);
                sqlScript.getDicts().addAll(dicList);
            }
        }
        // Arrays.asList gives a fixed-size list; callers only iterate it or copy it with addAll.
        return Arrays.asList(sqlScript);
    }

    /**
     * Maps each option to an SDic. The dict code is upper-cased into opttype (e.g. gender becomes
     * GENDER), the dict name goes to memo, and the option code and name go to enname and cnname.
     * Null or empty input yields an immutable empty list, and a null dict code fails at
     * toUpperCase.
     */
    private List<SDic> convertOptionToSDic(List<DictOptionEnum> enumList){
        if(CollectionUtils.isEmpty(enumList)){
            return Collections.emptyList();
        }
        List<SDic> result = new ArrayList<>(enumList.size());
        for(DictOptionEnum dict : enumList){
            SDic vo = new SDic();
            String opttype = dict.getDictCode().toUpperCase();
            String memo = dict.getDictName();
            vo.setOpttype(opttype);
            vo.setMemo(memo);
            vo.setEnname(dict.getOptionCode());
            vo.setCnname(dict.getOptionName());
            result.add(vo);
        }
        return result;
    }
}
