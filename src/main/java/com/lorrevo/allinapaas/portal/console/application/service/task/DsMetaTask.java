/*
 * Copies table, column and index metadata from a subscriber data source into an app's model
 * repository. call() loads the task's metascan settings, resolves the app, the data source record
 * and a target table folder, then reads the remote schema through DBImportPlugin. Each table whose
 * lowercased name passes the include and exclude Ant patterns is inserted as a new model table, or
 * refreshed with its fields and indexes rebuilt, or skipped, depending on the conflict option.
 * Progress goes through updateMetaTask before and after the run, and the finally block resets the
 * task's debounce entry whatever the outcome.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoService;
import com.lorrevo.allinapaas.design.console.facade.SSubsDatasourceService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.SSubsDatasourceDTO;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskMetascanService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskInfoDTO;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskMetascanDTO;
import com.lorrevo.allinapaas.portal.console.types.DataStdFlag;
import com.lorrevo.allinapaas.portal.console.types.MetaTaskType;
import com.lorrevo.allinrdm.dam.console.facade.ModelFolderInfoService;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableFieldService;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableIndexService;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableInfoService;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelFolderInfoDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableFieldDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableIndexDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableInfoDTO;
import com.lorrevo.allinrdm.dam.console.types.ConflictType;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.allinrdm.dam.console.types.PackageTypeEnum;
import com.lorrevo.sdk.beans.core.threadpool.ExecuteRtnInfo;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;
import com.lorrevo.sdk.beans.db.DBImportPlugin;
import com.lorrevo.sdk.beans.db.enums.IndexType;
import com.lorrevo.sdk.beans.db.vo.DBImportTableFieldVO;
import com.lorrevo.sdk.beans.db.vo.DBImportTableIndexVO;
import com.lorrevo.sdk.beans.db.vo.DBImportTableVO;
import com.lorrevo.sdk.beans.db.vo.DBInfoVO;

import java.sql.Connection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.AntPathMatcher;
import org.springframework.util.PathMatcher;

public class DsMetaTask extends AbstractMetaTask{

    private static final Logger logger = LoggerFactory.getLogger(DsMetaTask.class);

    /**
     * Task record shared with the progress updates: call() writes start and end times and, on
     * failure, the error message into it before handing it to updateMetaTask.
     */
    private PaasTaskInfoDTO taskInfo;
    /**
     * Ant-style matching against lowercased table names, so "*" matches every table and "t_*"
     * matches "t_order"; matching is case-sensitive, so an uppercase pattern such as "T_*" matches
     * nothing here.
     */
    private PathMatcher matcher = new AntPathMatcher();
    /**
     * Looked up from the Spring context inside call(); the connection taken from it is closed in
     * the finally block.
     */
    private DataSource dataSource;

    public DsMetaTask(PaasTaskInfoDTO taskInfo) {
        this.taskInfo = taskInfo;
    }

    @Override
    @SuppressWarnings("unchecked")
    public ExecuteRtnInfo call() throws Exception {

        ExecuteRtnInfo rtn = new ExecuteRtnInfo();
        // 初始化进度
        taskInfo.setStartTime(CurrentDateUtil.getTodayDateEx2());
        // Start and end are both set to now so the first progress update records a run that has
        // begun; the end time is overwritten in finally.
        taskInfo.setEndTime(CurrentDateUtil.getTodayDateEx2());
        // No result exists yet, so null is passed as the result.
        updateMetaTask(taskInfo, null);

        // Declared outside the try so the finally block can close it.
        Connection conn = null;

        try {

            this.dataSource = SpringContextUtils.getBean(DataSource.class);

            conn = this.dataSource.getConnection();

            /**
             * # 参数
             */
            PaasAppsInfoService paasAppsInfoService = SpringContextUtils.getBean(PaasAppsInfoService.class);
            ModelFolderInfoService modelFolderInfoService = SpringContextUtils.getBean(ModelFolderInfoService.class);
            ModelTableInfoService modelTableInfoService = SpringContextUtils.getBean(ModelTableInfoService.class);
            ModelTableFieldService modelTableFieldService = SpringContextUtils.getBean(ModelTableFieldService.class);
            ModelTableIndexService modelTableIndexService = SpringContextUtils.getBean(ModelTableIndexService.class);
            SSubsDatasourceService sSubsDatasourceService = SpringContextUtils.getBean(SSubsDatasourceService.class);
            PaasTaskMetascanService paasTaskMetascanService = SpringContextUtils.getBean(PaasTaskMetascanService.class);

            PaasTaskMetascanDTO metaScan= new PaasTaskMetascanDTO();
            metaScan.setTaskId(taskInfo.getTaskId());
            // The query result replaces the probe object; if no metascan record comes back, the
            // getDsCode call below throws, and the catch block wraps that as a RuntimeException.
            metaScan = paasTaskMetascanService.queryByPk(metaScan);

            String userId = taskInfo.getLoginUserId();
            String subsId = taskInfo.getSubsId();
            // 任务信息
            String appId = taskInfo.getAppId();

            String dsCode = metaScan.getDsCode();

            String tableInclude = metaScan.getTableInclude();
            // Patterns are separated by ";", so "t_*;sys_user" gives two patterns. A null or blank
            // setting becomes {"*"}, which includes every table.
            String[] taskIncludes = StringUtils.split(tableInclude, ";");
            if (taskIncludes == null || StringUtils.isBlank(tableInclude)) {
                taskIncludes = new String[]{"*"};
            }
            String taskExclude = metaScan.getTableExclude();
            // A null or blank setting becomes an empty array, and taskNameMatch returns false for
            // an empty array, so no table is excluded.
            String[] taskExcludes = StringUtils.split(taskExclude, ";");
            if (taskExcludes == null || StringUtils.isBlank(taskExclude)) {
                taskExcludes = new String[0];
            }

            String taskType = taskInfo.getTaskType();
            String taskOption = metaScan.getTaskOption();
            // An unknown or missing task type falls back to Mysql; its dbms code picks the import
            // plugin below.
            MetaTaskType metaTaskType = MetaTaskType.getByCode(taskType);
            if (metaTaskType == null) {
                metaTaskType = MetaTaskType.Mysql;
            }

            // 应用 和 数据源
            PaasAppsInfoDTO appParam = new PaasAppsInfoDTO();
            appParam.setAppId(appId);
            PaasAppsInfoDTO appInfo = paasAppsInfoService.queryByPk(appParam);

            SSubsDatasourceDTO dsParam = new SSubsDatasourceDTO();
            dsParam.setSubsId(subsId);
            dsParam.setSubsDsCode(dsCode);
            // The data source record is keyed by subscription id plus the data source code from
            // the metascan record.
            SSubsDatasourceDTO ds = sSubsDatasourceService.queryByPk(dsParam);

            // Both lookups run before these checks. An early return still runs finally, so the end
            // time and the failed result are recorded and the debounce entry is reset.
            if (appInfo == null) {
                rtn.setFailCode("9999");
                rtn.setFailReason("未选择应用");
                rtn.setSuccessFlag(false);
                return rtn;
            }

            if (ds == null) {
                rtn.setFailCode("9999");
                rtn.setFailReason("数据源未配置");
                rtn.setSuccessFlag(false);
                return rtn;
            }

            String dbms = metaTaskType.getDbms();

            // 各数据参数
            String dbUrl = ds.getDsConnStr();
            String dbUser = ds.getDsUserId();
            String dbPwd = ds.getDsUserPwd();

            // Only option "1" refreshes tables that already exist; any other value, including
            // null, leaves them untouched when the value is compared with ConflictType.skip's code
            // further down.
            String conflict = StringUtils.equals(taskOption, "1") ? "recover" : "skip";

            // 分包
            ModelFolderInfoDTO tablePackage = null;

            // Folder resolution order: the folder referenced by the data source's refDsId, then
            // the app's table-type folder, and finally a newly created folder.
            if (StringUtils.isNotBlank(ds.getRefDsId())) {
                ModelFolderInfoDTO packageParam = new ModelFolderInfoDTO();
                packageParam.setFolderId(ds.getRefDsId());
                tablePackage = modelFolderInfoService.queryByPk(packageParam);
            }

            if (tablePackage == null) {
                ModelFolderInfoDTO packageParam = new ModelFolderInfoDTO();
                packageParam.setAppId(appId);
                packageParam.setFolderId(appId);
                packageParam.setFolderType(PackageTypeEnum.TABLE.getType()); // 分包名目录

                // Looks for a table-type folder whose app id and folder id both equal appId; the
                // first result is used.
                List<ModelFolderInfoDTO> packageList = modelFolderInfoService.queryListByPage(packageParam);
                if (CollectionUtils.isNotEmpty(packageList)) {
                    tablePackage = packageList.get(0);
                } else {
                    // The new folder takes appId as its folder id and parent id, which are the
                    // same values the query above filters on.
                    tablePackage = new ModelFolderInfoDTO();
                    tablePackage.setAppId(appInfo.getAppId());
                    tablePackage.setFolderId(appId);
                    tablePackage.setFolderDesc(appInfo.getAppName());
                    tablePackage.setOrderValue(1);

                    tablePackage.setFolderCode(appInfo.getAppCode());
                    tablePackage.setFolderName(PackageTypeEnum.TABLE.getCnname());
                    tablePackage.setFolderAbvId(appId);
                    tablePackage.setFolderType(PackageTypeEnum.TABLE.getType());

                    modelFolderInfoService.insert(tablePackage);
                }
            }

            // 驱动类
            String driverClass = "com.mysql.jdbc.Driver";
            switch (dbms) {
                case "425":
                    driverClass = "com.mysql.jdbc.Driver";
                    break;
                case "125":
                    driverClass = "oracle.jdbc.driver.OracleDriver";
                    break;
                default:
                    driverClass = "com.mysql.jdbc.Driver";
                    break;
            }

            // dbms must parse as an integer; a non-numeric code throws NumberFormatException,
            // which the catch block turns into a failed run. The schema is read with the
            // connection string and credentials from the data source record.
            DBImportPlugin readPlugin = DBImportPlugin.Factory.getInstance(Integer.valueOf(dbms));
            DBInfoVO db = readPlugin.readDBInfo(dbUrl, dbUser, dbPwd);

            // A null schema result processes no tables, and the run is still reported as
            // successful.
            if (db != null) {

                // One timestamp is shared by every table, index and field written in this run.
                String createTime = CurrentDateUtil.getTodayDateEx2();

                // Extracts the length and optional scale from a column type that consists only of
                // a name and parentheses. "decimal(10,2)" gives 10 and 2, "varchar(255)" gives 255
                // and an empty group, and "VARCHAR2(50 BYTE)" gives 50. "text", "int(11) unsigned"
                // and "decimal(10, 2)" do not match, because matches() needs the whole string.
                Pattern pattern = Pattern.compile("\\w+\\(\\s*(\\d+),?(\\d*)(\\s+BYTE)*\\s*\\)");

                for (DBImportTableVO tb : db.getTables()) {
                    // The lowercased name drives both the filters and the stored object code. A
                    // table is processed only when at least one include pattern matches and no
                    // exclude pattern matches.
                    String objectCode = StringUtils.lowerCase(tb.getTable_name());

                    // 是否是过滤的
                    if (taskNameMatch(taskIncludes, objectCode) && !taskNameMatch(taskExcludes, objectCode)) {

                        // 数据库中是否已存在
                        ModelTableInfoDTO modelTb = new ModelTableInfoDTO();
                        modelTb.setAppId(appId);
                        modelTb.setObjectCode(objectCode);
                        modelTb.setObjectName(tb.getTable_comment());

                        // 准备来插入的
                        List<ModelTableInfoDTO> exists = modelTableInfoService.queryListByPage(modelTb);
                        ModelTableInfoDTO model = null;

                        if (CollectionUtils.isNotEmpty(exists)) {
                            if (conflict.equals(ConflictType.skip.getCode())) {
                                logger.info(String.format("%s模型库中存在%s, 且处理方式为跳过", appId, tb.getTable_name()));
                                // On skip, the existing model, its fields and its indexes stay
                                // untouched.
                                continue;
                            } else {
                                // Only the first match is refreshed. A blank source comment keeps
                                // the old name, and a longer comment is cut to 80 characters.
                                model = exists.get(0);

                                if (StringUtils.isNotBlank(tb.getTable_comment())) {
                                    model.setObjectName(StringUtils.left(tb.getTable_comment(), 80));
                                }
                                model.setLastModifyTime(createTime);
                                model.setLastModifyUser(userId);

                                modelTableInfoService.updateByPk(model);

                                // Old fields and indexes are deleted before the loops below insert
                                // them again, so a refresh replaces them instead of duplicating
                                // them.
                                modelTableFieldService.deleteByObjectId(model.getObjectId());
                                modelTableIndexService.deleteByObjectId(model.getObjectId());
                            }
                        } else {
                            model = new ModelTableInfoDTO();
                            model.setObjectId(UUIDUtil.getUUID());
                            model.setObjectCode(objectCode);

                            // 过长的话，截断
                            if (StringUtils.isNotBlank(tb.getTable_comment())
                                    && tb.getTable_comment().length() > 80) {
                                // The comment is truncated on tb itself, so the object name and
                                // the description both get the same 80-character text.
                                tb.setTable_comment(tb.getTable_comment().substring(0, 80));
                            }

                            model.setObjectName(tb.getTable_comment());
                            model.setAppId(appId);
                            model.setSubsId(subsId);
                            model.setFolderId(tablePackage.getFolderId());

                            model.setObjectDesc(tb.getTable_comment());

                            // 对象相关
                            model.setObjectType(ObjectType.Table.getIntCode());
                            model.setObjectState(0);
                            model.setSubjectId("0");
                            model.setTableDataCycle("00");

                            // 创建相关
                            model.setCreateTime(createTime);
                            model.setCreateUser(userId);

                            modelTableInfoService.insert(model);
                        }

                        // Records the primary index for the field loop below, so indexes must be
                        // processed before fields. If several primary entries exist, the last one
                        // wins.
                        DBImportTableIndexVO pkKey = null;

                        // 增加索引
                        for (DBImportTableIndexVO ii : tb.getIndexes()) {
                            ModelTableIndexDTO index = new ModelTableIndexDTO();
                            index.setObjectId(model.getObjectId());
                            index.setIndexFields(StringUtils.lowerCase(ii.getColumns()));
                            // 创建相关
                            index.setCreateTime(createTime);
                            index.setCreateUser(userId);

                            // 索引在原有基础上, 增加主键pk_
                            // 主键
                            if (IndexType.Primary.getCode().equals(ii.getIndex_type())) {
                                index.setIndexTypePrimary("Y");
                                index.setIndexTypeUnique("N");
                                // The primary index is renamed from its table name: table t_user
                                // becomes PK_T_USER, and the source's own index name is dropped.
                                index.setIndexName(String.format("PK_%s", ii.getTable_name().toUpperCase()));
                                pkKey = ii;
                            } else {
                                index.setIndexTypePrimary("N");
                                index.setIndexName(ii.getIndex_name());
                            }

                            modelTableIndexService.insert(index);
                        }

                        // Order 1 is reserved for primary-key columns, so the other columns count
                        // up from 2. For columns id (the key), name and age, the orders are 1, 2
                        // and 3. Every column of a composite key gets order 1.
                        int fieldOrder = 2;
                        for (DBImportTableFieldVO ff : tb.getFields()) {
                            ModelTableFieldDTO field = new ModelTableFieldDTO();
                            field.setObjectId(model.getObjectId());
                            field.setFieldId(UUIDUtil.getUUID());
                            // 创建相关
                            field.setCreateTime(createTime);
                            field.setCreateUser(userId);

                            field.setFieldCode(StringUtils.lowerCase(ff.getColumn_name()));
                            // 是否可以为空
                            if (StringUtils.isNotBlank(ff.getIs_nullable())
                                    && ff.getIs_nullable().equals("YES")) {
                                // Only the exact string "YES" allows null; null, blank, "NO" or
                                // "yes" all give "N".
                                field.setIsAllowNull("Y");
                            } else {
                                field.setIsAllowNull("N");
                            }
                            field.setFieldDesc(ff.getColumn_comment());
                            // The column comment feeds both name and description, which are
                            // truncated separately below, to 80 and 254 characters.
                            field.setFieldName(ff.getColumn_comment());
                            field.setDefValue(ff.getColumn_default());
                            field.setFieldType(ff.getData_type());

                            // 处理主键
                            if (pkKey != null) {
                                // split treats ", " as a set of separator characters, so "id,
                                // tenant_id" yields ["id","tenant_id"]. These are compared with
                                // the column name in its source casing, not lowercased.
                                if (ArrayUtils.contains(StringUtils.split(pkKey.getColumns(), ", "), ff.getColumn_name())) {
                                    field.setIsPk("Y");
                                    field.setFieldOrder(1);
                                } else {
                                    field.setIsPk("N");
                                    field.setFieldOrder(fieldOrder++);
                                }
                            } else {
                                field.setIsPk("N");
                                field.setFieldOrder(fieldOrder++);
                            }

                            // 长度处理
                            Matcher matcher = pattern.matcher(ff.getColumn_type());
                            if (matcher.matches()) {
                                // For "decimal(10,2)" the length is 10 and the precision 2. For
                                // "varchar(255)" only the length is set, and for non-matching
                                // types neither is set.
                                field.setFieldLength(Integer.valueOf(matcher.group(1)));
                                if (StringUtils.isNotEmpty(matcher.group(2))) {
                                    field.setFieldPrecision(Integer.valueOf(matcher.group(2)));
                                }
                            }

                            // 过长的话，截断
                            if (StringUtils.isNotBlank(field.getFieldName())
                                    && field.getFieldName().length() > 80) {
                                // Field names longer than 80 characters keep their first 80
                                // characters.
                                field.setFieldName(field.getFieldName().substring(0, 80));
                            }

                            if (StringUtils.isNotBlank(field.getFieldDesc())
                                    && field.getFieldDesc().length() > 254) {
                                // Descriptions are capped at 254 characters.
                                field.setFieldDesc(field.getFieldDesc().substring(0, 254));
                            }

                            // 设置数据来源是自动采集
                            field.setDataStdFlag(DataStdFlag.Auto.getCode());

                            // Each field is stored under the model's object id, with a new field
                            // id.
                            modelTableFieldService.insert(field);
                        }
                    }
                }

            }

            // 计算成功
            rtn.setSuccessFlag(true);
        } catch (Exception e) {
            // The failure is recorded in the task, logged, and rethrown wrapped, so the return
            // below is not reached; the finally block still records the end time and the failed
            // result.
            rtn.setSuccessFlag(false);
            taskInfo.setTaskErrorMsg("模型采集 从excel中读取异常 " + e.getMessage());
            logger.error("模型采集 数据源 异常 " + e.getMessage(), e);
            throw new RuntimeException("模型采集 数据源 异常 " + e.getMessage(), e);
        } finally {
            if (conn != null) {
                conn.close();
            }

            // 完成 更新进度
            taskInfo.setEndTime(CurrentDateUtil.getTodayDateEx2());
            // Writes the final progress with the result. Afterwards the debounce entry is set to
            // false, whether the run returned early, succeeded or threw.
            updateMetaTask(taskInfo, rtn);

            // 释放任务防抖标记
            taskDebounce.put(taskInfo.getTaskId(), false);
        }

        return rtn;
    }

    /**
     * Returns true at the first pattern that matches. Null or empty pattern arrays give false. For
     * ["t_*","sys_user"] and "t_order", the first pattern already matches.
     */
    private boolean taskNameMatch(String[] patterns, String tableName) {
        boolean flag = false;
        if (patterns != null) {
            for (String pattern : patterns) {
                flag = matcher.match(pattern, tableName);
                if (flag) {
                    return flag;
                }
            }
            return flag;
        } else {
            return flag;
        }
    }
}
