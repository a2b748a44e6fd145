/*
 * Builds Excel documents that list the externally exposed service interfaces of one application,
 * or of every application under a subsystem, from an Excel template kept in a template repository.
 * generateDoc loops over a subsystem's applications and delegates each one to generateAppDoc.
 * generateAppDoc names the output file, calls generateAppInf to build the workbook, moves the
 * result into the document directory and records it as a wiki page. generateAppInf runs two
 * template passes: the first clones one detail sheet per service and lays out its input and output
 * table blocks with copySubTableForFill and copyRow. The second fills the index sheet and each
 * detail sheet with the collected IndexInfo and FieldInfo data.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.gendoc;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.metadata.Head;
import com.alibaba.excel.metadata.data.WriteCellData;
import com.alibaba.excel.write.builder.ExcelWriterBuilder;
import com.alibaba.excel.write.builder.ExcelWriterSheetBuilder;
import com.alibaba.excel.write.handler.AbstractCellWriteHandler;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.alibaba.excel.write.metadata.fill.FillConfig;
import com.alibaba.excel.write.metadata.fill.FillWrapper;
import com.alibaba.excel.write.metadata.holder.WriteSheetHolder;
import com.alibaba.excel.write.metadata.holder.WriteTableHolder;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableFieldDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvArrangeTableDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvEvalIsrvDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInoutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelPackageDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableField;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasDocTemplate;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.WikiSubsPage;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.git.queue.DocTemplateRepoPullQueueExecutor;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;
import com.lorrevo.allinrdm.dev.console.types.IOType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.TmModelUtil;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 生成一个或多个应用对外接口信息列表的Excel文档
 */
public class GenInterfaceExcel implements DocGenerate {


    /**
     * Generates one workbook per application registered under subsId and returns the files that
     * were produced. It returns null when the subsystem has no applications, and an empty list
     * when every application failed. A failure for one application is logged and skipped, so the
     * others still run. A failure outside the loop is rethrown as a RuntimeException.
     */
    @Override
    public List<File> generateDoc(PaasDocTemplate template, String subsId, File baseDir, IConnPool connTool, Map<String, Object> extParams) {

        Connection conn = null;

        try {
            // This connection is held for the whole loop. Each generateAppDoc call takes its own
            // connection from the same pool, so two connections are in use at once while a
            // document is built.
            conn = connTool.getConnection();
            //应用信息
            SSubsInfoDao sSubsInfoDao = new SSubsInfoDao(conn);
            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
            SSubsInfo subsInfo = sSubsInfoDao.querySSubsInfoWithKeys(subsId);
            BeanUtility.bean2Map(subsInfo);

            List<PaasAppsInfo> appList = paasAppsInfoDao.queryPaasAppsInfoListBySysCode(subsId);
            if (!CollectionUtils.isNotEmpty(appList)) {
                return null;
            }
            List<File> returnFile = new ArrayList<>(appList.size());
            for (PaasAppsInfo appInfo : appList) {
                // The try sits inside the loop so that one broken application does not abort the
                // documents for the remaining applications.
                try {
                    File file = generateAppDoc(template, appInfo.getAppId(), baseDir, connTool, extParams);
                    if (file != null) {
                        returnFile.add(file);
                    }
                } catch (Exception ex) {
                    logger.error(ex.getMessage(), ex);
                }
            }

            return returnFile;

        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            throw new RuntimeException(ex.getMessage(), ex);
        } finally {
            // The connection is released on every exit path, including the early null return and
            // the rethrown exception.
            connTool.releaseConnection(conn);
        }
    }

