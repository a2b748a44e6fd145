/*
 * Imports table models from an uploaded Excel workbook into an application's model library. call()
 * finds the workbook by task id, resolves the target folder, and lets TableInfoListener parse
 * every sheet in one pass. Sheet 0 is read as a directory of table codes with folder names, which
 * handlePackageInfo turns into folder records and a code-to-entry map. Every other sheet becomes
 * one table, built from its head rows (code, name, primary key) and body rows (indexes and
 * fields). Each table is then inserted, or skipped or rebuilt when one with the same code exists,
 * and its indexes and fields follow. The task record is written at the start and again in a
 * finally block, so every outcome, early failure returns included, is persisted.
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
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Excel模型采集
 */
public class GZExcelMetaTask extends AbstractMetaTask {

    private static final Logger logger = LoggerFactory.getLogger(GZExcelMetaTask.class);

    /**
     * Matches a type with a size in parentheses, such as VARCHAR2(20 BYTE) or NUMBER(10,2). Group
     * 1 is the length (20 or 10). Group 2 is the optional precision after an ASCII or full-width
     * comma (empty or 2). A trailing BYTE is allowed, but matches() must cover the whole cell, so
     * a space before the parenthesis leaves the length unset.
     */
    private static final Pattern pattern = Pattern.compile("\\w+\\(\\s*(\\d+)[,，]?(\\d*)(\\s+BYTE)*\\s*\\)");

    /**
     * Task record that call() fills with start time, end time and error message and passes to
     * updateMetaTask.
     */
    private PaasTaskInfoDTO taskInfo;

    public GZExcelMetaTask(PaasTaskInfoDTO taskInfo) {
        this.taskInfo = taskInfo;
    }

