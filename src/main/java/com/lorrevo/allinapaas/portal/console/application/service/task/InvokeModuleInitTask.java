/*
 * Initialises a newly created application as a Callable task. It loads the application's template
 * and, for one module code and certain database options, registers a default data source. It then
 * pulls the template repository, turns create_db.sql into table, index and field model records,
 * and appends create_app.sql to the shared sqlList. Next it creates and runs one component-import
 * task for each component bound to the template. Finally it runs every collected script, either on
 * this process's own DataSource or by posting them to matching module consoles over HTTP, and
 * returns null on every normal path.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasEcsInfoRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEcsInfoDO;
import com.lorrevo.allinapaas.design.console.acl.repository.PaasTemplateInfoRepository;
import com.lorrevo.allinapaas.design.console.acl.repository.PaasTemplateParamRepository;
import com.lorrevo.allinapaas.design.console.acl.repository.SSubsDatasourceRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsInfoDO;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsSqlDO;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateInfoDO;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateParamDO;
import com.lorrevo.allinapaas.design.console.domain.entity.SSubsDatasourceDO;
import com.lorrevo.allinapaas.design.console.facade.PaasTemplateComService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasTemplateComDTO;
import com.lorrevo.allinapaas.design.console.types.AppType;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskComimportService;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskInfoService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskComimportDTO;
import com.lorrevo.allinapaas.portal.console.types.BizDbOption;
import com.lorrevo.allinapaas.portal.console.types.DataStdFlag;
import com.lorrevo.allinrdm.dam.console.facade.ModelFolderInfoService;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableFieldService;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableIndexService;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableInfoService;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelFolderInfoDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableFieldDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableIndexDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableInfoDTO;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.allinrdm.dev.console.facade.QueryDatasourceService;
import com.lorrevo.allinrdm.dev.console.facade.dto.QueryDatasourceDTO;
import com.lorrevo.allinrdm.dev.console.types.PageImportType;
import com.lorrevo.allinrdm.sam.console.types.ComDependType;
import com.lorrevo.sdk.beans.core.spring.ExpressionUtil;
import com.lorrevo.sdk.beans.core.threadpool.ExecuteRtnInfo;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.sql.DataSource;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.Statements;
import net.sf.jsqlparser.statement.create.table.ColumnDefinition;
import net.sf.jsqlparser.statement.create.table.CreateTable;
import net.sf.jsqlparser.statement.create.table.Index;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.apache.ibatis.jdbc.ScriptRunner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Takes the application record and its SQL scripts as input and looks up its service beans from
 * the Spring context when it is constructed, so instances must be created only after that context
 * is available.
 */
public class InvokeModuleInitTask implements Callable<ExecuteRtnInfo> {

    private static final Logger logger = LoggerFactory.getLogger(InvokeModuleInitTask.class);

    /**
     * Supplies the ids, names, user, template id and database options used by every step; call
     * returns null at once when it is null.
     */
    private PaasAppsInfoDO appInfo;

    /**
     * Scripts run at the end of call; call mutates this list by replacing it when empty and
     * appending create_app.sql, so each call on the same instance appends another copy.
     */
    private List<PaasAppsSqlDO> sqlList;

    private ModelTableInfoService modelTableInfoService;
    private ModelTableFieldService modelTableFieldService;
    private ModelTableIndexService modelTableIndexService;
    private PaasTemplateComService paasTemplateComService;
    private PaasTaskComimportService paasTaskComimportService;
    private PaasTaskInfoService paasTaskInfoService;

    /**
     * Beans are resolved here once per task instance; the two repositories and the other beans
     * used by call and invokeModuleInterface are instead fetched each time those methods run.
     */
    public InvokeModuleInitTask(PaasAppsInfoDO appInfo, List<PaasAppsSqlDO> sqlList ){
        this.appInfo = appInfo;
        this.sqlList = sqlList;
        this.modelTableInfoService = SpringContextUtils.getBean(ModelTableInfoService.class);
        this.modelTableFieldService = SpringContextUtils.getBean(ModelTableFieldService.class);
        this.modelTableIndexService = SpringContextUtils.getBean(ModelTableIndexService.class);
        this.paasTaskComimportService = SpringContextUtils.getBean(PaasTaskComimportService.class);
        this.paasTaskInfoService = SpringContextUtils.getBean(PaasTaskInfoService.class);
        this.paasTemplateComService = SpringContextUtils.getBean(PaasTemplateComService.class);
    }