    /**
     * Builds the interface workbook for a single application and returns its final location, or
     * null when the output directory cannot be resolved or when building or moving the workbook
     * fails. Loading the application and subsystem rows, or resolving the directory, can also
     * fail. Those errors are wrapped in a RuntimeException and the connection is released in
     * finally.
     */
    @Override
    public File generateAppDoc(PaasDocTemplate template, String appId, File baseDir, IConnPool connTool, Map<String, Object> extParams) {
        Connection conn = null;
        try {
            conn = connTool.getConnection();
            SSubsInfoDao sSubsInfoDao = new SSubsInfoDao(conn);
            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
            PaasAppsInfo appInfo = paasAppsInfoDao.queryByAppId(appId);
            String subsId = appInfo.getSubsId();
            SSubsInfo subsInfo = sSubsInfoDao.querySSubsInfoWithKeys(subsId);
            Map<String, Object> subsInfoMap = BeanUtility.bean2Map(subsInfo);
            File returnFile = null;
            Map<String, Object> appInfoMap = BeanUtility.bean2Map(appInfo);

            String fileName = template.getDocName();
            // The subsystem values are copied over the application values, so a key present in
            // both maps renders with the subsystem value.
            if (StringUtils.isNotBlank(template.getDocNameTemplate())) {
                appInfoMap.putAll(subsInfoMap);
                fileName = renderDocName(template.getDocNameTemplate(), appInfoMap);
            }

            // 获取输出文件目录路径
            File currentFile = getDocDirPath(template, baseDir, conn);
            // A null directory is logged and gives a null result before any template work is done,
            // so the caller skips this application.
            if (currentFile == null) {
                logger.error("生成文件保存目录路径失败");
                return null;
            }
            if (!currentFile.exists()) {
                currentFile.mkdirs();
            }

            currentFile.getAbsolutePath();

            try {
                // syncRun is called before the template root path is read, and the template file
                // is resolved under that root using the template's docFile.
                DocTemplateRepoPullQueueExecutor.syncRun();
                String templateRootPath = DocTemplateRepoPullQueueExecutor.getDocTemplatePath();
                String infFile = generateAppInf(appInfo,
                        templateRootPath + File.separator + template.getDocFile(),
                        conn);

                File srcFile = new File(infFile);
                File targetFile = new File(currentFile, fileName);
                // The existing file is removed first because moveFile refuses to overwrite. Any
                // error in this block is only logged, so null is returned unless the move
                // succeeded. A failure in the wiki save after the move still returns the file.
                FileUtils.deleteQuietly(targetFile);
                FileUtils.moveFile(srcFile, targetFile);
                returnFile = targetFile;
                srcFile.getName();

                WikiSubsPage appDoc = new WikiSubsPage();
                appDoc.setDocType("xlsx");
                // Every occurrence of ".xlsx" is removed from the title, so the file name
                // "orders.xlsx" gives the title "orders".
                appDoc.setDocTitle(fileName.replace(".xlsx", ""));
                appDoc.setAppCode(appInfo.getAppCode());
                appDoc.setAppId(appInfo.getAppId());
                appDoc.setAppName(appInfo.getAppName());
                appDoc.setSubsId(subsId);
                appDoc.setLoginUserId(template.getLoginUserId());
                saveToWikiConsole(subsId, template, targetFile, appDoc, conn);
            } catch (Exception ex) {
                logger.error(ex.getMessage(), ex);
            }
            return returnFile;
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
            throw new RuntimeException(ex.getMessage(), ex);

        } finally {
            connTool.releaseConnection(conn);
        }

    }

