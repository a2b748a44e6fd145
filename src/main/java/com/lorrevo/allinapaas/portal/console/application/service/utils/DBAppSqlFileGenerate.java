/*
 * Keeps each app's four SQL scripts (createDB.sql, createTb.sql, initBase.sql, changeSql.sql) as
 * files in a per-app local sql directory, and lets callers overwrite or fetch them by file name.
 * Writes go straight to that directory through updateConfigFile, while reads return a two-element
 * array of file name and content. A read first looks up the app through PaasAppsInfoService and
 * pulls the app repository, plus the template repository for the two script types that come from
 * templates. It then takes the first source that works: forced regeneration, the existing local
 * file, a copy of the same-named file from the repository's sql folder, and finally regeneration.
 * Regeneration renders a Freemarker template for createDB and createTb, joins stored base-data SQL
 * rows for initBase, and does not exist for changeSql. Every service is fetched from the Spring
 * context on each call, so the class itself holds only a static logger.
 */
package com.lorrevo.allinapaas.portal.console.application.service.utils;

import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoService;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsSqlService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsSqlDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableField;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableIndex;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.plugin.ModelTableStructVO;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.batch.AppRepoPullTask;
import com.lorrevo.allinapaas.portal.console.application.service.task.AppTemplateRepoPullTask;
import com.lorrevo.allinapaas.portal.console.types.ExecuteStage;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableFieldService;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableIndexService;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableInfoService;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableFieldDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableIndexDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableInfoDTO;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.sdk.beans.core.base.FrameworkService;
import com.lorrevo.sdk.beans.core.spring.ExpressionUtil;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;
import com.lorrevo.sdk.beans.freemarker.bo.CodeTemplateDataBo;
import com.lorrevo.sdk.beans.freemarker.util.FreemarkerUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Has no instance fields, so one instance can serve concurrent callers; the disk and the pulled
 * repositories are what calls share.
 */
public class DBAppSqlFileGenerate implements FrameworkService {

    private static final Logger logger = LoggerFactory.getLogger(DBAppSqlFileGenerate.class);

    /**
     * 更新脚本文本
     * @param appId
     * @param fileName 文件名称
     * @param content
     * @return
     */
    public File updateSqlFile(String appId, String envId, String fileName, String content){
        // Matches the exact, case-sensitive file name; a null fileName throws NullPointerException
        // from the string switch.
        switch (fileName) {
            case "createDB.sql":
                return this.updateCreateDb(appId, envId, content);
            case "createTb.sql":
                return this.updateCreateTb(appId, envId, content);
            case "initBase.sql":
                return this.updateInitBase(appId, envId, content);
            case "changeSql.sql":
                return this.updateChangeSql(appId, envId, content);
        }
        // Any other name returns null, so callers must check before using the File.
        return null;
    }

    /**
     * 获取文本file
     * @param appId
     * @param envId
     * @param generateFlag 是否强制生成
     * @param fileName 文件名称
     * @return
     */
    public String[] obtainSqlFile(String appId, String envId, boolean generateFlag, String fileName){
        // Same dispatch as updateSqlFile; for changeSql.sql the generateFlag is dropped, because
        // that script has no generation step.
        switch (fileName) {
            case "createDB.sql":
                return this.obtainCreateDbSqlFile(appId, envId, generateFlag);
            case "createTb.sql":
                return this.obtainCreateTbSqlFile(appId, envId, generateFlag);
            case "initBase.sql":
                return this.obtainInitBaseSql(appId, envId, generateFlag);
            case "changeSql.sql":
                return this.obtainChangeSql(appId, envId);
        }
        return null;
    }

    /**
     * The four update methods differ only in the fixed file name they pass to updateConfigFile.
     */
    public File updateCreateDb(String appId, String envId, String content) {
        return this.updateConfigFile(appId, envId, "createDB.sql", content);
    }

    public File updateCreateTb(String appId, String envId, String content) {
        return this.updateConfigFile(appId, envId, "createTb.sql", content);
    }

    public File updateInitBase(String appId, String envId, String content) {
        return this.updateConfigFile(appId, envId, "initBase.sql", content);
    }

    public File updateChangeSql(String appId, String envId, String content) {
        return this.updateConfigFile(appId, envId, "changeSql.sql", content);
    }