    @Override
    public ExecuteRtnInfo call() throws Exception {
        // Result persisted by the finally block together with taskInfo; it is marked successful
        // only after every table has been written.
        ExecuteRtnInfo rtn = new ExecuteRtnInfo();
        taskInfo.setStartTime(CurrentDateUtil.getTodayDateEx2());
        taskInfo.setEndTime(CurrentDateUtil.getTodayDateEx2());
        // Persists the start time before the try block, so a task that fails on its first lookup
        // still shows when it began.
        updateMetaTask(taskInfo, null);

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
            // A blank package option falls back to SourcePackage. Only SpecifiedPackage with a
            // non-blank task package id makes the task's package win over the sheet data.
            String packageOption = StringUtils.isBlank(metaScan.getPackageOption()) ? MetaPackageOption.SourcePackage.getCode() : metaScan.getPackageOption();

            // Task option "1" selects rebuilding existing tables. Any other value, null included,
            // yields "skip", which the table loop compares with ConflictType.skip's code.
            String conflict = StringUtils.equals(taskOption, "1") ? "recover" : "skip";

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

            // Without an app there is no scope for the model library, so the task fails before the
            // workbook is opened.
            if (appInfo == null) {
                rtn.setFailCode("9999");
                rtn.setFailReason("未选择应用");
                rtn.setSuccessFlag(false);
                return rtn;
            }

            // The app id of the record just found is the scope for every folder and table query
            // below.
            String projectId = appInfo.getAppId();

            SSubsInfoDTO subsInfo = new SSubsInfoDTO();
            subsInfo.setSubsId(subsId);
            subsInfo = sSubsInfoService.queryByPk(subsInfo);

            // The subscription's DSL id scopes the dictionary option lookups done for fields.
            String dslId = subsInfo.getDslId();

            String metaTaskRootPath = SdEnvUtil.METATASK_PATH;
            // The workbook is stored under the task id; .xlsx is tried first and .xls only when
            // that file is absent.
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

            // Default folder for new tables: the task's package under SpecifiedPackage, else the
            // app's first TABLE-coded folder, else the app id itself.
            String packageId = "";
            if (StringUtils.equalsAny(MetaPackageOption.SpecifiedPackage.getCode(), packageOption) && StringUtils.isNotBlank(taskPackageId)) {
                packageId = taskPackageId;
            } else {
                ModelFolderInfoDTO packageParam = new ModelFolderInfoDTO();
                packageParam.setAppId(projectId);
                packageParam.setFolderCode("TABLE");
                // When several folders carry the TABLE code, only the first one returned is used.
                List<ModelFolderInfoDTO> tablePackageList = modelFolderInfoService.queryListByPage(packageParam);
                packageId = projectId;
                if (CollectionUtils.isNotEmpty(tablePackageList)) {
                    packageId = tablePackageList.get(0).getFolderId();
                }
            }

            TableInfoListener listener = new TableInfoListener();
            // headRowNumber(4) sends the first four rows of each sheet to invokeHeadMap and the
            // rest to invoke. doReadAll reads all sheets with this one listener, which closes one
            // table per non-zero sheet in doAfterAllAnalysed.
            EasyExcel.read(file, listener).headRowNumber(4).doReadAll();

            List<ExcelTableContext> excelDataList = listener.getTableInfoList();
            List<ProjectIndex> projectIndexList = listener.getIndexPackageInfoList();

            // Maps each lower-cased table code to its sheet-0 entry with folderId already
            // resolved; the map is empty when sheet 0 had no usable rows.
            Map<String, ProjectIndex> objectCodePackageMap = handlePackageInfo(projectId, packageId, userId, projectIndexList);

            for (ExcelTableContext ctx : excelDataList) {
                ModelTableInfoDTO tableInfo = ctx.tableInfo;
                List<ModelTableIndexDTO> indexs = ctx.indexs;
                AtomicInteger indexLen = ctx.indexLen;
                List<ModelTableFieldDTO> fields = ctx.fields;
                ModelTableIndexDTO primaryKey = ctx.primaryKey;

                String createTime = CurrentDateUtil.getTodayDateEx2();
                String createUser = userId;

                // Both the directory sheet and the table sheets lower-case the code, so keys line
                // up. A table not listed on sheet 0 gets null and keeps the default folder.
                ProjectIndex packageInfo = objectCodePackageMap.get(tableInfo.getObjectCode());

                ModelTableInfoDTO checkParam = new ModelTableInfoDTO();
                checkParam.setAppId(projectId);
                checkParam.setObjectCode(tableInfo.getObjectCode());
                // Existence is judged only by app id and object code.
                List<ModelTableInfoDTO> exists = modelTableInfoService.queryListByPage(checkParam);

                if (CollectionUtils.isNotEmpty(exists)) {
                    // Skipping leaves the existing table, its indexes and its fields untouched and
                    // moves on to the next sheet.
                    if (conflict.equals(ConflictType.skip.getCode())) {
                        logger.info(String.format("%s模型库中存在%s, 且处理方式为跳过", projectId, tableInfo.getObjectCode()));
                        continue;
                    } else {
                        ModelTableInfoDTO model = exists.get(0);
                        // Rebuilding first drops the existing table's fields and indexes, because
                        // the loops below insert the sheet's full sets again under the same object
                        // id.
                        modelTableFieldService.deleteByObjectId(model.getObjectId());
                        modelTableIndexService.deleteByObjectId(model.getObjectId());

                        // Only the name and description come from the sheet; the stored record
                        // keeps its id, creator and other columns unless the folder settings below
                        // change them.
                        ModelTableInfoDTO model1 = exists.get(0);
                        model1.setObjectName(tableInfo.getObjectName());
                        model1.setObjectDesc(tableInfo.getObjectDesc());

                        if (packageInfo != null) {
                            model1.setFolderId(packageInfo.getFolderId());
                            // NumberUtils.toInt falls back to 1, so a seq of "3" gives order 3,
                            // while a blank or non-numeric seq gives 1.
                            model1.setOrderValue(NumberUtils.toInt(packageInfo.getSeq(), 1));
                            // A non-blank directory description overrides the one from the sheet.
                            if (StringUtils.isNotBlank(packageInfo.getObjectDesc())) {
                                model1.setObjectDesc(packageInfo.getObjectDesc());
                            }
                        }

                        // SpecifiedPackage is applied last, so it overrides the folder taken from
                        // the directory entry.
                        if (StringUtils.equalsAny(MetaPackageOption.SpecifiedPackage.getCode(), packageOption) && StringUtils.isNotBlank(taskPackageId)) {
                            model1.setFolderId(taskPackageId);
                        }

                        // Switching tableInfo to the stored record makes the index and field loops
                        // below attach to the existing object id.
                        tableInfo = model1;
                        tableInfo.setLastModifyUser(createUser);
                        tableInfo.setLastModifyTime(createTime);

                        modelTableInfoService.updateByPk(tableInfo);
                    }
                } else {
                    // A new table gets a fresh id and the default folder. The directory entry and
                    // then the specified package may override the folder, in that order.
                    tableInfo.setObjectId(UUIDUtil.getUUID());
                    tableInfo.setAppId(projectId);
                    tableInfo.setSubsId(subsId);
                    tableInfo.setFolderId(packageId);
                    tableInfo.setObjectType(Integer.parseInt(ObjectType.Table.getCode()));
                    tableInfo.setCreateUser(createUser);
                    tableInfo.setCreateTime(createTime);
                    tableInfo.setLastModifyUser(createUser);
                    tableInfo.setLastModifyTime(createTime);

                    if (packageInfo != null) {
                        tableInfo.setFolderId(packageInfo.getFolderId());
                        tableInfo.setOrderValue(NumberUtils.toInt(packageInfo.getSeq(),1));
                    }

                    if (StringUtils.equalsAny(MetaPackageOption.SpecifiedPackage.getCode(), packageOption) && StringUtils.isNotBlank(taskPackageId)) {
                        tableInfo.setFolderId(taskPackageId);
                    }

                    modelTableInfoService.insert(tableInfo);
                }

                // Indexes from head rows and index rows are stored with their owner and audit
                // fields set, and their names are upper-cased, so PK_t_user becomes PK_T_USER.
                for (ModelTableIndexDTO index : indexs) {
                    index.setObjectId(tableInfo.getObjectId());
                    index.setCreateUser(createUser);
                    index.setCreateTime(createTime);
                    index.setLastModifyUser(createUser);
                    index.setLastModifyTime(createTime);
                    index.setIndexName(StringUtils.upperCase(index.getIndexName()));
                    modelTableIndexService.insert(index);
                }

                for (ModelTableFieldDTO field : fields) {
                    field.setObjectId(tableInfo.getObjectId());
                    // Every field gets a new id, even on rebuild, since the old fields were
                    // deleted above.
                    field.setFieldId(UUIDUtil.getUUID());
                    field.setCreateTime(createTime);
                    field.setCreateUser(createUser);
                    field.setLastModifyUser(createUser);
                    field.setLastModifyTime(createTime);
                    field.setDataStdFlag(DataStdFlag.Auto.getCode());

                    // The dictionary lookup is scoped to the subscription's DSL id. When nothing
                    // matches the value as a dict id, the same query is repeated with dictCode
                    // also set to that value. The first hit supplies the stored dict id, its
                    // subscription and its code.
                    if (StringUtils.isNotBlank(field.getDictId())) {
                        DictOptionInfoDTO dictParam = new DictOptionInfoDTO();
                        dictParam.setDictId(field.getDictId());
                        dictParam.setSubsId(dslId);
                        List<DictOptionInfoDTO> optionList = dictOptionInfoService.queryListByPage(dictParam);

                        if(CollectionUtils.isEmpty(optionList)){
                            dictParam.setDictCode(field.getDictId());
                            optionList = dictOptionInfoService.queryListByPage(dictParam);
                        }

                        if(CollectionUtils.isNotEmpty(optionList)){
                            DictOptionInfoDTO optionInfo = optionList.get(0);
                            field.setDictId(optionInfo.getDictId());
                            field.setDictDslId(optionInfo.getSubsId());
                            field.setFieldOption(optionInfo.getDictCode());
                        }
                    }
                }

                // Fields are written in one batch per table, after all of them have been enriched.
                modelTableFieldService.batchInsert(fields);
            }

            rtn.setSuccessFlag(true);

        } catch (Exception e) {
            // The message is stored on taskInfo before rethrowing, so the finally block persists
            // it with a failed result. The wrapped exception then propagates out of call().
            rtn.setSuccessFlag(false);
            taskInfo.setTaskErrorMsg("模型采集 从excel中读取异常 " + e.getMessage());
            logger.error(e.getMessage(), e);
            throw new RuntimeException("模型采集 从excel中读取异常 " + e.getMessage(), e);
        } finally {
            // Runs for success, early returns and exceptions alike, so the end time and result are
            // always written. The debounce entry for this task id is then reset to false.
            taskInfo.setEndTime(CurrentDateUtil.getTodayDateEx2());
            updateMetaTask(taskInfo, rtn);

            // 执行结束
            taskDebounce.put(taskInfo.getTaskId(), false);
        }