    @Override
    public ExecuteRtnInfo call() throws Exception {

        PaasEcsInfoRepository paasEcsInfoRepository = SpringContextUtils.getBean(PaasEcsInfoRepository.class) ;

        PaasTemplateInfoRepository paasTemplateInfoRepository = SpringContextUtils.getBean(PaasTemplateInfoRepository.class);

        // A missing application ends the task before any bean call, file read or insert takes
        // place.
        if(appInfo == null){
            return null;
        }
        // A null or empty input list is swapped for a new ArrayList so that the add at the
        // create_app.sql step never runs on a null list.
        if(CollectionUtils.isEmpty(sqlList)){
            sqlList = new ArrayList<PaasAppsSqlDO>();
        }

        // The template is read by primary key using the application's template id; if no template
        // is found, the whole task is skipped and nothing is created.
        PaasTemplateInfoDO templateParam = new PaasTemplateInfoDO();
        templateParam.setAppTemplateId(appInfo.getAppTemplateId());
        PaasTemplateInfoDO templateInfo = paasTemplateInfoRepository.queryByPk(templateParam);
        if(templateInfo == null){
            return null;
        }

        // 创建模块对应的数据源
        invokeModuleInterface(templateInfo);

        // syncRun pulls the repository synchronously, so the script files exist before they are
        // read; for template id T1 the scripts are looked up under <appTemplatePath>/T1-script/.
        AppTemplateRepoPullTask templateRepoPullTask = new AppTemplateRepoPullTask(templateInfo.getAppTemplateId(),  templateInfo.getAppTemplateGitUrl());
        templateRepoPullTask.syncRun();
        String appTemplatePath = templateRepoPullTask.getAppTemplatePath();
        File templateScriptDir = new File(appTemplatePath, templateInfo.getAppTemplateId()+"-script");
        File createDbSqlFile = new File(templateScriptDir, "create_db.sql");
        // When create_db.sql is absent, no model tables are created; read or parse failures are
        // only logged, so the task continues with the next steps.
        if(createDbSqlFile.exists()){
            InputStream input = null;
            try{
                input = new FileInputStream(createDbSqlFile);
                // The parsed tables are attached to the application id with no folder and the
                // Table object type, and are owned by the application's creator.
                String createDbSqlContent = IOUtils.toString(input, "UTF-8");
                // 解析建表脚本，生成表模型
                createModelTableInfoBySQL(appInfo.getAppId(), null, ObjectType.Table.getCode(), appInfo.getCreateUser(), createDbSqlContent );
            } catch(Exception e){
                logger.error("读取应用模板仓库 表模型脚本异常 " + e.getMessage(), e);
            } finally {
                // closeQuietly also copes with a null stream when the FileInputStream constructor
                // failed.
                IOUtils.closeQuietly(input);
            }
        }
        // The content of create_app.sql becomes one more script entry with execute stage "1",
        // added after the caller's scripts, so it runs last in both execution branches.
        File createAppSqlFile = new File(templateScriptDir, "create_app.sql");
        String createAppSqlContent = null;
        if(createAppSqlFile.exists()){
            InputStream input = null;
            try{
                input = new FileInputStream(createAppSqlFile);
                createAppSqlContent = IOUtils.toString(input, "UTF-8");
                PaasAppsSqlDO createDbSql = new PaasAppsSqlDO();
                createDbSql.setAppId(appInfo.getAppId());
                createDbSql.setExecuteStage("1");
                createDbSql.setSqlContent(createAppSqlContent);
                // 创建应用时才执行
                sqlList.add(createDbSql);
            } catch(Exception e){
                logger.error("读取应用模板仓库创建应用时执行脚本异常 " + e.getMessage(), e);
            } finally {
                IOUtils.closeQuietly(input);
            }
        }

        // Components bound to the template; an empty or null result skips task creation entirely.
        PaasTemplateComDTO comParam = new PaasTemplateComDTO();
        comParam.setAppTemplateId(appInfo.getAppTemplateId());
        List<PaasTemplateComDTO> comList = paasTemplateComService.queryList(comParam);
        if(CollectionUtils.isNotEmpty(comList)) {

            List<PaasTaskComimportDTO> comImportTask = new ArrayList<PaasTaskComimportDTO>();
            for(PaasTemplateComDTO com : comList){
                PaasTaskComimportDTO comImport = new PaasTaskComimportDTO();
                // Component fields are copied first, and the lines below then overwrite the ids,
                // names, types and audit fields that must come from the application.
                BeanUtility.beanCopy(com, comImport, true);
                comImport.setTaskType("C01001");
                comImport.setAppId(appInfo.getAppId());
                comImport.setAppCode(appInfo.getAppCode());
                comImport.setAppName(appInfo.getAppName());
                comImport.setSubsId(appInfo.getSubsId());
                // The task name joins the component's domain, group and name with dashes, e.g.
                // domain d, group g, name c gives "d-g-c".
                comImport.setTaskName(String.format("%s-%s-%s", com.getComDomainName(),com.getComGroupName(),com.getComName()));
                // A fresh short UUID per task; it is the only key the execution loop below passes
                // on.
                comImport.setTaskId(UUIDUtil.getShortUUID());
                comImport.setComSubsId(com.getSubsId());
                comImport.setComDependType(ComDependType.Static.getCode());
                comImport.setPageImportType(PageImportType.DOT_NOT_IMPORT.getCode());
                comImport.setPackagePrefix("com.lorrevo");
                comImport.setCreateUser(appInfo.getCreateUser());
                comImport.setCreateTime(appInfo.getCreateTime());
                comImport.setLastUpdateUser(appInfo.getCreateUser());
                comImport.setLastUpdateTime(appInfo.getCreateTime());
                comImportTask.add(comImport);
                // Every task is inserted before any is executed, so executeTask, which receives
                // only the task id and user, can find each stored record.
                paasTaskComimportService.insert(comImport);
            }
            // Tasks run one by one in insertion order; nothing here catches their exceptions, so a
            // failure stops the remaining tasks and the script-execution step and leaves call with
            // that exception.
            for(PaasTaskComimportDTO task : comImportTask){
                paasTaskInfoService.executeTask(task.getTaskId(), appInfo.getCreateUser());
            }

        }

        String moduleCode = templateInfo.getModuleCode();
        // The module code decides where the scripts run: for the two listed codes they run on this
        // process's DataSource; for any other code they are sent to that module's console
        // instances.
        if(StringUtils.equalsAny(moduleCode, "apdpaas","radpaas" )){
            // 直接在本应用的数据源上执行初始化脚本
            DataSource dataSource = SpringContextUtils.getBean(DataSource.class);
            int count = 0;
            Connection conn = null;
            try{
                // One connection is shared by all scripts and is closed in the finally block even
                // if a script fails.
                conn = dataSource.getConnection();
                if(CollectionUtils.isNotEmpty(sqlList)){
                    for(PaasAppsSqlDO appSql : sqlList){
                        String sql = appSql.getSqlContent();
                        sql = ExpressionUtil.parse(sql, appInfo);
                        // A new ScriptRunner is created for each script on the same connection;
                        // because the try block wraps the whole loop, the first failing script
                        // stops all later ones, and the error is only logged.
                        ScriptRunner sr = new ScriptRunner(conn);
                        Reader reader = new BufferedReader(new StringReader(sql));
                        sr.runScript(reader);
                        count++;
                    }
                }
            }catch(Exception e){
                // The log message is prefixed with the module code so the failing branch can be
                // identified.
                logger.error( moduleCode + e.getMessage(), e);
            } finally{
                if(conn != null){
                    try {
                        conn.close();
                    } catch (SQLException e) {
                        logger.error("执行应用初始化脚本时，关闭连接异常" + e.getMessage(), e );
                    }
                }
            }

        } else {
            // 其他模块：调用其控制台的应用初始化脚本执行接口
            PaasEcsInfoDO portalEcs = new PaasEcsInfoDO();
            // Console instances are found by fixed environment, deployment-unit and subsystem
            // filters together with an app-code match on the module code.
            portalEcs.setEnvId("pedestal");
            portalEcs.setPaasDuId("D000001");
            portalEcs.setAppCodeLike(moduleCode);
            portalEcs.setSubsId("AllinPaas");
            List<PaasEcsInfoDO> ecsList  = paasEcsInfoRepository.queryListByPage(portalEcs);
            // When no console instance matches, the scripts are not executed anywhere and nothing
            // is logged.
            if(CollectionUtils.isNotEmpty(ecsList)){
                CloseableHttpClient httpClient = HttpClients.createDefault();

                // The request body carries the application under "root" and the full script list
                // under "sql"; the same map is serialised with fastjson and sent to each instance.
                Map<String, Object> reqData = new HashMap<String, Object>();
                reqData.put("root", appInfo);
                reqData.put("sql", sqlList);

                try {
                for(PaasEcsInfoDO ecs : ecsList){
                    String ecsIpString = ecs.getEcsIp();
                    // Entries with an empty IP or port are skipped instead of producing a
                    // malformed URL.
                    if(ecsIpString.isEmpty()){
                        continue;
                    }
                    String ecsPortString = ecs.getEcsPort();
                    if(ecsPortString.isEmpty()){
                        continue;
                    }

                    // The target URL is built from the entry's IP, port and app code, followed by
                    // the fixed init-SQL path.
                    String urlString = "http://" + ecsIpString + ":" + ecsPortString + "/" + ecs.getAppCode() + "/openapi/app/init/sql/exec";
                    HttpPost syncPost = new HttpPost(urlString);
                    StringEntity createEntity = new StringEntity(JSON.toJSONString(reqData), "UTF-8");
                    syncPost.setHeader("Content-Type", "application/json;charset=UTF-8");
                    syncPost.setEntity(createEntity);
                    // A failure on one instance is logged and the loop moves on to the next, so
                    // each reachable console still receives the scripts.
                    try{
                        HttpResponse response = httpClient.execute(syncPost);
                        // Only the response body is logged; the HTTP status is not checked, so an
                        // error response counts the same as success.
                        String json = EntityUtils.toString(response.getEntity() , "UTF-8");
                        logger.info( moduleCode + "应用创建时调用控制台应用初始化脚本执行接口返回 {}", json);
                    } catch(Exception e){
                        logger.error(moduleCode + e.getMessage(), e);
                    }
                }
                } finally {
                    // The single client is closed once, after all instances have been called, even
                    // if building a request throws.
                    IOUtils.closeQuietly(httpClient);
                }
            }
        }

        return null;

    }

