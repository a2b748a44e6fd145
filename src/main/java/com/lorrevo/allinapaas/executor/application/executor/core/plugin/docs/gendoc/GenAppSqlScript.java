/*
 * Exports DDL scripts for the tables modelled in the application metadata, for one app, for every
 * app of a subsystem, or for a group of apps sharing one business database. Each single-file path
 * looks up app and subsystem data on a pooled connection and renders the file name. It then
 * collects table, field and index records from queryModelTableStructByProjectId, syncs the
 * template repository, and appends one generated DDL chunk per table to a scratch file. The
 * scratch file is copied into the output directory and registered through saveToWikiConsole.
 * generateDoc runs generateAppDoc once per app of the subsystem.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.gendoc;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableFieldDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableIndexDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableField;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableIndex;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasDocTemplate;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.WikiSubsPage;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.git.queue.DocTemplateRepoPullQueueExecutor;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.plugin.DataBaseSQLScriptPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.plugin.ModelTableStructVO;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.FileUtil;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 数据库脚本导出
 */
public class GenAppSqlScript implements DocGenerate {

    @Override
    public List<File> generateDoc(PaasDocTemplate template, String subsId, File baseDir, IConnPool connTool,
                                  Map<String, Object> extParams) {

        Connection conn = null;
        try {
            conn = connTool.getConnection();
            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
            // Apps are fetched by subsystem code; a null or empty result yields null, not an empty
            // list.
            List<PaasAppsInfo> appList = paasAppsInfoDao.queryPaasAppsInfoListBySysCode(subsId);
            if (!CollectionUtils.isNotEmpty(appList)) {
                return null;
            }
            List<File> returnFiles = new ArrayList<>(appList.size());
            for(PaasAppsInfo app:appList){
                // Each call borrows its own connection from the pool while this method still holds
                // conn, so two connections are held at once; extParams is not passed on. An app
                // whose generation fails returns null and is left out of the result.
                File file = generateAppDoc(template, app.getAppId(), baseDir, connTool, null);
                if(file!=null){
                    returnFiles.add(file);
                }
            }
            return returnFiles;
        } catch (Exception e) {
            logger.error("数据库脚本生成异常 " + e.getMessage(), e);
            // Unlike the per-app and group paths, a failure here is rethrown as a RuntimeException
            // instead of becoming null.
            throw new RuntimeException("数据库脚本生成异常 " + e.getMessage(), e);
        }finally {
            connTool.releaseConnection(conn);
        }
    }