    /**
     * Fixes the base-data file name; generation for this script reads stored SQL rows rather than
     * a template.
     */
    public String[] obtainInitBaseSql(String appId, String envId, boolean generateFlag) {
        return this.obtainBaseInitSqlFile(appId, envId, "initBase.sql", generateFlag);
    }

    /**
     * Always passes false, and obtainChangeSqlFile does not read the flag in any case.
     */
    public String[] obtainChangeSql(String appId, String envId) {
        return this.obtainChangeSqlFile(appId, envId, "changeSql.sql", false);
    }

    /**
     * Looks up the app, resolves its sql directory and overwrites the named file with the content
     * in UTF-8. Returns the File on success. If any step throws, the exception is logged and
     * swallowed and null is returned.
     */
    public File updateConfigFile(String appId, String envId, String configFileName, String content) {
        OutputStream out = null;
        File configFile = null;
        try{
            PaasAppsInfoService paasAppsInfoService = SpringContextUtils.getBean(PaasAppsInfoService.class);
            PaasAppsInfoDTO appParam = new PaasAppsInfoDTO();
            appParam.setAppId(appId);
            PaasAppsInfoDTO appInfo = paasAppsInfoService.queryByPk(appParam);
            String configFileDir = this.getAppConfigFilePath(appInfo);
            // Writes to the same directory that the obtain methods read first. Content saved here
            // is therefore what a later non-forced read returns.
            File file = new File(configFileDir + File.separator + configFileName);
            // Creates the app's sql directory before the first write. If mkdirs fails,
            // FileOutputStream throws and the catch below turns that into a null return.
            if(!file.getParentFile().exists()){
                file.getParentFile().mkdirs();
            }
            // FileOutputStream truncates an existing file, so the new content replaces the old
            // script entirely rather than appending.
            out = new FileOutputStream(file);
            IOUtils.write(content, out, "UTF-8");
            out.flush();
            configFile = file;
        }catch(Exception e){
            logger.error("数据库应用{}脚本文本更新异常: {}", appId, e.getMessage(), e);
        }finally{
            // closeQuietly tolerates a null stream, which happens when the failure occurred before
            // the file was opened.
            IOUtils.closeQuietly(out);
        }
        return configFile;
    }

