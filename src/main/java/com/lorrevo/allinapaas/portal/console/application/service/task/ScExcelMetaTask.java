/*
 * Imports table models from a spreadsheet into an app's model repository and records the run on a
 * task record. call() marks the task as started and loads the scan settings, the app and the subs
 * record. It then finds the spreadsheet and chooses a default folder, and streams every sheet
 * through TableInfoListener. Sheet 0 yields table-to-package rows, which handlePackageInfo turns
 * into folders; each later sheet yields one table with its fields and indexes. Each table is then
 * inserted, skipped or overwritten, and a finally block always writes the end time and result back
 * to the task.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoService;
import com.lorrevo.allinapaas.design.console.facade.SSubsInfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.SSubsInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskMetascanService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskInfoDTO;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskMetascanDTO;
import com.lorrevo.allinapaas.portal.console.types.DataStdFlag;
import com.lorrevo.allinapaas.portal.console.types.MetaPackageOption;
import com.lorrevo.allinrdm.dam.console.facade.DictOptionInfoService;
import com.lorrevo.allinrdm.dam.console.facade.ModelFolderInfoService;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableFieldService;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableIndexService;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableInfoService;
import com.lorrevo.allinrdm.dam.console.facade.dto.DictOptionInfoDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelFolderInfoDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableFieldDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableIndexDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableInfoDTO;
import com.lorrevo.allinrdm.dam.console.types.ConflictType;
import com.lorrevo.allinrdm.dam.console.types.ObjectType;
import com.lorrevo.sdk.beans.core.threadpool.ExecuteRtnInfo;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs as a Callable so a thread pool can execute it; the returned ExecuteRtnInfo carries the
 * success flag and failure code.
 */
public class ScExcelMetaTask extends AbstractMetaTask implements Callable<ExecuteRtnInfo> {

    private static final Logger logger = LoggerFactory.getLogger(ScExcelMetaTask.class);


    /**
     * Parses a column type with size, e.g. "VARCHAR2(32 BYTE)" gives group 1 = "32" and an empty
     * group 2, and "NUMBER(16,2)" gives 16 and 2; an ASCII or full-width comma is accepted, and
     * matches() requires the whole text to fit.
     */
    private static final Pattern pattern =
            Pattern.compile("\\w+\\(\\s*(\\d+)[,，]?(\\d*)(\\s+BYTE)*\\s*\\)");

    /**
     * Strips a bracketed suffix from a dictionary cell, e.g. "SEX[Gender]" gives group 1 = "SEX";
     * text containing whitespace does not match and is kept unchanged.
     */
    private static final Pattern DICT_PATTERN = Pattern.compile("(\\S+?)\\[\\S+\\]");

    /**
     * Mutated during the run (times, error message) and persisted through updateMetaTask at start
     * and in finally.
     */
    private PaasTaskInfoDTO taskInfo;

    public ScExcelMetaTask(PaasTaskInfoDTO taskInfo) {
        this.taskInfo = taskInfo;
    }