    @Override
    public File generateAppDoc(PaasDocTemplate template, String appId, File baseDir, IConnPool connTool, Map<String, Object> extParams) {

        Connection conn = null;
        try {
            conn = connTool.getConnection();
            SSubsInfoDao sSubsInfoDao = new SSubsInfoDao(conn);
            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);


            PaasAppsInfo appInfo = paasAppsInfoDao.queryByAppId(appId);

            SSubsInfo subsInfo = sSubsInfoDao.querySSubsInfoWithKeys(appInfo.getSubsId());
            Map<String, Object> subsInfoMap = BeanUtility.bean2Map(subsInfo);

            template.getLoginUserId();
            Map<String, Object> appInfoMap = BeanUtility.bean2Map(appInfo);


            String fileName = template.getDocName();
            if (StringUtils.isNotBlank(template.getDocNameTemplate())) {
                // Subsystem values overwrite app values on shared keys before the name template is
                // rendered.
                appInfoMap.putAll(subsInfoMap);
                fileName = renderDocName(template.getDocNameTemplate(), appInfoMap);
            }

            File currentFile = getDocDirPath(template, baseDir, conn);
            if (currentFile == null) {
                logger.error("生成文件保存目录路径失败");
                return null;
            }
            if (!currentFile.exists()) {
                currentFile.mkdirs();
            }

            // Scratch file under the template path; any leftover from an earlier run is removed so
            // the appends below start from nothing.
            File file = new File(SdEnvUtil.TEMPLATE_PATH + fileName);
            if (file.exists()) {
                FileUtils.deleteQuietly(file);
            }


            // Tables are loaded before the template sync, in the order the table query returns
            // them.
            List<ModelTableStructVO> tableStructs = queryModelTableStructByProjectId(appInfo.getAppId(),conn);
            //拉取模板代码
            DocTemplateRepoPullQueueExecutor.syncRun();
            DocTemplateRepoPullQueueExecutor.getDocTemplatePath();

            DataBaseSQLScriptPlugin plugin = new DataBaseSQLScriptPlugin();
            for(ModelTableStructVO vo:tableStructs){
                // Every table of the app gets the app's business database type, turned into a
                // string with String.valueOf, so all chunks of one script use the same type.
                vo.setDbms(String.valueOf(appInfo.getBizDbDbms()));
                String content = plugin.generateDDLScript(template.getDocFile(), vo);
                // Chunks are appended one per table into the same file; an app with no tables gets
                // no writes here.
                FileUtil.writeContent(content, file.getAbsolutePath(), true);
            }

            File targetFile = new File(currentFile, fileName);

            FileUtils.copyFile(file, targetFile);

            WikiSubsPage wikiPage = new WikiSubsPage();
            wikiPage.setDocTitle(fileName.replace(".sql", ""));
            wikiPage.setSubsId(appInfo.getSubsId());
            wikiPage.setDocType("sql");
            wikiPage.setDocVersion(CurrentDateUtil.getTodayDateEx2());
            wikiPage.setLoginUserId(template.getLoginUserId());
            saveToWikiConsole(appInfo.getSubsId(), template, targetFile, wikiPage,conn);
            return targetFile;
        } catch (Exception e) {
            // Failures are logged with the app id and returned as null, which generateDoc treats
            // as an app to skip.
            logger.error("数据库脚本生成异常 " + appId +" "+ e.getMessage(), e);
            return null;
        }finally {
            connTool.releaseConnection(conn);
        }
    }


    //按组生成，目前仅支持组内相同数据库的表SQL
    @Override
    public File generateGroupDoc(PaasDocTemplate template, String subsId, String groupName, File baseDir, IConnPool connTool, Map<String, Object> extParams) {

        Connection conn = null;
        try {
            conn = connTool.getConnection();
            SSubsInfoDao sSubsInfoDao = new SSubsInfoDao(conn);
            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);


            PaasAppsInfo appParam = new PaasAppsInfo();
            // A group is the set of this subsystem's apps whose bizDbName equals groupName.
            appParam.setSubsId(subsId);
            appParam.setBizDbName(groupName);

            List<PaasAppsInfo> appList = paasAppsInfoDao.queryPaasAppsInfoList(appParam);
            if(!CollectionUtils.isNotEmpty(appList)){
                return null;
            }
            // The first app supplies the subsystem, the naming data and the database type that is
            // applied to every table of every app in the group.
            PaasAppsInfo appInfo = appList.get(0);
            String dbmsId = appInfo.getBizDbDbms();
            SSubsInfo subsInfo = sSubsInfoDao.querySSubsInfoWithKeys(appInfo.getSubsId());
            Map<String, Object> subsInfoMap = BeanUtility.bean2Map(subsInfo);

            template.getLoginUserId();

            // App code and name are replaced by bizDbName and bizDbCnname, so a name template that
            // uses the app's code or name yields the group's database name instead.
            appInfo.setAppCode(appInfo.getBizDbName());
            appInfo.setAppName(appInfo.getBizDbCnname());
            Map<String, Object> appInfoMap = BeanUtility.bean2Map(appInfo);


            String fileName = template.getDocName();
            if (StringUtils.isNotBlank(template.getDocNameTemplate())) {
                appInfoMap.putAll(subsInfoMap);
                fileName = renderDocName(template.getDocNameTemplate(), appInfoMap);
            }

            File currentFile = getDocDirPath(template, baseDir, conn);
            if (currentFile == null) {
                logger.error("生成文件保存目录路径失败");
                return null;
            }
            if (!currentFile.exists()) {
                currentFile.mkdirs();
            }

            File file = new File(SdEnvUtil.TEMPLATE_PATH + fileName);
            if (file.exists()) {
                FileUtils.deleteQuietly(file);
            }


            List<ModelTableStructVO> tableStructs = new ArrayList<>();
            // Tables of all apps in the group are collected into one list in app order, so the
            // single script holds every app's DDL.
            for(PaasAppsInfo app:appList){
                List<ModelTableStructVO> appTableList  = queryModelTableStructByProjectId(app.getAppId(),conn);
                if(CollectionUtils.isNotEmpty(appTableList)){
                    tableStructs.addAll(appTableList);
                }
            }
            //拉取模板代码
            DocTemplateRepoPullQueueExecutor.syncRun();
            DocTemplateRepoPullQueueExecutor.getDocTemplatePath();

            DataBaseSQLScriptPlugin plugin = new DataBaseSQLScriptPlugin();
            for(ModelTableStructVO vo:tableStructs){
                vo.setDbms(dbmsId);
                String content = plugin.generateDDLScript(template.getDocFile(), vo);
                FileUtil.writeContent(content, file.getAbsolutePath(), true);
            }

            File targetFile = new File(currentFile, fileName);

            FileUtils.copyFile(file, targetFile);

            WikiSubsPage wikiPage = new WikiSubsPage();
            wikiPage.setDocTitle(fileName.replace(".sql", ""));
            wikiPage.setSubsId(appInfo.getSubsId());
            wikiPage.setDocType("sql");
            wikiPage.setDocVersion(CurrentDateUtil.getTodayDateEx2());
            wikiPage.setLoginUserId(template.getLoginUserId());
            saveToWikiConsole(appInfo.getSubsId(), template, targetFile, wikiPage,conn);
            return targetFile;
        } catch (Exception e) {
            // Failures are logged with the subsystem id and returned as null.
            logger.error("数据库脚本生成异常 " + subsId+" "  + e.getMessage(), e);
            return null;
        }finally {
            connTool.releaseConnection(conn);
        }
    }


    /**
     * Builds one ModelTableStructVO per table-type object of the app, attaching the fields and
     * indexes whose objectId equals the table's. All fields and all indexes of the app are loaded
     * with one query each and split in memory rather than queried per table.
     */
    private List<ModelTableStructVO> queryModelTableStructByProjectId(String projectId,Connection conn) throws Exception {

        ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(conn);
        ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(conn);
        ModelTableIndexDao modelTableIndexDao = new ModelTableIndexDao(conn);

        List<ModelTableStructVO> sqlScripts = new ArrayList<>();

        ModelTableInfo tableParam = new ModelTableInfo();
        tableParam.setAppId(projectId);
        tableParam.setObjectType(ObjectType.Table.getIntCode());

        List<ModelTableInfo> tableInfoVOs = modelTableInfoDao.queryTableListWithCond(tableParam);
        List<ModelTableField> tableFieldVOs = modelTableFieldDao.queryFieldByAppId(projectId);
        List<ModelTableIndex> tableIndexVOs = modelTableIndexDao.queryModelTableInfos(projectId);


        ModelTableStructVO sqlScript = null;
        List<ModelTableField> tableFields = null;
        for (ModelTableInfo tableInfoVO: tableInfoVOs){
            sqlScript = new ModelTableStructVO();
            sqlScript.setTable(tableInfoVO);
            sqlScript.setIndexs(new ArrayList<>());
            tableFields = new ArrayList<>();
            // Matched fields are removed from the shared list, so later tables scan fewer rows;
            // i-- re-checks the slot the next element shifted into. Example: [f1(t1), f2(t2),
            // f3(t1)] for table t1 takes f1, re-checks index 0 (now f2, no match), then takes f3,
            // leaving [f2].
            for(int i= 0 ;i<tableFieldVOs.size();i++){
                if(tableFieldVOs.get(i).getObjectId().equals(tableInfoVO.getObjectId())){
                    tableFields.add(tableFieldVOs.get(i));
                    tableFieldVOs.remove(i);
                    i--;
                }
            }

            // Indexes are split the same way, keeping their query order within each table.
            for(int k = 0;k<tableIndexVOs.size();k++){
                if(tableInfoVO.getObjectId().equals(tableIndexVOs.get(k).getObjectId())){
                    sqlScript.getIndexs().add(tableIndexVOs.get(k));
                    tableIndexVOs.remove(k);
                    k--;
                }
            }
            // Fields and indexes whose objectId matches no table are never attached and do not
            // reach the script.
            sqlScript.setFields(tableFields);
            sqlScripts.add(sqlScript);
        }
        return  sqlScripts;
    }

}