    /**
     * 获取创建数据库脚本文本
     * @param appId
     * @param generateFlag 是否强制生成
     * @return
     */
    public String[] obtainCreateDbSqlFile(String appId, String envId, boolean generateFlag){
        Connection conn = null;
        InputStream input = null;
        String content = null, fileName = null;
        try {
            PaasAppsInfoService paasAppsInfoService = SpringContextUtils.getBean(PaasAppsInfoService.class);
            PaasAppsInfoDTO appParam = new PaasAppsInfoDTO();
            appParam.setAppId(appId);
            // If queryByPk returns null, the next line throws NullPointerException, which the
            // RuntimeException catch passes on unchanged.
            PaasAppsInfoDTO appInfo = paasAppsInfoService.queryByPk(appParam);

            AppTemplateRepoPullTask templateRepoPullTask = new AppTemplateRepoPullTask(appInfo.getAppTemplateId());
            // syncRun finishes the pull before returning, so the template files exist for the
            // check below. Both repositories are pulled on every call, even when a local file will
            // be returned.
            templateRepoPullTask.syncRun();
            String templateRoot = templateRepoPullTask.getAppTemplatePath();

            AppRepoPullTask appRepoPullTask = new AppRepoPullTask(appInfo.getAppId(), appInfo.getAppGitUrl());
            appRepoPullTask.syncRun();
            String appRoot = appRepoPullTask.getAppPath();
            String configFileDir = this.getAppConfigFilePath(appInfo);

            String sqlTemplateFileName = "createDB.sql";
            // Resolves to templateRoot/<templateId>-code/createDB.sql.vm; for template id "t1"
            // that is templateRoot/t1-code/createDB.sql.vm. Because this check runs before every
            // source, a missing template aborts the call even when a local or repository copy
            // exists.
            File sqlTemplateFile = new File(templateRoot, String.format("%s-code", appInfo.getAppTemplateId()) + File.separator + sqlTemplateFileName + ".vm");
            if(!sqlTemplateFile.exists()){
                throw new RuntimeException("获取脚本文本模板异常");
            }

            // wrapperSqlFileName returns its input unchanged, so the file is always named
            // createDB.sql whatever envId is.
            String configFileName = this.wrapperSqlFileName(sqlTemplateFileName, envId);

            //强制生成
            if(generateFlag){
                Map<String, Object> root = new HashMap<>();
                // If wrapperAppCode yields "my-app.v2", the template sees "my_app_v2", because
                // dots and hyphens both become underscores.
                root.put("appCode", SdEnvUtil.wrapperAppCode(appInfo.getAppCode()).replaceAll("[\\.-]", "_"));
                root.put("appInfo", appInfo);
                this.produceCodeFile(sqlTemplateFileName, envId, appInfo, root);
                input = new FileInputStream(new File(configFileDir, configFileName));
                content = IOUtils.toString(input, "UTF-8");
                fileName = configFileName;
                return new String[]{fileName, content};
            }

            // When not forced, the order is: existing local file, then a copy from the
            // repository's sql folder, then rendering the template.
            File localConfigFile = new File(configFileDir, configFileName);
            if(localConfigFile.exists()){
                input = new FileInputStream(localConfigFile);
                content = IOUtils.toString(input, "UTF-8");
                fileName = configFileName;
                return new String[]{fileName, content};
            }
            File sqlDir = new File(appRoot, "sql");
            // The repository copy is tried only when the pull reported a non-blank path and that
            // path has a sql directory.
            if(StringUtils.isNotBlank(appRoot)
                    && sqlDir.exists()){
                File[] configList = sqlDir.listFiles();
                // listFiles returns null on an I/O error or when the path is not a directory;
                // either case falls through to rendering.
                if(configList != null){
                    for(File config : configList){
                        // Needs a regular file whose name matches exactly, including case; a
                        // directory with that name is skipped.
                        if(config.isFile() && StringUtils.equals(config.getName(), configFileName)){
                            File appConfigDir = new File(configFileDir);
                            if(!appConfigDir.exists()){
                                appConfigDir.mkdirs();
                            }
                            File newConfig = new File(appConfigDir, config.getName());
                            // Copies into the local directory, so later calls return it at the
                            // local-file step without reaching this loop.
                            FileUtils.copyFile(config, newConfig);
                            input = new FileInputStream(newConfig);
                            content = IOUtils.toString(input, "UTF-8");
                            fileName = configFileName;
                            return new String[]{fileName, content};
                        }
                    }
                }
            }
            // Fallback when neither the local nor the repository file exists; it builds the same
            // model as the forced branch.
            Map<String, Object> root = new HashMap<>();
            root.put("appCode", SdEnvUtil.wrapperAppCode(appInfo.getAppCode()).replaceAll("[\\.-]", "_"));
            root.put("appInfo", appInfo);
            this.produceCodeFile(sqlTemplateFileName, envId, appInfo, root);
            input = new FileInputStream(new File(configFileDir, configFileName));
            content = IOUtils.toString(input, "UTF-8");
            fileName = configFileName;
            return new String[]{fileName, content};
        }catch (RuntimeException e){
            throw e;
        }catch (Exception e){
            logger.error("数据库应用{}脚本文本更新异常: {}", appId, e.getMessage(), e);
            throw new RuntimeException("获取应用配置异常:"+e.getMessage(), e);
        }finally{
            // Runs after the returned array was built, so the content is already read when
            // whichever stream was opened gets closed.
            IOUtils.closeQuietly(input);
        }
    }