    /**
     * Collects the application's services with their input and output field tables, then writes a
     * workbook from the template at templatePath. It returns the path of the finished file under
     * SdEnvUtil.TEMPLATE_PATH, named after the appId, which the caller then moves. Database errors
     * and template errors propagate to the caller.
     */
    private String generateAppInf(PaasAppsInfo appInfo, String templatePath, Connection conn) throws Exception {
        new SrvModelPackageDao(conn);
        SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(conn);
        SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(conn);
        ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(conn);
        new OsrvArrangeTableDao(conn);
        new OsrvEvalIsrvDao(conn);
        String appId = appInfo.getAppId();

        SrvModelInfo infoParam = new SrvModelInfo();
        infoParam.setAppId(appId);
        // Only services in these three catalog codes become sheets. The order of srvList fixes
        // both the index rows and the detail sheet order, and the two fill passes below rely on
        // that order matching.
        List<SrvModelInfo> srvList = srvModelInfoDao.querySrvModelInfoList(infoParam, Arrays.asList(
                SrvModelCatalogEnum.ComponentServer.getCode(),
                SrvModelCatalogEnum.TradeServer.getCode(),
                SrvModelCatalogEnum.BackServer.getCode()
        ));
        List<IndexInfo> indexList = new ArrayList<>(srvList.size());
        // inoutMap holds two kinds of entries under keys built by plain string concatenation. The
        // key srvModelId plus ioType maps to a list holding one field list per table of that
        // direction. The key srvModelId plus tableModelId plus ioType plus "H" maps to the
        // SrvModelInout row, which supplies the table title.
        Map<String, Object> inoutMap = new HashMap<>();
        for (SrvModelInfo info : srvList) {
            IndexInfo ii = new IndexInfo();
            ii.setSrvModelCode(info.getSrvModelCode());
            ii.setSrvModelDesc(info.getSrvModelDesc());
            ii.setSrvModelName(info.getSrvModelName());
            ii.setAppVesion(appInfo.getAppVersion());
            // The path is "/api/" plus the lower-cased service code, so the code "QueryOrder"
            // gives "/api/queryorder".
            ii.setApiUrl("/api/" + info.getSrvModelCode().toLowerCase());
            ii.setSrvModelId(info.getSrvModelId());
            indexList.add(ii);

            SrvModelInout inoutParam = new SrvModelInout();
            inoutParam.setSrvModelId(info.getSrvModelId());
            List<SrvModelInout> inoutList = srvModelInoutDao.querySrvModelInoutList(inoutParam);

            if (CollectionUtils.isNotEmpty(inoutList)) {
                for (SrvModelInout inout : inoutList) {
                    List<List<FieldInfo>> list = (List<List<FieldInfo>>) inoutMap.get(inout.getSrvModelId() + inout.getIoType());
                    List<FieldInfo> fieldList = new ArrayList<>();
                    List<ModelTableField> tableFields = modelTableFieldDao.queryModelTableFieldList(inout.getTableModelId());
                    for (int k = 0; k < tableFields.size(); k++) {
                        ModelTableField ff = tableFields.get(k);
                        FieldInfo fieldInfo = FieldInfo.createByModelTableField(ff);
                        // The sequence shown in the sheet is overwritten with the 1-based position
                        // in the query result, replacing the fieldOrder value that
                        // createByModelTableField set.
                        fieldInfo.setSeq(String.valueOf(k + 1));
                        fieldList.add(fieldInfo);
                    }
                    // Only non-empty field lists are stored, so a table without fields gets no
                    // block in the sheet. Its header entry is still stored below.
                    if (CollectionUtils.isNotEmpty(fieldList)) {
                        if(list==null){
                            list = new ArrayList<>();
                            inoutMap.put(inout.getSrvModelId() + inout.getIoType(), list);
                        }
                        list.add(fieldList);
                    }
                    inoutMap.put(inout.getSrvModelId() + inout.getTableModelId() + inout.getIoType() + "H", inout);
                }
            }
        }

        // Pass one writes to targetFile. The copy at excelTempFile then serves as the template for
        // pass two, because pass two writes to targetFile again.
        String excelTempFile = SdEnvUtil.TEMPLATE_PATH + File.separator + appInfo.getAppId() + "-temp.xlsx";
        String targetFile = SdEnvUtil.TEMPLATE_PATH + File.separator + appInfo.getAppId() + ".xlsx";
        ExcelWriterBuilder writerBuilder = EasyExcel.write(targetFile);
        // Pass one uses EasyExcel only to open the template and save it. All edits in this block
        // go directly through the underlying POI workbook.
        ExcelWriter excelWriter = writerBuilder.withTemplate(templatePath).build();
        try {

        Workbook workbook = excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook();
        int sheetCount = indexList.size();
        // Sheet 0 holds the index, and sheet i becomes the detail sheet of the i-th service.
        // Before sheet i is edited, an unmodified clone of it is appended after the last sheet.
        // With a two-sheet template, that clone lands at i+1 and becomes the next iteration's
        // sheet. The last service skips the clone, so no spare sheet is left. An empty service
        // list runs no iterations.
        for (int i = 1; i <= sheetCount; i++) {
            if (i < sheetCount) {
                excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook().cloneSheet(i);
            }
            IndexInfo currentInfo = indexList.get(i - 1);

            try {
                // If the workbook rejects the name, the error is logged and the sheet keeps its
                // earlier name. The hyperlinks added in pass two target sheets by this name.
                workbook.setSheetName(i, currentInfo.getSrvModelCode());
            } catch (Exception ex) {
                logger.error(ex.getMessage(), ex);
            }

            Sheet currentSheet = workbook.getSheetAt(i);
            // Rows 4 to 6 (0-based) form the template table block: a title row, a header row and a
            // placeholder row. Row 7 is the first row below it, where further blocks are inserted.
            int destRow = 7;
            // Input tables are laid out first. The returned row is passed on so that output blocks
            // start below the last input block.
            destRow = copySubTableForFill(inoutMap, currentInfo, IOType.Input, workbook, currentSheet, destRow);
            destRow = copySubTableForFill(inoutMap, currentInfo, IOType.Output, workbook, currentSheet, destRow);
        }
        } finally {
            // finish writes the edited workbook to targetFile, including when the layout loop
            // throws.
            excelWriter.finish();
        }

        try {
            // A failed copy is only printed. Building the pass-two writer then depends on whatever
            // is at excelTempFile.
            FileUtils.copyFile(new File(targetFile), new File(excelTempFile));
        } catch (IOException e) {
            e.printStackTrace();
        }

        writerBuilder = EasyExcel.write(targetFile);
        excelWriter = writerBuilder.withTemplate(excelTempFile).build();
        try {
        // For every filled cell below row 0 in column 0, a document hyperlink is added to cell A1
        // of the sheet named by that cell's written value. This makes each index row link to its
        // service's detail sheet.
        WriteSheet writeSheet = EasyExcel.writerSheet().registerWriteHandler(new AbstractCellWriteHandler() {
            @Override
            public void afterCellDispose(WriteSheetHolder writeSheetHolder, WriteTableHolder writeTableHolder, List<WriteCellData<?>> cellDataList, Cell cell, Head head, Integer relativeRowIndex, Boolean isHead) {
                if (cell.getRowIndex() > 0) {
                    if (cell.getColumnIndex() == 0) {
                        CreationHelper createHelper = writeSheetHolder.getSheet().getWorkbook().getCreationHelper();
                        Hyperlink hyperlink = createHelper.createHyperlink(HyperlinkType.DOCUMENT);
                        // For a written value of "QueryOrder", the address becomes
                        // "'QueryOrder'!A1". The quotes keep names containing spaces or other
                        // special characters valid.
                        hyperlink.setAddress("'" + cellDataList.get(0).getStringValue() + "'!A1");
                        cell.setHyperlink(hyperlink);
                    }
                }
            }
        }).build();
        // Fills the index rows from indexList, one row per service, in the same order as the
        // detail sheets created in pass one.
        excelWriter.fill(indexList, writeSheet);
        int startSheet = 1;
        for (IndexInfo ii : indexList) {
            logger.info("fill index {}", startSheet);
            // Detail sheets are addressed by number, starting at 1, so the n-th IndexInfo fills
            // sheet n.
            ExcelWriterSheetBuilder builder = EasyExcel.writerSheet(startSheet);
            WriteSheet writeTableSheet = builder.build();
            FillConfig.builder().forceNewRow(Boolean.TRUE).build();
            // Input lists are filled under the names "input", "input1", "input2" and so on. These
            // match the placeholders that copySubTableForFill left in place or renamed for the
            // first, second and third input block.
            List<List<FieldInfo>> inputList = (List<List<FieldInfo>>) inoutMap.get(ii.getSrvModelId() + IOType.Input.getCode());
            if (CollectionUtils.isNotEmpty(inputList)) {
                for (int i = 0; i < inputList.size(); i++) {
                    List<FieldInfo> fieldList = inputList.get(i);
                    String name = "input";
                    if (i > 0) {
                        name += i;
                    }
                    excelWriter.fill(new FillWrapper(name, fieldList), writeTableSheet);
                }
            }
            List<List<FieldInfo>> outputList = (List<List<FieldInfo>>) inoutMap.get(ii.getSrvModelId() + IOType.Output.getCode());
            if (CollectionUtils.isNotEmpty(outputList)) {
                for (int i = 0; i < outputList.size(); i++) {
                    List<FieldInfo> fieldList = outputList.get(i);
                    // Output lists are filled under "output0", "output1" and so on, matching the
                    // renamed placeholders in the copied output blocks.
                    String name = "output" + i;
                    excelWriter.fill(new FillWrapper(name, fieldList), writeTableSheet);
                }
            }
            // Fills the plain srvModelCode and srvModelName placeholders in the detail sheet's
            // header area.
            Map<String, String> headMap = new HashMap<>();
            headMap.put("srvModelCode", ii.getSrvModelCode());
            headMap.put("srvModelName", ii.getSrvModelName());
            excelWriter.fill(headMap, writeTableSheet);

            startSheet++;
        }
        // Sets the index sheet as the active sheet so the saved workbook opens on the index.
        excelWriter.writeContext().writeWorkbookHolder().getWorkbook().setActiveSheet(0);
        } finally {
            excelWriter.finish();
        }
        // The pass-two template copy is removed and targetFile is returned as a path string.
        FileUtils.deleteQuietly(new File(excelTempFile));
        return targetFile;
    }