    @Override
    public ExecuteRtnInfo call() throws Exception {
        ExecuteRtnInfo rtn = new ExecuteRtnInfo();
// update task start time
        taskInfo.setStartTime(CurrentDateUtil.getTodayDateEx2());
        taskInfo.setEndTime(CurrentDateUtil.getTodayDateEx2());
        // Persists the start before any lookup, with no result yet.
        updateMetaTask(taskInfo, null);

        // Early returns inside this try still pass through finally, so failures such as a missing
        // app or file are also written to the task record.
        try {
            PaasTaskMetascanService paasTaskMetascanService = SpringContextUtils.getBean(PaasTaskMetascanService.class);
            PaasTaskMetascanDTO metaScan = new PaasTaskMetascanDTO();
            metaScan.setTaskId(taskInfo.getTaskId());
            metaScan = paasTaskMetascanService.queryByPk(metaScan);

            String userId = taskInfo.getLoginUserId();
            String subsId = taskInfo.getSubsId();
            String appId = taskInfo.getAppId();
            String taskOption = metaScan.getTaskOption();
            String taskPackageId = metaScan.getPackageId();
            // A blank package option falls back to the source-package mode.
            String packageOption = StringUtils.isBlank(metaScan.getPackageOption()) ? MetaPackageOption.SourcePackage.getCode() : metaScan.getPackageOption();

            // Option "1" means overwrite existing tables; any other value, including null, means
            // skip them.
            String conflict = StringUtils.equals(taskOption, "1") ? "recover" : "skip";   // 决策如何处理冲突

            PaasAppsInfoService paasAppsInfoService = SpringContextUtils.getBean(PaasAppsInfoService.class);
            ModelTableInfoService modelTableInfoService = SpringContextUtils.getBean(ModelTableInfoService.class);
            ModelTableIndexService modelTableIndexService = SpringContextUtils.getBean(ModelTableIndexService.class);
            ModelTableFieldService modelTableFieldService = SpringContextUtils.getBean(ModelTableFieldService.class);
            ModelFolderInfoService modelFolderInfoService = SpringContextUtils.getBean(ModelFolderInfoService.class);
            DictOptionInfoService dictOptionInfoService = SpringContextUtils.getBean(DictOptionInfoService.class);

            SSubsInfoService sSubsInfoService = SpringContextUtils.getBean(SSubsInfoService.class);

            PaasAppsInfoDTO appInfo = new PaasAppsInfoDTO();
            appInfo.setAppId(appId);
            appInfo = paasAppsInfoService.queryByPk(appInfo);

            if (appInfo == null) {
                rtn.setFailCode("9999");
                rtn.setFailReason("未选择应用");
                rtn.setSuccessFlag(false);
                return rtn;
            }
            SSubsInfoDTO subsInfo = new SSubsInfoDTO();
            subsInfo.setSubsId(subsId);
            subsInfo = sSubsInfoService.queryByPk(subsInfo);
            // The subs record's dslId is the subs filter for the dictionary lookups on fields
            // below.
            String dslId = subsInfo.getDslId();

            // read table info
            String metaTaskRootPath = SdEnvUtil.METATASK_PATH;

            // The file is named after the task id; .xlsx is tried first, then .xls.
            File file = new File(metaTaskRootPath, taskInfo.getTaskId() + ".xlsx");

            if (!file.exists()) {
                file = new File(metaTaskRootPath, taskInfo.getTaskId() + ".xls");
            }

            if (!file.exists()) {
                rtn.setFailCode("9999");
                rtn.setFailReason("采集文件不存在");
                rtn.setSuccessFlag(false);
                return rtn;
            }
            String packageId = "";

            // A user-chosen folder wins only in specified-package mode with a non-blank id;
            // otherwise the app's first folder coded "TABLE" is used, or the appId itself when the
            // app has none.
            if (StringUtils.equalsAny(MetaPackageOption.SpecifiedPackage.getCode(), packageOption) && StringUtils.isNotBlank(taskPackageId)) {
                packageId = taskPackageId;
            } else {
                ModelFolderInfoDTO packageParam = new ModelFolderInfoDTO();
                packageParam.setAppId(appId);
                packageParam.setFolderCode("TABLE");
                List<ModelFolderInfoDTO> tablePackageList = modelFolderInfoService.queryListByPage(packageParam);
                packageId = appId;
                if (CollectionUtils.isNotEmpty(tablePackageList)) {
                    packageId = tablePackageList.get(0).getFolderId();
                }
            }

            TableInfoListener listener = new TableInfoListener();
            // The first four rows of every sheet are header rows and go to invokeHeadMap, and the
            // rest go to invoke; doReadAll walks all sheets with the same listener, so its
            // per-sheet state carries across sheets.
            EasyExcel.read(file, listener)
                    .headRowNumber(4)
                    .doReadAll();
            List<ExcelTableContext> excelDataList = listener.getTableInfoList();
            List<ProjectIndex> projectIndexList = listener.getIndexPackageInfoList();

            // Maps each lowercased table code from sheet 0 to its package row, creating folders as
            // needed; tables with no entry keep the default folder.
            Map<String, ProjectIndex> objectCodePackageMap = handlePackageInfo(appId, packageId, userId, projectIndexList);

            for (ExcelTableContext ctx : excelDataList) {

                ModelTableInfoDTO tableInfo = ctx.tableInfo;
                List<ModelTableIndexDTO> indexs = ctx.indexs;
                AtomicInteger indexLen = ctx.indexLen;
                List<ModelTableFieldDTO> fields = ctx.fields;
                ModelTableIndexDTO primaryKey = ctx.primaryKey;

                String createTime = CurrentDateUtil.getTodayDateEx2();
                String createUser = userId;

                // Both sides are lowercased by the listener, so a sheet code "USER" finds the
                // sheet-0 entry "user".
                ProjectIndex packageInfo = objectCodePackageMap.get(tableInfo.getObjectCode());

                ModelTableInfoDTO checkParam = new ModelTableInfoDTO();
                checkParam.setAppId(appId);
                checkParam.setObjectCode(tableInfo.getObjectCode());
                List<ModelTableInfoDTO> exists = modelTableInfoService.queryListByPage(checkParam);

                // Existing tables are matched by app and object code, and only the first match is
                // used.
                if (CollectionUtils.isNotEmpty(exists)) {
                    if (conflict.equals(ConflictType.skip.getCode())) {
                        logger.info(String.format("%s模型库中存在%s, 且处理方式为跳过", appId, tableInfo.getObjectCode()));
                        continue;
                    } else {

                        ModelTableInfoDTO model = exists.get(0);

                        // Old fields and indexes are deleted so the sheet's versions can be
                        // inserted fresh below under the same objectId.
                        modelTableFieldService.deleteByObjectId(model.getObjectId());
                        modelTableIndexService.deleteByObjectId(model.getObjectId());

                        model = exists.get(0);
                        model.setObjectName(tableInfo.getObjectName());
                        model.setObjectDesc(tableInfo.getObjectDesc());
                        if (packageInfo != null) {
                            model.setFolderId(packageInfo.getPackageId());
                            // NumberUtils.toInt falls back to 1 when seq is null or not numeric.
                            model.setOrderValue(NumberUtils.toInt(packageInfo.getSeq(), 1));
                            if (StringUtils.isNotBlank(packageInfo.getObjectDesc())) {
                                model.setObjectDesc(packageInfo.getObjectDesc());
                            }
                        }
                        // Applied after the package row so specified-package mode always decides
                        // the folder.
                        if (StringUtils.equalsAny(MetaPackageOption.SpecifiedPackage.getCode(), packageOption) && StringUtils.isNotBlank(taskPackageId)) {
                            model.setFolderId(taskPackageId);
                        }

                        // Switching to the stored record makes the index and field inserts below
                        // use the existing objectId.
                        tableInfo = model;
                        tableInfo.setLastModifyUser(createUser);
                        tableInfo.setLastModifyTime(createTime);
                        modelTableInfoService.updateByPk(tableInfo);
                    }

                } else {
                    tableInfo.setObjectId(UUIDUtil.getUUID());
                    tableInfo.setAppId(appId);
                    tableInfo.setSubsId(subsId);
                    // Folder precedence: the default folder, then the sheet-0 package, then the
                    // specified package.
                    tableInfo.setFolderId(packageId);
                    tableInfo.setObjectType(Integer.parseInt(ObjectType.Table.getCode()));
                    tableInfo.setCreateUser(createUser);
                    tableInfo.setCreateTime(createTime);

                    tableInfo.setLastModifyUser(createUser);
                    tableInfo.setLastModifyTime(createTime);

                    if (packageInfo != null) {
                        tableInfo.setFolderId(packageInfo.getPackageId());
                        tableInfo.setOrderValue(NumberUtils.toInt(packageInfo.getSeq(), 1));
                    }
                    if (StringUtils.equalsAny(MetaPackageOption.SpecifiedPackage.getCode(), packageOption) && StringUtils.isNotBlank(taskPackageId)) {
                        tableInfo.setFolderId(taskPackageId);
                    }

                    modelTableInfoService.insert(tableInfo);
                }

                for (ModelTableIndexDTO index : indexs) {
                    index.setObjectId(tableInfo.getObjectId());
                    index.setCreateUser(createUser);
                    index.setCreateTime(createTime);
                    index.setLastModifyUser(createUser);
                    index.setLastModifyTime(createTime);

                    // Index names are stored uppercase, e.g. a primary key built as "PK_user" is
                    // saved as "PK_USER".
                    index.setIndexName(StringUtils.upperCase(index.getIndexName()));

                    modelTableIndexService.insert(index);
                }

                for (ModelTableFieldDTO field : fields) {
                    field.setObjectId(tableInfo.getObjectId());
                    // Every field gets a new id, since old fields of an overwritten table were
                    // deleted above.
                    field.setFieldId(UUIDUtil.getUUID());
                    field.setCreateTime(createTime);
                    field.setCreateUser(createUser);
                    field.setLastModifyUser(createUser);
                    field.setLastModifyTime(createTime);

                    field.setDataStdFlag(DataStdFlag.Auto.getCode());

                    // The lookup first filters by dictId within the dsl subs; if nothing is found
                    // it queries again with the same text also set as dictCode. The first hit
                    // replaces the cell value with the real dictId, its subs and its code; with no
                    // hit the raw cell text is kept.
                    if (StringUtils.isNotBlank(field.getDictId())) {
                        DictOptionInfoDTO dictParam = new DictOptionInfoDTO();
                        dictParam.setDictId(field.getDictId());
                        dictParam.setSubsId(dslId);
                        List<DictOptionInfoDTO> optionList = dictOptionInfoService.queryListByPage(dictParam);
                        if (CollectionUtils.isEmpty(optionList)) {
                            dictParam.setDictCode(field.getDictId());
                            optionList = dictOptionInfoService.queryListByPage(dictParam);
                        }
                        if (CollectionUtils.isNotEmpty(optionList)) {
                            DictOptionInfoDTO optionInfo = optionList.get(0);
                            field.setDictId(optionInfo.getDictId());
                            field.setDictDslId(optionInfo.getSubsId());
                            field.setFieldOption(optionInfo.getDictCode());
                        }
                    }

                }
                // All fields of one table go in a single batch after the table row exists.
                modelTableFieldService.batchInsert(fields);
            }

            rtn.setSuccessFlag(true);
        } catch (Exception e) {
            // The failure flag is set before rethrowing so finally persists it; callers then
            // receive the RuntimeException, not rtn.
            rtn.setSuccessFlag(false);
            taskInfo.setTaskErrorMsg("模型采集 从excel中读取异常 " + e.getMessage());
            logger.error(e.getMessage(), e);
            throw new RuntimeException("模型采集 从excel中读取异常 " + e.getMessage(), e);
        } finally {
            taskInfo.setEndTime(CurrentDateUtil.getTodayDateEx2());
            updateMetaTask(taskInfo, rtn);
            // The inherited taskDebounce entry for this task id is set to false on every exit
            // path, including early returns and exceptions.
            taskDebounce.put(taskInfo.getTaskId(), false);
        }
        return rtn;
    }