    /**
     * 获取创建表脚本文本
     * @param appId
     * @param generateFlag
     * @return
     */
    public String[] obtainCreateTbSqlFile(String appId, String envId, boolean generateFlag) {
        Connection conn = null;
        InputStream input = null;
        String content = null, fileName = null;
        try {
            PaasAppsInfoService paasAppsInfoService = SpringContextUtils.getBean(PaasAppsInfoService.class);
            PaasAppsInfoDTO appParam = new PaasAppsInfoDTO();
            appParam.setAppId(appId);
            PaasAppsInfoDTO appInfo = paasAppsInfoService.queryByPk(appParam);

            AppTemplateRepoPullTask templateRepoPullTask = new AppTemplateRepoPullTask(appInfo.getAppTemplateId());
            templateRepoPullTask.syncRun();
            String templateRoot = templateRepoPullTask.getAppTemplatePath();

            AppRepoPullTask appRepoPullTask = new AppRepoPullTask(appInfo.getAppId(), appInfo.getAppGitUrl());
            appRepoPullTask.syncRun();
            String appRoot = appRepoPullTask.getAppPath();
            String configFileDir = this.getAppConfigFilePath(appInfo);

            // Same source order and error handling as obtainCreateDbSqlFile; only the template
            // name and the model passed to it differ.
            String sqlTemplateFileName = "createTb.sql";
            File sqlTemplateFile = new File(templateRoot, String.format("%s-code", appInfo.getAppTemplateId()) + File.separator + sqlTemplateFileName + ".vm");
            if(!sqlTemplateFile.exists()){
                throw new RuntimeException("获取脚本文本模板异常");
            }

            String configFileName = this.wrapperSqlFileName(sqlTemplateFileName, envId);

            //强制生成
            if(generateFlag){
                Map<String, Object> root = new HashMap<>();
                // The table model is queried fresh from the model services each time the template
                // is rendered, so it reflects the current table definitions.
                root.put("tableList", this.queryModelTableStructByProjectId(appId));
                root.put("appInfo", appInfo);
                this.produceCodeFile(sqlTemplateFileName, envId, appInfo, root);
                input = new FileInputStream(new File(configFileDir, configFileName));
                content = IOUtils.toString(input, "UTF-8");
                fileName = configFileName;
                return new String[]{fileName, content};
            }

            File localConfigFile = new File(configFileDir, configFileName);
            if(localConfigFile.exists()){
                input = new FileInputStream(localConfigFile);
                content = IOUtils.toString(input, "UTF-8");
                fileName = configFileName;
                return new String[]{fileName, content};
            }
            File sqlDir = new File(appRoot, "sql");
            if(StringUtils.isNotBlank(appRoot)
                    && sqlDir.exists()){
                File[] configList = sqlDir.listFiles();
                if(configList != null){
                    for(File config : configList){
                        if(config.isFile() && StringUtils.equals(config.getName(), configFileName)){
                            File appConfigDir = new File(configFileDir);
                            if(!appConfigDir.exists()){
                                appConfigDir.mkdirs();
                            }
                            File newConfig = new File(appConfigDir, config.getName());
                            FileUtils.copyFile(config, newConfig);
                            input = new FileInputStream(newConfig);
                            content = IOUtils.toString(input, "UTF-8");
                            fileName = configFileName;
                            return new String[]{fileName, content};
                        }
                    }
                }
            }
            Map<String, Object> root = new HashMap<>();
            root.put("tableList", this.queryModelTableStructByProjectId(appId));
            root.put("appInfo", appInfo);
            this.produceCodeFile(sqlTemplateFileName, envId, appInfo, root);
            input = new FileInputStream(new File(configFileDir, configFileName));
            content = IOUtils.toString(input, "UTF-8");
            fileName = configFileName;
            return new String[]{fileName, content};
        }catch (RuntimeException e){
            throw e;
        }catch (Exception e){
            logger.error("数据库应用{}脚本文本更新异常: {}", appId, e.getMessage(), e);
            throw new RuntimeException("获取应用配置异常:"+e.getMessage(), e);
        }finally{
            IOUtils.closeQuietly(input);
        }
    }