    /**
     * Strips at most one leading and one trailing backquote and lowercases the result, e.g.
     * "`User_Id`" becomes "user_id"; this keeps table, column and index names comparable
     * throughout the model.
     */
    private String trimBackquote(String str){
        if(StringUtils.startsWith(str, "`")){
            str = StringUtils.removeStart(str, "`");
        }
        if(StringUtils.endsWith(str, "`")){
            str = StringUtils.removeEnd(str, "`");
        }
        return str.toLowerCase();
    }


    /**
     * Parses a script and, for each CREATE TABLE, inserts a table record, then its indexes, then
     * its fields; it returns the created tables, or null when the script is blank or any exception
     * occurs, and records already passed to the insert services are not undone here.
     */
    public List<ModelTableInfoDTO> createModelTableInfoBySQL(String projectId,String packageId, String objectType, String userId, String sql){

        // A single timestamp is shared by every table, index and field created in this call.
        String createTime = CurrentDateUtil.getTodayDateEx2();
        String createUser = userId;
        if(StringUtils.isBlank(sql)){
            return null;
        }
        // Only the first "##" is turned into the SQL line-comment marker "--" before parsing; any
        // later "##" is left as it is.
        sql = sql.replaceFirst("##", "--");
        try {
            List<ModelTableInfoDTO> tableList = new ArrayList<ModelTableInfoDTO>();
            // The whole script is parsed before any insert, so a syntax error anywhere returns
            // null without creating any records.
            Statements stats = CCJSqlParserUtil.parseStatements(sql);
            for(Statement sqlParse : stats.getStatements() ){
                // Statements that are not CREATE TABLE are logged and skipped, and the remaining
                // statements are still processed.
                if(sqlParse instanceof CreateTable){
                    CreateTable createTb = (CreateTable)sqlParse;
                    ModelTableInfoDTO newTable = new ModelTableInfoDTO();
                    newTable.setObjectId(UUIDUtil.getUUID());
                    newTable.setAppId(projectId);
                    newTable.setFolderId(packageId);
                    // objectType must be numeric text; otherwise Integer.valueOf throws, the
                    // generic catch handles it and the method returns null.
                    newTable.setObjectType(Integer.valueOf(objectType));
                    newTable.setCreateUser(createUser);
                    newTable.setCreateTime(createTime);
                    newTable.setLastModifyUser(createUser);
                    newTable.setLastModifyTime(createTime);
                    newTable.setObjectCode(trimBackquote(createTb.getTable().getName()));

                    // The table comment is taken two tokens after COMMENT, skipping the "=" token:
                    // for options [ENGINE, =, InnoDB, COMMENT, =, 'Users'], COMMENT is at 3, index
                    // 5 holds 'Users', and stripping all single quotes gives Users.
                    if(createTb.getTableOptionsStrings() != null){
                        for(int i = 0 ; i < createTb.getTableOptionsStrings().size(); i++ ){
                            String val = createTb.getTableOptionsStrings().get(i).toString();
                            if(val != null && val.equalsIgnoreCase("COMMENT")){
                                if(i+2 < createTb.getTableOptionsStrings().size()){
                                    String comment = createTb.getTableOptionsStrings().get(i+2).toString();
                                    comment = comment.replaceAll("'", "");
                                    newTable.setObjectName(comment);
                                    break;
                                }
                            }
                        }
                    }
                    // Without a table comment, the display name falls back to the lowercased table
                    // code.
                    if(StringUtils.isBlank(newTable.getObjectName())){
                        newTable.setObjectName(newTable.getObjectCode());
                    }


                    // The table is inserted first because its index and field rows reference its
                    // objectId.
                    modelTableInfoService.insert(newTable);

                    // 保存表索引
                    ModelTableIndexDTO primaryKey = null ;
                    if(createTb.getIndexes() != null) {
                        for (Index index : createTb.getIndexes()) {
                            ModelTableIndexDTO modelTableIndex = new ModelTableIndexDTO();
                            modelTableIndex.setObjectId(newTable.getObjectId());
                            modelTableIndex.setCreateTime(createTime);
                            modelTableIndex.setCreateUser(createUser);
                            modelTableIndex.setIndexName(index.getName());
                            List<String> indexCols = new ArrayList<String>();
                            for (String col : index.getColumnsNames()) {
                                indexCols.add(trimBackquote(col));
                            }
                            // Column names are stripped of backquotes and joined lowercased, e.g.
                            // [`id`, `Code`] gives "id,code"; the isPk check splits this string
                            // again.
                            modelTableIndex.setIndexFields(StringUtils.join(indexCols, ",").toLowerCase());

                            // The type is matched by its prefix including the trailing space, as
                            // in "PRIMARY KEY" or "UNIQUE KEY"; a primary key's name is replaced
                            // by PK_ plus the table code, e.g. table user gives PK_USER.
                            if (index.getType().toUpperCase().startsWith("PRIMARY ")) {
                                modelTableIndex.setIndexTypePrimary("Y");
                                modelTableIndex.setIndexTypeUnique("N");
                                modelTableIndex.setIndexName(String.format("PK_%s", newTable.getObjectCode()).toUpperCase());
                                primaryKey = modelTableIndex;
                            } else if (index.getType().toUpperCase().startsWith("UNIQUE ")) {
                                modelTableIndex.setIndexTypePrimary("N");
                                modelTableIndex.setIndexTypeUnique("Y");
                                // An unnamed unique index gets UK_, the table code and its columns
                                // joined by underscores, e.g. table user on id and code gives
                                // UK_USER_ID_CODE; named unique indexes keep their parsed name.
                                if (StringUtils.isBlank(index.getName())) {
                                    modelTableIndex.setIndexName(String.format("UK_%s_%s", newTable.getObjectCode(), StringUtils.join(indexCols, "_")).toUpperCase());
                                }
                            } else {
                                // Any other index type is stored with both flags set to N and its
                                // parsed name.
                                modelTableIndex.setIndexTypePrimary("N");
                                modelTableIndex.setIndexTypeUnique("N");
                            }
                            modelTableIndexService.insert(modelTableIndex);
                        }
                    }

                    // 保存表字段
                    if(createTb.getColumnDefinitions() != null ){
                        // Field order is 1-based and follows the column order in the statement.
                        int order = 1;
                        for(ColumnDefinition col : createTb.getColumnDefinitions()){
                            ModelTableFieldDTO field = new ModelTableFieldDTO();
                            field.setFieldId(UUIDUtil.getUUID());
                            field.setObjectId(newTable.getObjectId());
                            field.setCreateUser(createUser);
                            field.setCreateTime(createTime);
                            field.setFieldCode(trimBackquote(col.getColumnName()));
                            field.setFieldOrder(order++);
                            // Columns are nullable by default; only a NOT followed by NULL in the
                            // column specs sets this to N.
                            field.setIsAllowNull("Y");
                            if(col.getColumnSpecs() != null) {
                                // Spec tokens are scanned in order, and a matched pair consumes
                                // two tokens: [NOT, NULL, COMMENT, 'User id'] gives isAllowNull N
                                // and both name and description "User id". With no COMMENT, the
                                // field name stays unset, unlike the table name, which has a
                                // fallback.
                                for (int i = 0; i < col.getColumnSpecs().size(); i++) {
                                    String val = col.getColumnSpecs().get(i);
                                    if (val != null && val.equalsIgnoreCase("NOT")
                                            && col.getColumnSpecs().get(i + 1).equalsIgnoreCase("NULL")) {
                                        field.setIsAllowNull("N");
                                        i++;
                                    } else if (val != null && val.equalsIgnoreCase("NULL")) {
                                        field.setIsAllowNull("Y");
                                    } else if (val != null && val.equalsIgnoreCase("COMMENT")) {
                                        if (i + 1 < col.getColumnSpecs().size()) {
                                            val = col.getColumnSpecs().get(i + 1);
                                            val = val.replaceAll("'", "");
                                            field.setFieldName(val);
                                            field.setFieldDesc(val);
                                            i++;
                                        }
                                    }
                                }
                            }

                            // The data type is stored exactly as the parser reports it, e.g.
                            // varchar or decimal, without arguments.
                            field.setFieldType(col.getColDataType().getDataType());
                            // A numeric first argument becomes the length and a numeric second
                            // argument the precision: decimal(10,2) gives 10 and 2, varchar(64)
                            // gives 64, and non-digit arguments leave both unset.
                            if(col.getColDataType().getArgumentsStringList()!= null && col.getColDataType().getArgumentsStringList().size()>0
                                    && NumberUtils.isDigits(col.getColDataType().getArgumentsStringList().get(0))){
                                String len = col.getColDataType().getArgumentsStringList().get(0);
                                field.setFieldLength(Integer.valueOf(len));
                                if( col.getColDataType().getArgumentsStringList().size() > 1 && NumberUtils.isDigits(col.getColDataType().getArgumentsStringList().get(1)) ){
                                    field.setFieldPrecision(Integer.valueOf(col.getColDataType().getArgumentsStringList().get(1)));
                                }
                            }

                            // A column is marked as primary key when its lowercased code is one of
                            // the primary key's comma-separated columns; both sides were passed
                            // through trimBackquote, so case and backquotes do not matter.
                            if(null != primaryKey && Arrays.asList(primaryKey.getIndexFields().split(",")).contains(field.getFieldCode().toLowerCase())){
                                field.setIsPk("Y");
                            } else {
                                field.setIsPk("N");
                            }
                            // Every field created here is tagged with the Auto data-standard code.
                            field.setDataStdFlag(DataStdFlag.Auto.getCode());

                            modelTableFieldService.insert(field);

                        }
                    }

                    // The table is added to the result only after all its indexes and fields have
                    // been inserted.
                    tableList.add(newTable);

                } else {
                    logger.error("sql 不是create table语法 {}", sql);
                }
            }
            return tableList;
        }
        catch(JSQLParserException jqex){
            logger.error("sql 解析异常" + jqex.getMessage(),jqex );
            return null;
        }
        catch(Exception e){
            logger.error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * Registers a default data source for the application, but only when the template's module
     * code is "ncdpaas", the app type is C01 and the business-database option is SelfDB or
     * ShareDB. The data source is recorded three ways: as a query data source, as a subsystem data
     * source linked to it through its dsId, and as a model folder whose id is that same dsId.
     */
    private void invokeModuleInterface(PaasTemplateInfoDO templateInfo){

        // ncdpaas 模板、应用类型为 C01 且业务库为独立库或共享库时，创建默认数据源
        if(  StringUtils.equals(templateInfo.getModuleCode(),"ncdpaas")
                && StringUtils.equals(appInfo.getAppType(), AppType.C01.getCode()) // 类型为 独立库、 共享库
                && StringUtils.equalsAny(appInfo.getBizDbOption(), BizDbOption.SelfDB.getCode() ,BizDbOption.ShareDB.getCode())){
            QueryDatasourceDTO queryDatasource = new QueryDatasourceDTO();
            queryDatasource.setAppId(appInfo.getAppId());
            QueryDatasourceService queryDatasourceService = SpringContextUtils.getBean(QueryDatasourceService.class);
            SSubsDatasourceRepository sSubsDatasourceRepository = SpringContextUtils.getBean(SSubsDatasourceRepository.class);
            ModelFolderInfoService modelFolderInfoService = SpringContextUtils.getBean(ModelFolderInfoService.class);

            PaasEcsInfoRepository paasEcsInfoRepository = SpringContextUtils.getBean(PaasEcsInfoRepository.class);

            PaasTemplateParamRepository paasTemplateParamRepository = SpringContextUtils.getBean(PaasTemplateParamRepository.class);

            // Up to 1000 template parameters are read; the credentials come from the params coded
            // database_username and database_password, default to empty strings, and a later
            // duplicate code overwrites an earlier one.
            PaasTemplateParamDO templateParam = new PaasTemplateParamDO();
            templateParam.setAppTemplateId(templateInfo.getAppTemplateId());
            templateParam.setSize(1000);
            List<PaasTemplateParamDO> templateParamList  = paasTemplateParamRepository.queryList(templateParam);
            String database_username = "";
            String database_password = "";
            if(CollectionUtils.isNotEmpty(templateParamList)){
                for(PaasTemplateParamDO param : templateParamList ){
                    if(StringUtils.equals(param.getParamCode(), "database_username")){
                        database_username = param.getParamValue();
                    } else if(StringUtils.equals(param.getParamCode(), "database_password")){
                        database_password = param.getParamValue();
                    }
                }
            }

            // The database server is searched for in the "dev" environment with progressively
            // wider filters: first by application and subsystem, then by subsystem only, then with
            // no owner filter.
            String currEnvId = "dev";
            PaasEcsInfoDO ecsParam = new PaasEcsInfoDO();
            ecsParam.setSize(100);
            ecsParam.setSubsId(appInfo.getSubsId());
            ecsParam.setAppId(appInfo.getAppId());
            ecsParam.setEnvId(currEnvId);
            ecsParam.setPaasDuId("G000001");
            List<PaasEcsInfoDO> ecsList = paasEcsInfoRepository.queryListByPage(ecsParam);
            if(CollectionUtils.isEmpty(ecsList)){
                ecsParam = new PaasEcsInfoDO();
                ecsParam.setSubsId(appInfo.getSubsId());
                ecsParam.setEnvId(currEnvId);
                ecsParam.setPaasDuId("G000001");
                ecsList = paasEcsInfoRepository.queryListByPage(ecsParam);
            }
            if(CollectionUtils.isEmpty(ecsList)){
                ecsParam = new PaasEcsInfoDO();
                ecsParam.setEnvId(currEnvId);
                ecsParam.setPaasDuId("G000001");
                ecsList = paasEcsInfoRepository.queryListByPage(ecsParam);
            }
            if(CollectionUtils.isNotEmpty(ecsList)){
                // Only the first matching server is used, supplying the host and port for the
                // connection string.
                PaasEcsInfoDO ecsInfo = ecsList.get(0);
                String ecsIp = ecsInfo.getEcsIp();
                String ecsPort = ecsInfo.getEcsPort();

                String databaseName = appInfo.getBizDbName();
                String dbName = appInfo.getBizDbCnname();
                String dbms = appInfo.getBizDbDbms();
                queryDatasource.setDsName(dbName);
                // The DBMS code falls back to 425 when the application's value is null or not
                // numeric.
                queryDatasource.setDsDbms(NumberUtils.toInt(dbms, 425));
                queryDatasource.setDsCode(databaseName);
                queryDatasource.setDsDbName(databaseName);
                queryDatasource.setDsConnStr(String.format("jdbc:mysql://%s:%s/%s", ecsIp, ecsPort, databaseName));
                queryDatasource.setDsUsername(database_username);
                queryDatasource.setDsPassword(database_password);
                queryDatasource.setDsSchemaName(databaseName);
                queryDatasource.setLoginUserId(appInfo.getCreateUser());
                queryDatasource.setCreateUser(queryDatasource.getLoginUserId());
                queryDatasource.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                // dsId is never set in this method; the subsystem record and the folder below read
                // whatever value the insert call leaves in it.
                queryDatasourceService.insert(queryDatasource);

                SSubsDatasourceDO subsDatasourceVO = new SSubsDatasourceDO();
                subsDatasourceVO.setSubsId(appInfo.getSubsId());
                subsDatasourceVO.setSubsDsCode(queryDatasource.getDsCode());
                subsDatasourceVO.setSubsDsName(queryDatasource.getDsName());
                subsDatasourceVO.setDsConnStr(queryDatasource.getDsConnStr());
                subsDatasourceVO.setDsUserId(queryDatasource.getDsUsername());
                subsDatasourceVO.setDsUserPwd(queryDatasource.getDsPassword());
                subsDatasourceVO.setDsDbName(queryDatasource.getDsDbName());
                subsDatasourceVO.setSubsDsType(queryDatasource.getDsDbms().toString());
                subsDatasourceVO.setAppId(appInfo.getAppId());
                subsDatasourceVO.setRefDsId(queryDatasource.getDsId());
                sSubsDatasourceRepository.insert(subsDatasourceVO);

                ModelFolderInfoDTO dsPackage = new ModelFolderInfoDTO();
                // The folder shares its id with the data source and is placed directly under the
                // application id as its parent folder.
                dsPackage.setFolderId(queryDatasource.getDsId());
                dsPackage.setFolderCode(queryDatasource.getDsCode());
                dsPackage.setFolderName(queryDatasource.getDsName());
                dsPackage.setFolderType(ObjectType.Table.getIntCode());
                dsPackage.setAppId(appInfo.getAppId());
                dsPackage.setFolderAbvId(appInfo.getAppId());
                modelFolderInfoService.insert(dsPackage);

            } else {
                // Without a database server, only an error is logged; call still continues with
                // the template pull and the scripts.
                logger.error("低代码开发平台 应用创建 创建默认数据源异常 应用交付开发环境未配置有数据库服务器， 未创建默认数据源 " + appInfo.getAppId() );
            }
        }
    }

}