    /**
     * Resolves each sheet-0 row's package name to a folder id and returns the rows keyed by object
     * code; a later row with the same code replaces an earlier one. Folders are looked up by name,
     * app, table type and parent packageId; a found folder is reused, otherwise a new one is
     * inserted under packageId. Empty input yields an immutable empty map, on which get returns
     * null.
     */
    private Map<String, ProjectIndex> handlePackageInfo(String projectId, String packageId, String userId, List<ProjectIndex> indexPackageInfoList) {

        if (CollectionUtils.isEmpty(indexPackageInfoList)) {
            return Collections.EMPTY_MAP;
        }
        // Counts only newly inserted folders: it gives them order values 1, 2, … and the default
        // codes "p1", "p2", … when the row has no package code.
        int i = 1;
        ModelFolderInfoService modelFolderInfoService = SpringContextUtils.getBean(ModelFolderInfoService.class);
        Map<String, ProjectIndex> tablePackageMap = new HashMap<>();
        Map<String, String> packageNameMap = new HashMap<>();
        Map<String, ModelFolderInfoDTO> insertPackageMap = new HashMap<>();

        String now = CurrentDateUtil.getTodayDateEx2();
        for (ProjectIndex p : indexPackageInfoList) {
            // Skips a row whose seq is the column title "序号".
            if (StringUtils.equals(p.getSeq(), "序号")) {
                continue;
            }
            if (StringUtils.isBlank(p.getPackageName())) {
                p.setPackageId(packageId);
            } else {
                // The first row for a package name does the query or insert; later rows with that
                // name reuse the folder cached in insertPackageMap, with no further queries.
                if (packageNameMap.get(p.getPackageName()) == null) {
                    packageNameMap.put(p.getPackageName(), p.getPackageName());
                    ModelFolderInfoDTO objPackage = new ModelFolderInfoDTO();
                    objPackage.setFolderName(p.getPackageName());
                    objPackage.setAppId(projectId);
                    objPackage.setFolderType(ObjectType.Table.getIntCode());
                    objPackage.setFolderAbvId(packageId);
                    List<ModelFolderInfoDTO> checkList = modelFolderInfoService.queryListByPage(objPackage);
                    if (CollectionUtils.isNotEmpty(checkList)) {
                        objPackage = checkList.get(0);
                    } else {
                        objPackage.setFolderId(UUIDUtil.getUUID());
                        // A new folder without a package code takes "p" plus the counter, e.g. the
                        // second new folder becomes "p2".
                        objPackage.setFolderCode(StringUtils.isNotBlank(p.getPackageCode()) ? p.getPackageCode() : "p" + i);
                        objPackage.setFolderName(p.getPackageName());
                        objPackage.setFolderDesc(p.getPackageName());
                        objPackage.setFolderType(ObjectType.Table.getIntCode());
                        objPackage.setOrderValue(i);
                        objPackage.setCreateTime(now);
                        objPackage.setCreateUser(userId);
                        modelFolderInfoService.insert(objPackage);
                        // Raised only after an insert, so reused folders leave gaps in neither
                        // codes nor order values.
                        i++;
                    }
                    insertPackageMap.put(p.getPackageName(), objPackage);
                    p.setPackageId(objPackage.getFolderId());
                } else {
                    ModelFolderInfoDTO objPackage = insertPackageMap.get(p.getPackageName());
                    if (objPackage != null) {
                        p.setPackageId(objPackage.getFolderId());
                    }
                }
            }

            tablePackageMap.put(p.objectCode, p);
        }
        return tablePackageMap;
    }