    /**
     * Builds one ModelTableStructVO per model object of type Table in the app, with its fields and
     * indexes, as the createTb template input. For N tables this costs 1 + 2N service queries.
     */
    private List<ModelTableStructVO> queryModelTableStructByProjectId(String appId){
        ModelTableInfoService modelTableInfoService = SpringContextUtils.getBean(ModelTableInfoService.class);
        ModelTableFieldService modelTableFieldService = SpringContextUtils.getBean(ModelTableFieldService.class);
        ModelTableIndexService modelTableIndexService = SpringContextUtils.getBean(ModelTableIndexService.class);
        List<ModelTableStructVO> sqlScripts = new ArrayList<>();
        ModelTableInfoDTO tableParam = new ModelTableInfoDTO();
        tableParam.setAppId(appId);
        // Restricts the query to table objects through the Table type code.
        tableParam.setObjectType(ObjectType.Table.getIntCode());
        // An empty result gives an empty list, and the template then renders with no tables.
        List<ModelTableInfoDTO> tableInfoVOs = modelTableInfoService.queryList(tableParam);
        ModelTableStructVO sqlScript = null;
        for (ModelTableInfoDTO tableInfoVO : tableInfoVOs) {
            sqlScript = new ModelTableStructVO();
            // Converts the DTO into the ModelTableInfo domain type that ModelTableStructVO holds.
            sqlScript.setTable(this.beanCopy(tableInfoVO, ModelTableInfo.class));
            sqlScript.setIndexs(new ArrayList<>());
            ModelTableFieldDTO fieldParam = new ModelTableFieldDTO();
            // Fields and indexes are both looked up by the table's objectId, which links them to
            // this table.
            fieldParam.setObjectId(tableInfoVO.getObjectId());
            List<ModelTableFieldDTO> tableFieldVOs = modelTableFieldService.queryList(fieldParam);
            List<ModelTableField> tableFieldVOs2 = this.beansCopy(tableFieldVOs, ModelTableField.class);
            ModelTableIndexDTO indexParam = new ModelTableIndexDTO();
            indexParam.setObjectId(tableInfoVO.getObjectId());
            List<ModelTableIndexDTO> indexList = modelTableIndexService.queryList(indexParam);
            sqlScript.setIndexs(this.beansCopy(indexList, ModelTableIndex.class));
            sqlScript.setFields(tableFieldVOs2);
            sqlScripts.add(sqlScript);
        }
        return sqlScripts;
    }

    /**
     * 应用初始化表数据文件
     * @param appId
     * @param sqlFile 文件名称
     * @param generateFlag
     * @return
     */
    public String[] obtainBaseInitSqlFile(String appId, String envId, String sqlFile, boolean generateFlag){
        Connection conn = null;
        InputStream input = null;
        String content = null, fileName = null;
        try {
            PaasAppsInfoService paasAppsInfoService = SpringContextUtils.getBean(PaasAppsInfoService.class);
            // Provides the stored SQL rows that this method renders when it generates the file.
            PaasAppsSqlService paasAppsSqlService = SpringContextUtils.getBean(PaasAppsSqlService.class);
            PaasAppsInfoDTO appParam = new PaasAppsInfoDTO();
            appParam.setAppId(appId);
            PaasAppsInfoDTO appInfo = paasAppsInfoService.queryByPk(appParam);

            // Only the app repository is pulled; base data comes from stored rows, not from a
            // template.
            AppRepoPullTask appRepoPullTask = new AppRepoPullTask(appInfo.getAppId(), appInfo.getAppGitUrl());
            appRepoPullTask.syncRun();
            String appRoot = appRepoPullTask.getAppPath();
            String configFileDir = this.getAppConfigFilePath(appInfo);

            //强制生成
            if(generateFlag){
                PaasAppsSqlDTO sqlParam = new PaasAppsSqlDTO();
                sqlParam.setAppId(appId);
                sqlParam.setExecuteStage(ExecuteStage.BaseData.getCode());
                List<PaasAppsSqlDTO> sqlList = paasAppsSqlService.queryList(sqlParam);
                if(CollectionUtils.isNotEmpty(sqlList)){
                    List<String> sqlContent = new ArrayList<>(sqlList.size());
                    Map<String, Object> root = new HashMap<>();
                    // The model is the app info turned into a map, so each row's SQL can refer to
                    // app properties by name in its ExpressionUtil expressions.
                    root.putAll(BeanUtility.bean2Map(appInfo));
                    for(PaasAppsSqlDTO sql : sqlList){
                        // Blank rows are skipped; three rows with one blank give two statements.
                        if(StringUtils.isNotBlank(sql.getSqlContent())){
                            String parseSql = ExpressionUtil.parse(sql.getSqlContent(), root);
                            sqlContent.add(parseSql);
                        }
                    }
                    File sqlOutFile = new File(configFileDir, sqlFile);
                    if(!sqlOutFile.getParentFile().exists()){
                        sqlOutFile.getParentFile().mkdirs();
                    }
                    // Only a newline goes between rows, so statement terminators must come from
                    // the rows themselves.
                    content = StringUtils.join(sqlContent, "\n");
                    // With default options the stream creates or truncates, so the forced output
                    // replaces any previous file.
                    try (OutputStream out = Files.newOutputStream(sqlOutFile.toPath())){
                        IOUtils.write(content, out, "UTF-8");
                    }
                    fileName = sqlFile;
                    return new String[]{fileName, content};
                }
                return null;
            }

            // Same order as the other scripts, with stored rows in place of a template as the last
            // source.
            File localConfigFile = new File(configFileDir, sqlFile);
            if(localConfigFile.exists()){
                input = new FileInputStream(localConfigFile);
                content = IOUtils.toString(input, "UTF-8");
                fileName = sqlFile;
                return new String[]{fileName, content};
            }
            File sqlDir = new File(appRoot, "sql");
            if(StringUtils.isNotBlank(appRoot)
                    && sqlDir.exists()){
                File[] configList = sqlDir.listFiles();
                if(configList != null){
                    for(File config : configList){
                        if(config.isFile() && StringUtils.equals(config.getName(), sqlFile)){
                            File appConfigDir = new File(configFileDir);
                            if(!appConfigDir.exists()){
                                appConfigDir.mkdirs();
                            }
                            File newConfig = new File(appConfigDir, config.getName());
                            FileUtils.copyFile(config, newConfig);
                            input = new FileInputStream(newConfig);
                            content = IOUtils.toString(input, "UTF-8");
                            fileName = sqlFile;
                            return new String[]{fileName, content};
                        }
                    }
                }
            }

            //从管理表中获取基础数据脚本
            PaasAppsSqlDTO sqlParam = new PaasAppsSqlDTO();
            sqlParam.setAppId(appId);
            sqlParam.setExecuteStage(ExecuteStage.BaseData.getCode());
            List<PaasAppsSqlDTO> sqlList = paasAppsSqlService.queryList(sqlParam);
            if(CollectionUtils.isNotEmpty(sqlList)){
                List<String> sqlContent = new ArrayList<>(sqlList.size());
                Map<String, Object> root = new HashMap<>();
                root.putAll(BeanUtility.bean2Map(appInfo));
                for(PaasAppsSqlDTO sql : sqlList){
                    if(StringUtils.isNotBlank(sql.getSqlContent())){
                        String parseSql = ExpressionUtil.parse(sql.getSqlContent(), root);
                        sqlContent.add(parseSql);
                    }
                }
                File sqlOutFile = new File(configFileDir, sqlFile);
                if(!sqlOutFile.getParentFile().exists()){
                    sqlOutFile.getParentFile().mkdirs();
                }
                content = StringUtils.join(sqlContent, "\n");
                // Only CREATE is passed; this branch runs only after the local file was found
                // missing, so the file is written new.
                try (OutputStream out = Files.newOutputStream(sqlOutFile.toPath(), StandardOpenOption.CREATE)){
                    IOUtils.write(content, out, "UTF-8");
                }
                fileName = sqlFile;
                return new String[]{fileName, content};
            }
        }catch (RuntimeException e){
            throw e;
        }catch (Exception e){
            logger.error("数据库应用{}脚本文本更新异常: {}", appId, e.getMessage(), e);
            throw new RuntimeException("获取应用配置异常:"+e.getMessage(), e);
        }finally{
            IOUtils.closeQuietly(input);
        }
        // Null means no local file, no repository copy and no stored base-data rows.
        return null;
    }