    /**
     * Holds one index-sheet row per service. The annotated headers give the column titles, and
     * srvModelId is excluded from the sheet but used to look up the service's entries in the inout
     * map.
     */
    public static class IndexInfo {

        @ExcelProperty("接口名称")
        private String srvModelCode;

        @ExcelProperty("接口名称-中文")
        private String srvModelName;

        @ExcelProperty("接口说明")
        private String srvModelDesc;

        @ExcelProperty("版本")
        private String appVesion;

        @ExcelProperty("路径")
        private String apiUrl;

        @ExcelIgnore
        private String srvModelId;

        public String getSrvModelId() {
            return srvModelId;
        }

        public void setSrvModelId(String srvModelId) {
            this.srvModelId = srvModelId;
        }

        public String getSrvModelCode() {
            return srvModelCode;
        }

        public void setSrvModelCode(String srvModelCode) {
            this.srvModelCode = srvModelCode;
        }

        public String getSrvModelName() {
            return srvModelName;
        }

        public void setSrvModelName(String srvModelName) {
            this.srvModelName = srvModelName;
        }

        public String getSrvModelDesc() {
            return srvModelDesc;
        }

        public void setSrvModelDesc(String srvModelDesc) {
            this.srvModelDesc = srvModelDesc;
        }

        public String getAppVesion() {
            return appVesion;
        }