    /**
     * Collects spreadsheet rows as column-index-to-text maps. Sheet 0 feeds indexPackageInfoList,
     * and every other sheet fills tableCtx, which is pushed to tableInfoList when that sheet ends.
     */
    public static class TableInfoListener extends AnalysisEventListener<Map<Integer, String>> {

        private List<ProjectIndex> indexPackageInfoList = new ArrayList<>();
        private List<ExcelTableContext> tableInfoList = new ArrayList<>();
        /**
         * Accumulates the sheet being read; replaced with a fresh context after each table sheet.
         */
        private ExcelTableContext tableCtx = new ExcelTableContext();

        public TableInfoListener() {
        }

        public List<ExcelTableContext> getTableInfoList() {
            return this.tableInfoList;
        }

        public List<ProjectIndex> getIndexPackageInfoList() {
            return this.indexPackageInfoList;
        }

        @Override
        public void invokeHeadMap(Map<Integer, String> headMap, AnalysisContext context) {
            int sheetNo = context.readSheetHolder().getSheetNo();

            if (sheetNo == 0) {
                if (headMap.get(0) != null
                        && StringUtils.equals(headMap.get(0), "英文表名")) {
                    return;
                } else {
                    if (headMap.size() < 3) {
                        return;
                    }
                }
                ProjectIndex index = new ProjectIndex();
                if (headMap.get(0) != null) {
                    index.setObjectCode(StringUtils.lowerCase(headMap.get(0)));
                }
                if (headMap.get(1) != null) {
                    index.setObjectName(headMap.get(1));
                }
                if (headMap.get(2) != null) {
                    index.setPackageName(headMap.get(2));
                }
                if (headMap.get(3) != null) {
                    // Package codes in sheet-0 header rows are lowercased here.
                    index.setPackageCode(StringUtils.lowerCase(headMap.get(3)));
                }
                this.indexPackageInfoList.add(index);
            } else {
                logger.debug(headMap.toString());
                if (StringUtils.startsWith(headMap.get(0), "英文表名")) {
                    tableCtx.tableInfo.setObjectCode(StringUtils.lowerCase(headMap.get(1)));
                } else if (StringUtils.startsWith(headMap.get(0), "中文表名")) {
                    tableCtx.tableInfo.setObjectName(headMap.get(1));
                } else if (StringUtils.startsWith(headMap.get(0), "表用途")) {
                    tableCtx.tableInfo.setObjectDesc(headMap.get(1));
                }
                return;
            }
        }