        return rtn;
    }

    /**
     * Turns sheet-0 rows into a map from table code to row. It creates or reuses one folder per
     * distinct folder name under packageId and writes that folder's id into each row; a blank
     * folder name puts the table directly in packageId. Folders are looked up by name, app and
     * parent, and only missing ones are inserted. New folders are numbered in creation order, so
     * with names A (already stored), B and C, folders B and C get codes p1 and p2 and order values
     * 1 and 2.
     */
    private Map<String, ProjectIndex> handlePackageInfo(String projectId, String packageId, String userId, List<ProjectIndex> indexPackageInfoList) {
        // Empty input returns the shared immutable empty map, which the caller only reads through
        // get.
        if(CollectionUtils.isEmpty(indexPackageInfoList)) {
            return Collections.EMPTY_MAP;
        }

        ModelFolderInfoService modelFolderInfoService = SpringContextUtils.getBean(ModelFolderInfoService.class);
        Map<String, ProjectIndex> tablePackageMap = new HashMap<>();
        Map<String, String> packageNameMap = new HashMap<>();
        Map<String, ModelFolderInfoDTO> insertPackageMap = new HashMap<>();

        int i = 1;
        String now = CurrentDateUtil.getTodayDateEx2();
        for(ProjectIndex p : indexPackageInfoList) {
            // Data rows that repeat the '序号' header label are dropped here, since invoke keeps
            // every sheet-0 row with at least four cells.
            if(StringUtils.equals(p.getSeq(), "序号")) {
                continue;
            }

            if(StringUtils.isBlank(p.getFolderName())) {
                p.setFolderId(packageId);
            } else {
                // packageNameMap records the names already handled in this run, so each name
                // reaches the folder service once; later rows reuse the folder kept in
                // insertPackageMap.
                if(packageNameMap.get(p.getFolderName()) == null) {
                    packageNameMap.put(p.getFolderName(), p.getFolderName());

                    ModelFolderInfoDTO objPackage = new ModelFolderInfoDTO();
                    objPackage.setFolderName(p.getFolderName());
                    objPackage.setAppId(projectId);
                    objPackage.setFolderAbvId(packageId);
                    List<ModelFolderInfoDTO> checkList = modelFolderInfoService.queryListByPage(objPackage);
                    if(CollectionUtils.isNotEmpty(checkList)) {
                        objPackage = checkList.get(0);
                    } else {
                        objPackage.setFolderId(UUIDUtil.getUUID());
                        objPackage.setFolderCode("p" + i);
                        objPackage.setFolderName(p.getFolderName());
                        objPackage.setFolderDesc(p.getFolderName());
                        objPackage.setFolderType(ObjectType.Table.getIntCode());
                        objPackage.setOrderValue(i);
                        objPackage.setCreateTime(now);
                        objPackage.setCreateUser(userId);
                        modelFolderInfoService.insert(objPackage);
                        // The counter advances only when a folder is inserted, so reused folders
                        // do not use up a code number.
                        i++;
                    }

                    insertPackageMap.put(p.getFolderName(), objPackage);
                    p.setFolderId(objPackage.getFolderId());
                } else {
                    ModelFolderInfoDTO objPackage = insertPackageMap.get(p.getFolderName());
                    if (objPackage != null) {
                        p.setFolderId(objPackage.getFolderId());
                    }
                }
            }

            // A later row with the same table code replaces the earlier one.
            tablePackageMap.put(p.objectCode, p);
        }

        return tablePackageMap;
    }

    /**
     * EasyExcel read listener that holds all parse state for one workbook. Sheet-0 rows go to
     * indexPackageInfoList; rows of every other sheet fill tableCtx, which is closed and replaced
     * when that sheet ends. Rows of a sheet arrive in order, so the table-name row must come
     * before the '主键' row, and primary-key rows must come before field rows for isPk to be set.
     */
    public static class TableInfoListener extends AnalysisEventListener<Map<Integer, String>> {
        private List<ProjectIndex> indexPackageInfoList = new ArrayList<ProjectIndex>();

        private List<ExcelTableContext> tableInfoList = new ArrayList<ExcelTableContext>();

        /**
         * Context of the sheet being read; it collects rows until doAfterAllAnalysed moves it into
         * tableInfoList.
         */
        private ExcelTableContext tableCtx = new ExcelTableContext();

        public List<ExcelTableContext> getTableInfoList() {
            return tableInfoList;
        }

        public List<ProjectIndex> getIndexPackageInfoList() {
            return indexPackageInfoList;
        }

        /**
         * Handles the first four rows of each sheet. On sheet 0, a row is kept as a directory
         * entry unless it starts with '序号' or has fewer than four cells, and unlike body rows it
         * also keeps column 4 as the description. On other sheets, the first cell is matched as a
         * label. Two table-name layouts put code and name in columns 2 and 4 or in columns 1 and
         * 3. '所属主题域' sets the subject, and '主键' builds the primary-key index named PK_ plus the
         * code already read.
         */
        @Override
        public void invokeHeadMap(Map<Integer, String> headMap, AnalysisContext context) {
            int sheetNo = context.readSheetHolder().getSheetNo(); //读取当前sheet的序号
            if (sheetNo == 0) {
                if (headMap.get(0) != null && StringUtils.equals(headMap.get(0), "序号")) {
                    return;
                }

                if (headMap.size() < 4) {
                    return;
                }

                ProjectIndex index = new ProjectIndex();
                if (headMap.get(0) != null) {
                    index.setSeq(headMap.get(0));
                }

                if (headMap.get(1) != null) {
                    index.setFolderName(headMap.get(1));
                }

                if (headMap.get(2) != null) {
                    index.setObjectCode(StringUtils.lowerCase(headMap.get(2)));
                }

                if (headMap.get(3) != null) {
                    index.setObjectName(headMap.get(3));
                }

                if (headMap.get(4) != null) {
                    index.setObjectDesc(headMap.get(4));
                }

                indexPackageInfoList.add(index);
                return;
            } else {
                logger.debug(headMap.toString());
                if ("物理表名称".equals(headMap.get(0))) {
                    tableCtx.tableInfo.setObjectCode(StringUtils.lowerCase(headMap.get(2)));
                    tableCtx.tableInfo.setObjectName(headMap.get(4));
                    tableCtx.tableInfo.setObjectDesc(headMap.get(4));
                } else if ("物理表名".equals(headMap.get(0))) {
                    tableCtx.tableInfo.setObjectCode(StringUtils.lowerCase(headMap.get(1)));
                    tableCtx.tableInfo.setObjectName(headMap.get(3));
                    tableCtx.tableInfo.setObjectDesc(headMap.get(3));
                } else if ("所属主题域".equals(headMap.get(0)) && headMap.get(2) != null) {
                    tableCtx.tableInfo.setSubjectId(headMap.get(2));
                } else if ("主键".equals(headMap.get(0)) && headMap.get(1) != null) {
                    ModelTableIndexDTO primary = new ModelTableIndexDTO();
                    primary.setIndexFields(StringUtils.lowerCase(headMap.get(1)));
                    primary.setIndexName("PK_" + tableCtx.tableInfo.getObjectCode());
                    primary.setIndexTypePrimary("Y");
                    primary.setIndexTypeUnique("N");
                    tableCtx.indexs.add(primary);
                    tableCtx.primaryKey = primary;
                }
            }
        }

        /**
         * Handles rows below the head rows. Sheet-0 rows with at least four cells become directory
         * entries without a description. On table sheets, rows of exactly three cells are indexes
         * (type, name, columns) and rows of four or more are fields. A row whose first cell is a
         * header label such as '序号' only records where field numbering starts.
         */
        @Override
        public void invoke(Map<Integer, String> data, AnalysisContext context) {
            int sheetNo = context.readSheetHolder().getSheetNo(); //读取当前sheet的序号
            if (sheetNo == 0) {
                if (data.size() < 4) {
                    return;
                }

                ProjectIndex index = new ProjectIndex();
                if (data.get(0) != null) {
                    index.setSeq(data.get(0));
                }

                if (data.get(1) != null) {
                    index.setFolderName(data.get(1));
                }

                if (data.get(2) != null) {
                    index.setObjectCode(StringUtils.lowerCase(data.get(2)));
                }

                if (data.get(3) != null) {
                    index.setObjectName(data.get(3));
                }

                indexPackageInfoList.add(index);
                return;
            } else {
                logger.debug(data.toString());
                int len = data.size();

                if (len == 3) { // 索引
                    String indexType = data.get(0);
                    String indexName = data.get(1);
                    String indexFields = data.get(2);

                    if (StringUtils.isNotEmpty(data.get(0)) && (data.get(0).equals("序号") || data.get(0).equals("字段描述") || data.get(0).equals("字段名称") || data.get(0).equals("字段名"))) {
                        //页面序号头部开始的index,到字段信息的行位置
                        int fieldIndex = context.readRowHolder().getRowIndex();
                        // Storing one past the header's row index makes field order count from
                        // zero: a header at row 10 stores 11, and the field at row 11 gets order
                        // 11 - 11 = 0.
                        tableCtx.indexLen.set(fieldIndex + 1);//这里加1
                        return;
                    }

                    // Rows without an index name are ignored, which also drops blank three-cell
                    // rows.
                    if (StringUtils.isEmpty(indexName)) {
                        return;
                    }

                    ModelTableIndexDTO index = new ModelTableIndexDTO();
                    index.setIndexName(indexName);
                    index.setIndexFields(StringUtils.lowerCase(indexFields));
                    // Type '主键索引' marks a primary index and '唯一索引' a unique one; any other or
                    // blank type yields a plain index.
                    if (StringUtils.isNotBlank(indexType) && indexType.equals("主键索引")) {
                        index.setIndexTypePrimary("Y");
                        index.setIndexTypeUnique("N");
                    } else if (StringUtils.isNotBlank(indexType) && indexType.equals("唯一索引")) {
                        index.setIndexTypeUnique("Y");
                        index.setIndexTypePrimary("N");
                    } else {
                        index.setIndexTypePrimary("N");
                        index.setIndexTypeUnique("N");
                    }

                    // A primary index row replaces any head-row primary key as the source for
                    // isPk, though both stay in indexs.
                    if (index.getIndexTypePrimary().equalsIgnoreCase("Y")) {
                        tableCtx.primaryKey = index;
                    }

                    tableCtx.indexs.add(index);
                } else if (len >= 4) { // 表字段
                    if (StringUtils.isNotEmpty(data.get(0)) && (data.get(0).equals("序号") || data.get(0).equals("字段描述") || data.get(0).equals("字段名称") || data.get(0).equals("字段名"))) {
                        //页面序号头部开始的index,到字段信息的行位置
                        int fieldIndex = context.readRowHolder().getRowIndex();
                        tableCtx.indexLen.set(fieldIndex + 1);//这里加1
                        return;
                    }

                    // Columns are code, name, type, nullability and description; the description
                    // is null when the row map holds no entry for column 4.
                    String fieldCode = StringUtils.lowerCase(data.get(0));
                    String fieldName = data.get(1);
                    String fieldType = data.get(2);
                    String isAllowNull = data.get(3);
                    String fieldDesc = data.get(4);

                    logger.debug(fieldCode + "-" + fieldName);

                    ModelTableFieldDTO field = new ModelTableFieldDTO();
                    field.setFieldOrder(context.readRowHolder().getRowIndex() - tableCtx.indexLen.get());
                    field.setFieldCode(fieldCode);
                    field.setFieldName(fieldName);
                    // A type with a parenthesis keeps only the text before it: NUMBER(10,2) stores
                    // type NUMBER, length 10 and precision 2. Without a parenthesis the whole
                    // cell, possibly null, becomes the type.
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

                    // Y and N are kept as they are; '是' maps to Y, and any other value, null
                    // included, maps to N.
                    if (isAllowNull != null && (isAllowNull.equals("N") || isAllowNull.equals("Y"))) {
                        field.setIsAllowNull(isAllowNull);
                    } else {
                        field.setIsAllowNull(isAllowNull != null && isAllowNull.equals("是") ? "Y" : "N");
                    }

                    // The key's columns are split on ASCII comma, full-width comma or space and
                    // compared with the field code. Both sides were lower-cased at parse time, so
                    // a key of "ID, NAME" flags fields id and name.
                    if (tableCtx.primaryKey != null && tableCtx.primaryKey.getIndexFields() != null && ArrayUtils.contains(StringUtils.split(tableCtx.primaryKey.getIndexFields(), ",， "), field.getFieldCode())) {
                        field.setIsPk("Y");
                    } else {
                        field.setIsPk("N");
                    }

                    tableCtx.fields.add(field);
                }
            }
        }

        /**
         * Called once per sheet after doReadAll finishes it. Sheet 0 yields no table. Every other
         * sheet, even one without a table-name row, is appended as a table, and a fresh context
         * starts for the next sheet.
         */
        @Override
        public void doAfterAllAnalysed(AnalysisContext context) {
            int sheetNo = context.readSheetHolder().getSheetNo(); //读取当前sheet的序号
            if (sheetNo == 0) {
                return;
            }
            tableInfoList.add(tableCtx);
            tableCtx = new ExcelTableContext();
        }
    }

    /**
     * Everything parsed from one table sheet: table header, indexes, fields, and the primary key
     * used to flag key fields.
     */
    public static class ExcelTableContext {
        ModelTableInfoDTO tableInfo = new ModelTableInfoDTO();
        List<ModelTableIndexDTO> indexs = new ArrayList<>();
        /**
         * Row index one past the field header row; subtracting it from each field's row index
         * gives that field's order.
         */
        AtomicInteger indexLen = new AtomicInteger(0);
        List<ModelTableFieldDTO> fields = new ArrayList<>();
        /**
         * Null until a '主键' head row or a primary index row is seen; fields parsed while it is
         * null are not flagged as keys.
         */
        ModelTableIndexDTO primaryKey;
    }

    /**
     * One row of the directory sheet: sequence, folder name, lower-cased table code, name and
     * description. folderId is filled in by handlePackageInfo and read later by call().
     */
    public static class ProjectIndex {
        private String seq;

        private String folderId;

        private String folderName;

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

        public String getFolderName() {
            return folderName;
        }

        public void setFolderName(String folderName) {
            this.folderName = folderName;
        }

        public String getFolderId() {
            return folderId;
        }

        public void setFolderId(String folderId) {
            this.folderId = folderId;
        }

        public String getObjectDesc() {
            return objectDesc;
        }

        public void setObjectDesc(String objectDesc) {
            this.objectDesc = objectDesc;
        }
    }
}