        public void setAppVesion(String appVesion) {
            this.appVesion = appVesion;
        }

        public String getApiUrl() {
            return apiUrl;
        }

        public void setApiUrl(String apiUrl) {
            this.apiUrl = apiUrl;
        }
    }

    /**
     * 使用Excel编辑模版进行填充文档
     */

    public static class FieldInfo {


        /**
         * The two-element headers put every column under a shared top-level heading with its own
         * sub-heading.
         */
        @ExcelProperty({"参数名称", "序号"})
        private String seq;

        @ExcelProperty({"参数名称", "中文名称"})
        private String fieldName;

        @ExcelProperty({"参数名称", "英文名称"})
        private String fieldCode;

        @ExcelProperty({"参数名称", "类型"})
        private String fieldType;

        @ExcelProperty({"参数名称", "取值范围"})
        private String fieldLength;

        @ExcelProperty({"参数名称", "校验类型"})
        private String validType;

        @ExcelProperty({"参数名称", "字段项说明"})
        private String fieldDesc;

        @ExcelProperty({"参数名称", "必填类型"})
        private String isAllowNull;

        /**
         * objectId is excluded from the sheet. copySubTableForFill uses the first field's objectId
         * to build the key for the table header entry.
         */
        @ExcelIgnore
        private String objectId;