        @Override
        public void invoke(Map<Integer, String> data, AnalysisContext context) {

            int sheetNo = context.readSheetHolder().getSheetNo();

            if (sheetNo == 0) {
                // Rows with fewer than three cells are ignored on sheet 0.
                if (data.size() < 3) {
                    return;
                }
                ProjectIndex index = new ProjectIndex();
                if (data.get(0) != null) {
                    index.setObjectCode(StringUtils.lowerCase(data.get(0)));
                }
                if (data.get(1) != null) {
                    index.setObjectName(data.get(1));
                }
                if (data.get(2) != null) {
                    index.setPackageName(data.get(2));
                }
                if (data.get(3) != null) {
                    // Package codes from sheet-0 data rows are stored as read, without
                    // lowercasing.
                    index.setPackageCode(data.get(3));
                }
                this.indexPackageInfoList.add(index);

            } else {
                logger.debug(data.toString());

                data.size();

                // The "序号" row is the column-title row of a field list; remembering its row index
                // plus one makes field order restart at 0 on the next row.
                if (StringUtils.isNotEmpty(data.get(0)) && data.get(0).equals("序号")) {
                    // 重置
                    int fieldIndex = context.readRowHolder().getRowIndex();
                    tableCtx.indexLen.set(fieldIndex + 1);
                    return;
                }
                StringUtils.lowerCase(data.get(0));
                // Column layout: 1 code, 2 name (also used as the description), 3 type, 5
                // nullable, 7 primary key, 10 dictionary.
                String fieldCode = StringUtils.lowerCase(data.get(1));
                String fieldName = data.get(2);
                String fieldType = data.get(3);
                String isAllowNull = data.get(5);
                String fieldDesc = data.get(2);
                String isPk = data.get(7);
                String dictId = data.get(10);
                if (StringUtils.containsAny(dictId, "[", "]")) {
                    Matcher m = DICT_PATTERN.matcher(dictId);
                    if (m.matches()) {
                        dictId = m.group(1);
                    }
                }

                logger.debug(fieldCode + "-" + fieldName);

                ModelTableFieldDTO field = new ModelTableFieldDTO();

                // Field order is the row offset from the title row, e.g. title at row index 4 sets
                // indexLen 5, so row 5 gets order 0. With no title row seen, indexLen stays 0 and
                // the order equals the raw row index.
                field.setFieldOrder(context.readRowHolder().getRowIndex() - tableCtx.indexLen.get());

                field.setFieldCode(fieldCode);
                field.setFieldName(fieldName);
                // The type is the text before "(", e.g. "VARCHAR2(32 BYTE)" gives "VARCHAR2" with
                // length 32. When the pattern fails, only the type is set; text without "(" (or
                // null) is used as the type unchanged.
                if (fieldType != null && fieldType.contains("(")) {
                    field.setFieldType(fieldType.substring(0, fieldType.indexOf("(")));

                    Matcher matcher = pattern.matcher(fieldType);
                    if (matcher.matches()) {
                        field.setFieldLength(Integer.valueOf(matcher.group(1)));
                        if (StringUtils.isNotEmpty(matcher.group(2))) {
                            field.setFieldPrecision(Integer.valueOf(matcher.group(2)));
                        }
                    }
                } else {
                    field.setFieldType(fieldType);
                }

                field.setFieldDesc(fieldDesc);
                // "Y" and "N" are kept as is; any other value maps to "Y" only for "是", so blank
                // or unknown cells mean not nullable.
                if (isAllowNull == null || (isAllowNull == null || (!isAllowNull.equals("N") && !isAllowNull.equals("Y")))) {
                    boolean allowNull = isAllowNull != null && isAllowNull.equals("是");
                    field.setIsAllowNull(allowNull ? "Y" : "N");
                } else {
                    field.setIsAllowNull(isAllowNull);
                }

                if (StringUtils.equals(isPk, "Y")) {
                    field.setIsPk("Y");
                    // The first key column creates the primary index "PK_" plus the table code
                    // read so far; later key columns are appended, e.g. id then ver gives
                    // "id,ver".
                    if (tableCtx.primaryKey == null) {
                        ModelTableIndexDTO primary = new ModelTableIndexDTO();
                        primary.setIndexFields(fieldCode);
                        primary.setIndexName("PK_" + tableCtx.tableInfo.getObjectCode());
                        primary.setIndexTypePrimary("Y");
                        primary.setIndexTypeUnique("N");

                        tableCtx.indexs.add(primary);
                        tableCtx.primaryKey = primary;
                    } else {
                        String indexField = tableCtx.primaryKey.getIndexFields();
                        tableCtx.primaryKey.setIndexFields(indexField + "," + fieldCode);
                    }
                } else {
                    field.setIsPk("N");
                }
                field.setDictId(dictId);
                tableCtx.fields.add(field);

            }
        }