    /**
     * 获取变更脚本文本
     * @param appId
     * @param sqlFile 文件名称
     * @param generateFlag
     * @return fileName ， content
     */
    public String[] obtainChangeSqlFile(String appId, String envId, String sqlFile, boolean generateFlag){
        Connection conn = null;
        InputStream input = null;
        String content = null, fileName = null;
        try {
            PaasAppsInfoService paasAppsInfoService = SpringContextUtils.getBean(PaasAppsInfoService.class);
            PaasAppsInfoDTO appParam = new PaasAppsInfoDTO();
            appParam.setAppId(appId);
            PaasAppsInfoDTO appInfo = paasAppsInfoService.queryByPk(appParam);

            AppRepoPullTask appRepoPullTask = new AppRepoPullTask(appInfo.getAppId(), appInfo.getAppGitUrl());
            appRepoPullTask.syncRun();
            String appRoot = appRepoPullTask.getAppPath();
            String configFileDir = this.getAppConfigFilePath(appInfo);
            // A file saved through updateChangeSql is found here first, before the repository
            // copy.
            File localConfigFile = new File(configFileDir, sqlFile);
            if(localConfigFile.exists()){
                input = new FileInputStream(localConfigFile);
                content = IOUtils.toString(input, "UTF-8");
                fileName = sqlFile;
                return new String[]{fileName, content};
            }
            File sqlDir = new File(appRoot, "sql");
            if(StringUtils.isNotBlank(appRoot)
                    && sqlDir.exists()){
                File[] configList = sqlDir.listFiles();
                if(configList != null){
                    for(File config : configList){
                        if(config.isFile() && StringUtils.equals(config.getName(), sqlFile)){
                            File appConfigDir = new File(configFileDir);
                            if(!appConfigDir.exists()){
                                appConfigDir.mkdirs();
                            }
                            File newConfig = new File(appConfigDir, config.getName());
                            FileUtils.copyFile(config, newConfig);
                            input = new FileInputStream(newConfig);
                            content = IOUtils.toString(input, "UTF-8");
                            fileName = sqlFile;
                            return new String[]{fileName, content};
                        }
                    }
                }
            }
        }catch (RuntimeException e){
            throw e;
        }catch (Exception e){
            logger.error("数据库应用{}脚本文本更新异常: {}", appId, e.getMessage(), e);
            throw new RuntimeException("获取应用配置异常:"+e.getMessage(), e);
        }finally{
            IOUtils.closeQuietly(input);
        }
        // Null when neither source has the file; obtainSqlFile passes that null on to its caller.
        return null;
    }