        public String getObjectId() {
            return objectId;
        }

        public void setObjectId(String objectId) {
            this.objectId = objectId;
        }

        public String getSeq() {
            return seq;
        }

        public void setSeq(String seq) {
            this.seq = seq;
        }

        public String getFieldName() {
            return fieldName;
        }

        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }

        public String getFieldCode() {
            return fieldCode;
        }

        public void setFieldCode(String fieldCode) {
            this.fieldCode = fieldCode;
        }

        public String getFieldType() {
            return fieldType;
        }

        public void setFieldType(String fieldType) {
            this.fieldType = fieldType;
        }

        public String getFieldLength() {
            return fieldLength;
        }

        public void setFieldLength(String fieldLength) {
            this.fieldLength = fieldLength;
        }

        public String getValidType() {
            return validType;
        }

        public void setValidType(String validType) {
            this.validType = validType;
        }

        public String getFieldDesc() {
            return fieldDesc;
        }

        public void setFieldDesc(String fieldDesc) {
            this.fieldDesc = fieldDesc;
        }

        public String getIsAllowNull() {
            return isAllowNull;
        }

        public void setIsAllowNull(String isAllowNull) {
            this.isAllowNull = isAllowNull;
        }

        /**
         * Converts a model table column into a sheet row. The code is turned into property form by
         * TmModelUtil, the database type is mapped by fieldTypeToJavaType, and the length is
         * passed through String.valueOf.
         */
        public static FieldInfo createByModelTableField(ModelTableField field) {
            FieldInfo fieldInfo = new FieldInfo();
            fieldInfo.setObjectId(field.getObjectId());
            fieldInfo.setFieldCode(TmModelUtil.fieldToProperty(field.getFieldCode()));
            fieldInfo.setFieldName(field.getFieldName());
            fieldInfo.setFieldDesc(field.getFieldDesc());
            fieldInfo.setFieldLength(String.valueOf(field.getFieldLength()));
            fieldInfo.setFieldType(fieldTypeToJavaType(field.getFieldType()));
            // "N" maps to "M", and any other value, including null, maps to "O".
            if (field.getIsAllowNull()!=null && field.getIsAllowNull().equals("N")) {
                fieldInfo.setIsAllowNull("M");
            } else
                fieldInfo.setIsAllowNull("O");
            // This sequence comes from fieldOrder. generateAppInf replaces it with the 1-based
            // position before any fill.
            fieldInfo.setSeq(String.valueOf(field.getFieldOrder()));
            return fieldInfo;
        }
    }

    /**
     * Maps a database column type name to the Java type label shown in the sheet. The check
     * ignores case: "varchar2" gives "String", "bigint" gives "BigDecimal" and "date" gives
     * "String". A null or empty type gives a fixed label.
     */
    public static final String fieldTypeToJavaType(String fieldType) {
        if (StringUtils.isEmpty(fieldType)) return "无效数据类型";
        fieldType = fieldType.toUpperCase();
        if ("VARCHAR".equals(fieldType) || "VARCHAR2".equals(fieldType)) {
            return "String";
        } else if ("CLOB".equals(fieldType) || "CHAR".equals(fieldType) || "NCHAR".equals(fieldType)) {
            return "String";
        } else if ("CHAR2".equals(fieldType) || "TIMESTAMP".equals(fieldType) || "TEXT".equals(fieldType)
                || "LONG".equals(fieldType) || "DATE".equals(fieldType) || "LONGBLOB".equals(fieldType)
                || "DATETIME".equals(fieldType)) {
            return "String";
        } else if ("NVARCHAR".equals(fieldType)) {
            return "String";
        } else if ("INT".equals(fieldType) || "SMALLINT".equals(fieldType) || "MEDIUMINT".equals(fieldType)) {
            return "Integer";
        } else if ("DECIMAL".equals(fieldType) || "NUMBER".equals(fieldType) || "BIGINT".equals(fieldType)) {
            return "BigDecimal";
        } else {
            // An unknown type is returned upper-cased rather than mapped, so "float" gives
            // "FLOAT".
            return fieldType;
        }
    }

    /**
     * Copies the cells of sourceRowNum into a new row at destinationRowNum on the same sheet,
     * giving each copied cell a cloned style. Callers pass a source above the destination so the
     * source row is not moved by the shift.
     */
    private static void copyRow(Workbook workbook, Sheet worksheet, int sourceRowNum, int destinationRowNum) {
        // Get the source / new row
        Row newRow = worksheet.getRow(destinationRowNum);
        Row sourceRow = worksheet.getRow(sourceRowNum);

        // If the row exist in destination, push down all rows by 1 else create a new row
        if (newRow != null) {
            // Shifting from the destination to the last row frees the destination, and createRow
            // then replaces it with an empty row, so no old cells survive there.
            worksheet.shiftRows(destinationRowNum, worksheet.getLastRowNum(), 1);
            newRow = worksheet.createRow(destinationRowNum);
        } else {
            newRow = worksheet.createRow(destinationRowNum);
        }

        // Loop through source columns to add to new row
        for (int i = 0; i < sourceRow.getLastCellNum(); i++) {
            // Grab a copy of the old/new cell
            Cell oldCell = sourceRow.getCell(i);
            Cell newCell = newRow.createCell(i);

            // If the old cell is null jump to next cell
            if (oldCell == null) {
                newCell = null;
                continue;
            }

            // A new style is created for every copied cell, so the workbook gains one style per
            // non-null cell copied.
            CellStyle newCellStyle = workbook.createCellStyle();
            newCellStyle.cloneStyleFrom(oldCell.getCellStyle());
            newCell.setCellStyle(newCellStyle);

            // If there is a cell comment, copy
            if (oldCell.getCellComment() != null) {
                newCell.setCellComment(oldCell.getCellComment());
            }

            // If there is a cell hyperlink, copy
            if (oldCell.getHyperlink() != null) {
                newCell.setHyperlink(oldCell.getHyperlink());
            }

            // Set the cell data type
            if (oldCell.getCellType() == CellType.BLANK) {
                newCell.setCellType(CellType.BLANK);
            } else if (oldCell.getCellType() == CellType.BOOLEAN) {
                newCell.setCellValue(oldCell.getBooleanCellValue());
            } else if (oldCell.getCellType() == CellType.ERROR) {
                newCell.setCellValue(oldCell.getErrorCellValue());
            } else if (oldCell.getCellType() == CellType.FORMULA) {
                // The formula's text is written as a string value, so the copy holds the formula
                // source rather than a live formula.
                newCell.setCellValue(oldCell.getCellFormula());
            } else if (oldCell.getCellType() == CellType.NUMERIC) {
                newCell.setCellValue(oldCell.getNumericCellValue());
            } else if (oldCell.getCellType() == CellType.STRING) {
                newCell.setCellValue(oldCell.getRichStringCellValue());
            }

        }

    }

    /**
     * Lays out the blocks for one service's tables of the given direction and returns the row
     * after the last block. It returns destRow unchanged when the service has no tables in that
     * direction. The placeholder names it leaves must match the FillWrapper names used in the
     * second pass of generateAppInf.
     */
    private int copySubTableForFill(Map<String, Object> inoutMap, IndexInfo currentInfo, IOType ioType, Workbook workbook, Sheet currentSheet, int destRow) {
        List<List<FieldInfo>> inputList = (List<List<FieldInfo>>) inoutMap.get(currentInfo.getSrvModelId() + ioType.getCode());
        if (inputList == null) return destRow;
        // These are the 0-based rows of the template block (title, header and placeholder row)
        // that each further table copies.
        int[] copySrcRow = {4, 5, 6};

        int start = 0;
        for (int tableIndex = 0; tableIndex < inputList.size(); tableIndex++) {
            List<FieldInfo> fieldList = inputList.get(tableIndex);
            // Lists stored by generateAppInf are never empty, so this skip only guards against
            // other callers.
            if (CollectionUtils.isEmpty(fieldList)) continue;
            // Only the first input table reuses the template block in place, keeping its "input"
            // placeholder names. Every output table, and every later input table, gets a copy of
            // rows 4 to 6 instead.
            if (start == 0 && IOType.Input == ioType) {
                // The header row is found by the service id, the first field's objectId, the
                // direction code and the "H" suffix.
                SrvModelInout inout = (SrvModelInout) inoutMap.get(currentInfo.getSrvModelId() + fieldList.get(0).getObjectId() + IOType.Input.getCode() + "H");
                Row firstRow = currentSheet.getRow(4);
                Cell firstCell = firstRow.getCell(0);
                firstCell.setCellValue(String.format("输入（%s %s）", inout.getTableModelName(), TmModelUtil.modelCodeToClassName(inout.getTableModelCode())));
                // One blank row is inserted below the placeholder row for each field after the
                // first, so filling the list does not overwrite rows beneath it. For three fields,
                // rows 7 and 8 are inserted.
                for (int j = 1; j < fieldList.size(); j++) {
                    if (currentSheet.getRow(6 + j) == null) {
                        currentSheet.createRow(6 + j);
                    } else {
                        currentSheet.shiftRows(6 + j, currentSheet.getLastRowNum(), 1);
                        currentSheet.createRow(6 + j);
                    }
                }
                // For three fields, destRow moves from 7 to 9, the first row below the filled
                // range of rows 6 to 8.
                destRow = destRow + fieldList.size() - 1;
                start++;
            } else {
                SrvModelInout inout = (SrvModelInout) inoutMap.get(currentInfo.getSrvModelId() + fieldList.get(0).getObjectId() + ioType.getCode() + "H");
                int firstHead = destRow;
                // The three template rows are copied to destRow, destRow+1 and destRow+2, and
                // destRow ends three rows further down. Rows 4 to 6 never move, because every
                // insertion happens at row 7 or below.
                for (int i : copySrcRow) {
                    copyRow(workbook, currentSheet, i, destRow++);
                }
                Row firstRow = currentSheet.getRow(firstHead);
                Cell firstCell = firstRow.getCell(0);
                if (IOType.Input == ioType)
                    firstCell.setCellValue(String.format("输入（%s %s）", inout.getTableModelName(), TmModelUtil.modelCodeToClassName(inout.getTableModelCode())));
                else
                    firstCell.setCellValue(String.format("输出（%s %s）", inout.getTableModelName(), TmModelUtil.modelCodeToClassName(inout.getTableModelCode())));


                // The copied placeholder row still refers to "input.". Every "input" in it is
                // renamed with the block counter: the second input table becomes "input1" and the
                // first output table becomes "output0". Cells without "input." keep their text.
                Row fillRow = currentSheet.getRow(firstHead + 2);
                for (int i = 0; i < fillRow.getLastCellNum(); i++) {
                    Cell cell = fillRow.getCell(i);
                    String cellString = cell.getStringCellValue();
                    if (cellString.contains("input.") && IOType.Input == ioType) {
                        cellString = cellString.replaceAll("input", "input" + start);
                        cell.setCellValue(cellString);
                    } else if (cellString.contains("input.") && IOType.Output == ioType) {
                        cellString = cellString.replaceAll("input", "output" + start);
                        cell.setCellValue(cellString);
                    }

                }
                int blankRow = firstHead + 2;
                // As with the first block, one blank row is inserted after the placeholder row for
                // each field beyond the first.
                for (int j = 1; j < fieldList.size(); j++) {
                    if (currentSheet.getRow(blankRow + j) == null) {
                        currentSheet.createRow(blankRow + j);
                    } else {
                        currentSheet.shiftRows(blankRow + j, currentSheet.getLastRowNum(), 1);
                        currentSheet.createRow(blankRow + j);
                    }
                }
                // For a block copied to row 9 with two fields, destRow is 12 after the copy and
                // becomes 13 here, just below the one inserted field row.
                destRow = destRow + fieldList.size() - 1;
                start++;
            }
        }
        // The returned row lets the output pass continue directly below the input blocks.
        return destRow;
    }
}