        @Override
        public void doAfterAllAnalysed(AnalysisContext context) {
            int sheetNo = context.readSheetHolder().getSheetNo();
            if (sheetNo == 0) {
                return;
            }
            this.tableInfoList.add(this.tableCtx);
            this.tableCtx = new ExcelTableContext();
        }
    }

    /**
     * Holds one table sheet's parsed data; call() reads the package-private fields directly.
     */
    public static class ExcelTableContext {
        ModelTableInfoDTO tableInfo = new ModelTableInfoDTO();
        List<ModelTableIndexDTO> indexs = new ArrayList();
        /**
         * Used as a mutable holder for the title row index plus one; 0 until a "序号" row is seen.
         */
        AtomicInteger indexLen = new AtomicInteger(0);
        List<ModelTableFieldDTO> fields = new ArrayList();

        /**
         * Null until the first key column; once set, the same object is also in indexs, so
         * appended columns show up there.
         */
        ModelTableIndexDTO primaryKey;
    }

    /**
     * One sheet-0 row linking a table code to a package name and code; handlePackageInfo fills
     * packageId, and call() reads seq, packageId and objectDesc from it.
     */
    public static class ProjectIndex {
        private String seq;
        private String packageId;
        private String packageCode;
        private String packageName;
        private String objectCode;
        private String objectName;
        private String objectDesc;

        public String getSeq() {
            return seq;
        }

        public void setSeq(String seq) {
            this.seq = seq;
        }

        public String getObjectCode() {
            return objectCode;
        }

        public void setObjectCode(String objectCode) {
            this.objectCode = objectCode;
        }

        public String getObjectName() {
            return objectName;
        }

        public void setObjectName(String objectName) {
            this.objectName = objectName;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public String getObjectDesc() {
            return objectDesc;
        }

        public void setObjectDesc(String objectDesc) {
            this.objectDesc = objectDesc;
        }

        public String getPackageCode() {
            return packageCode;
        }

        public void setPackageCode(String packageCode) {
            this.packageCode = packageCode;
        }
    }

}