    /**
     * Joins PROJECT_PATH, appId, a separator and "sql". No separator is added after PROJECT_PATH,
     * so a PROJECT_PATH of "/data/apps/" and appId "a1" give "/data/apps/a1/sql".
     */
    private String getAppConfigFilePath(PaasAppsInfoDTO appInfo){
        String targetPath = SdEnvUtil.PROJECT_PATH + appInfo.getAppId() + File.separator + "sql";
        targetPath = this.pathMatchSystem(targetPath);
        return targetPath;
    }

    /**
     * Returns the name unchanged, so envId plays no part and one file per script is shared across
     * environments.
     */
    private String wrapperSqlFileName(String configFileName, String envId){
        return configFileName;
    }

    /**
     * Renders templateFile + ".vm" from the app's template directory into the app's sql directory
     * under the name without ".vm". The caller's map, TEMPLATE_PATH and a TmModelUtil instance
     * form the template model.
     */
    private void produceCodeFile(String templateFile, String envId, PaasAppsInfoDTO appInfo, Map<String, Object> mapData) throws Exception {
        CodeTemplateDataBo ctdb = new CodeTemplateDataBo();
        ctdb.getMapData().putAll(mapData);
        SdEnvUtil.wrapperAppCode(appInfo.getAppCode());
        String templatePath = SdEnvUtil.getTemplatePath(appInfo.getAppTemplateId());
        // Put after the caller's entries, so it overrides any TEMPLATE_PATH key the caller passed.
        ctdb.getMapData().put("TEMPLATE_PATH", templatePath);
        String targetPath = this.getAppConfigFilePath(appInfo);
        // Creates the output directory first so the rendered file can be written to it.
        if(!DBAppSqlFileGenerate.checkFileExist(targetPath)){
            File targetDic = new File(targetPath);
            targetDic.mkdirs();
        }
        // For "createTb.sql" the output is <sql dir>/createTb.sql, the same path the obtain
        // methods then read back.
        String outputFileName = targetPath + File.separator + this.wrapperSqlFileName(templateFile, envId);
        // Gives templates a TmModelUtil instance under that key, so they can call its methods
        // while rendering.
        ctdb.getMapData().put("TmModelUtil", new TmModelUtil());
        FreemarkerUtil.produceSingleFile(ctdb, templatePath, templateFile+".vm", outputFileName);
    }

    /**
     * Returns true for a directory as well as a file, which is what produceCodeFile needs for its
     * output folder.
     */
    public static final Boolean checkFileExist(String filepath){
        File file = new File(filepath);
        return file.exists();
    }

    /**
     * On systems whose separator is "/", turns every backslash into a forward slash; "a\b\sql"
     * becomes "a/b/sql". With a "\" separator the path comes back as given.
     */
    private String pathMatchSystem(String path){
        String targetSeparator = File.separator;
        if(targetSeparator.equals("\\")){
            if(path.contains("/")){
            }
        }else if(targetSeparator.equals("/")){
            if(path.contains("\\")){
                // The regex "\\\\" matches one literal backslash, and the replacement "/" has no
                // special characters.
                path = path.replaceAll("\\\\", "/");
            }
        }
        return path;
    }
}
