/*
 * Builds a multi-sheet xlsx report on how table fields match data standards by filling a template
 * workbook, either for a whole subsystem (generateDoc) or for one application (generateAppDoc).
 * Both entry points follow the same steps. They take a pooled connection, resolve the output
 * directory and file name, and store the ModelTableInfoService bean in an instance field. They
 * then fill the summary sheet and seven paged detail sheets in a fixed order, finish the writer
 * and register the file with the wiki console. The paged fill methods read that field and use
 * calcLoop with the 500-row page size to decide how many pages to fetch. Only the subsystem path
 * also stores three summary rates as SSubsIndex records.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.gendoc;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SSubsIndexDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasDocTemplate;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SSubsIndex;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.WikiSubsPage;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.git.queue.DocTemplateRepoPullQueueExecutor;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableInfoService;
import com.lorrevo.allinrdm.dam.console.facade.dto.AnalysisFieldExcelDataDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.AnalysisIndexExcelDataDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.AnalysisTableExcelDataDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableInfoDTO;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import java.io.File;
import java.sql.Connection;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 生成表字典落标分析.xlsx
 */
public class GenDictMatchAnalysisExcel implements DocGenerate {

    // 分页大小
    private final int loadPageSize = 500;
    // 表管理-字典落标清单查询服务
    private ModelTableInfoService modelTableInfoService;


    /**
     * Subsystem-level report. Every service query here gets a null appId, while generateAppDoc
     * passes its own appId.
     */
    @Override
    public List<File> generateDoc(PaasDocTemplate template, String subsId, File baseDir, IConnPool connTool, Map<String, Object> extParams) {

        // Declared outside the try so the finally block can release the connection whether filling
        // succeeds or fails.
        Connection conn = null;
        // Kept outside the try so the catch block can finish a workbook that was left half-filled
        // by an exception.
        ExcelWriter excelWriter = null;
        try {
            // Module code stamped on each of the three SSubsIndex records saved below.
            String moduleCode = "ddspaas";

            conn = connTool.getConnection();

            // getDocDirPath needs the open connection, so the connection is taken first. mkdirs
            // creates any missing parent directories so the target file below has a directory to
            // be written into.
            File currentFile = getDocDirPath(template, baseDir, conn);
            if(!currentFile.exists()){
                currentFile.mkdirs();
            }

            SSubsInfoDao sSubsInfoDao = new SSubsInfoDao(conn);
            // The subsystem row supplies the code and name used by the index records, the summary
            // sheet and the name-template map.
            SSubsInfo subsInfo = sSubsInfoDao.querySSubsInfoWithKeys(subsId);
            String subsCode = subsInfo.getSubsCode();
            String subsName = subsInfo.getSubsName();
            String userId = template.getLoginUserId();

            // Stored in the field rather than a local because every query and paged-fill method
            // below reads modelTableInfoService. Calling those methods before a generate method
            // has set it leaves the field null.
            modelTableInfoService = SpringContextUtils.getBean(ModelTableInfoService.class);
            SSubsIndexDao sSubsIndexDao = new SSubsIndexDao(conn);


            // today becomes the summary sheet date and the wiki doc version, while todayTime
            // stamps the calc and create times of the saved indexes.
            String today = CurrentDateUtil.getTodayDate();
            String todayTime = CurrentDateUtil.getTodayDateEx2();

            // The subsystem bean is turned into a property map so its values can be substituted
            // into the doc name template.
            Map<String, Object> subsInfoMap = BeanUtility.bean2Map(subsInfo);

            String fileName = template.getDocName();
            // When no non-blank name template is set, the template's fixed docName is used as the
            // file name unchanged.
            if(StringUtils.isNotBlank(template.getDocNameTemplate())){
                 fileName = renderDocName(template.getDocNameTemplate(), subsInfoMap);
            }

            // Runs the template repository step synchronously before the template directory path
            // is read, so the template file is opened only after that step has completed.
            DocTemplateRepoPullQueueExecutor.syncRun();
            String excelTemplatePath = DocTemplateRepoPullQueueExecutor.getDocTemplatePath();

            File templateFile = new File(excelTemplatePath, template.getDocFile());

            File targetFile = new File(currentFile, fileName);

            // The writer starts from the template workbook and fills its placeholders into
            // targetFile. The workbook is completed by the finish call further down.
            excelWriter = EasyExcel.write(targetFile).withTemplate(templateFile).build();

            // 填第一个sheet
            WriteSheet indexSheet = EasyExcel.writerSheet(0,"对标分析").build();
            // The service returns the summary DTO, which then gets the subsystem name and date
            // before its single-object placeholders are filled.
            AnalysisIndexExcelDataDTO indexData = querySysAnalysisIndexData(subsId, null);
            indexData.setSubsName(subsName);
            indexData.setToday(today);
            excelWriter.fill(indexData, indexSheet);

            // Each of the three summary rates is stored as its own SSubsIndex row. All three share
            // subsystem, module, times and user, and differ only in index code, name and value.
            SSubsIndex fieldCNRate = new SSubsIndex();
            fieldCNRate.setModuleCode(moduleCode);
            fieldCNRate.setSubsId(subsId);
            fieldCNRate.setSubsCode(subsCode);
            fieldCNRate.setSubsName(subsName);
            fieldCNRate.setIndexCode("fieldCNRate");
            fieldCNRate.setIndexName("中文充足率");
            fieldCNRate.setIndexVal(indexData.getFieldCNRate());
            fieldCNRate.setCalcTime(todayTime);
            fieldCNRate.setCreateTime(todayTime);
            fieldCNRate.setCreateUser(userId);

            // Saved before any detail sheet is filled, so an exception in a later sheet does not
            // undo these calls within this method.
            sSubsIndexDao.saveIndex(fieldCNRate);

            // Second rate record, taken from the same summary DTO as the first.
            SSubsIndex fieldStdFlagRate = new SSubsIndex();
            fieldStdFlagRate.setModuleCode(moduleCode);
            fieldStdFlagRate.setSubsId(subsId);
            fieldStdFlagRate.setSubsCode(subsCode);
            fieldStdFlagRate.setSubsName(subsName);
            fieldStdFlagRate.setIndexCode("fieldStdFlagRate");
            fieldStdFlagRate.setIndexName("标准覆盖率");
            fieldStdFlagRate.setIndexVal(indexData.getFieldStdFlagRate());
            fieldStdFlagRate.setCalcTime(todayTime);
            fieldStdFlagRate.setCreateTime(todayTime);
            fieldStdFlagRate.setCreateUser(userId);
            sSubsIndexDao.saveIndex(fieldStdFlagRate);

            // Third rate record, with the same stamping as the two above.
            SSubsIndex fieldMarkFlagRate = new SSubsIndex();
            fieldMarkFlagRate.setModuleCode(moduleCode);
            fieldMarkFlagRate.setSubsId(subsId);
            fieldMarkFlagRate.setSubsCode(subsCode);
            fieldMarkFlagRate.setSubsName(subsName);
            fieldMarkFlagRate.setIndexCode("fieldMarkFlagRate");
            fieldMarkFlagRate.setIndexName("标准核准率");
            fieldMarkFlagRate.setIndexVal(indexData.getFieldMarkFlagRate());
            fieldMarkFlagRate.setCalcTime(todayTime);
            fieldMarkFlagRate.setCreateTime(todayTime);
            fieldMarkFlagRate.setCreateUser(userId);
            sSubsIndexDao.saveIndex(fieldMarkFlagRate);

            // 字段标准稽核:1、字段分析
            WriteSheet fieldSheet = EasyExcel.writerSheet(1, "字段标准稽核").build();
            // Each detail sheet is filled by its own paged method, which queries with the same
            // subsId and a null appId.
            analysisFieldData(excelWriter, fieldSheet, subsId, null);

            // 字段标准稽核:2、表信息
            WriteSheet tableSheet = EasyExcel.writerSheet(2, "差异表信息").build();
            analysisTableData(excelWriter, tableSheet, subsId, null);

            // 字段标准稽核:3、字段中文名缺失
            WriteSheet fieldMissNameSheet = EasyExcel.writerSheet(5, "字段中文名缺失").build();
            // This method fills no sheet at index 3 or 4, so the sheet indexes jump from 2 to 5.
            analysisFieldMissNameData(excelWriter, fieldMissNameSheet, subsId, null);

            // 字段标准稽核:4、字段中文名不一致
            WriteSheet fieldDifferentNameSheet = EasyExcel.writerSheet(6, "表间字段中文名不一致").build();
            analysisFieldDiffNameData(excelWriter, fieldDifferentNameSheet, subsId, null);

            // 字段标准稽核:5、字段英文名不一致
            WriteSheet fieldDifferentENSheet = EasyExcel.writerSheet(7, "表间字段英文名不一致").build();
            analysisFieldDiffENData(excelWriter, fieldDifferentENSheet, subsId, null);

            // 字段标准稽核:6、字段类型长度不一致
            WriteSheet fieldDifferentLenSheet = EasyExcel.writerSheet(8, "表间字段类型长度不一致").build();
            analysisFieldDiffLenData(excelWriter, fieldDifferentLenSheet, subsId, null);

            // 字段标准稽核:7、字段中文名乱码
            WriteSheet fieldMessyNameSheet = EasyExcel.writerSheet(9, "字段中文名乱码").build();
            analysisFieldMessyNameData(excelWriter, fieldMessyNameSheet, subsId, null);

            // finish completes the workbook. Setting excelWriter to null keeps the catch block
            // from calling finish a second time if the wiki step throws.
            excelWriter.finish();
            excelWriter = null;


            WikiSubsPage excelPage = new WikiSubsPage();
            // The wiki title is the file name with its xlsx extension text removed.
            excelPage.setDocTitle(fileName.replaceAll(".xlsx",""));
            excelPage.setSubsId(subsId);
            excelPage.setDocType("xlsx");
            excelPage.setDocVersion(today);
            // The tag is a JSON array literal holding one tag. String.format has no arguments
            // here, so the text passes through as written.
            excelPage.setDocTag(String.format("[\"表模型落标分析\"]"));
            excelPage.setLoginUserId(template.getLoginUserId());

            // Registration runs after finish, so the file handed to the wiki console is already
            // complete.
            saveToWikiConsole(subsId, template, targetFile, excelPage, conn);

            // Only one file is produced; it is wrapped in a list to fit this method's return type.
            return Arrays.asList(targetFile);
        } catch (Exception e) {
            // A writer that is still non-null means the failure happened before or during filling,
            // so it is finished here before the exception is rethrown.
            if (excelWriter != null) {
                excelWriter.finish();
            }
            // The error is logged, then rethrown as an unchecked exception with the same message
            // and the original as cause.
            logger.error("表模型落标分析报告生成异常 " + e.getMessage(), e);
            throw new RuntimeException("表模型落标分析报告生成异常 " + e.getMessage(), e);
        } finally {
            // Runs on success and on failure; conn is still null if getConnection itself threw.
            connTool.releaseConnection(conn);
        }
    }


    /**
     * 表模型落标分析-填充第一个sheet -- 对标分析
     */
    public AnalysisIndexExcelDataDTO querySysAnalysisIndexData(String subsId, String appId) {
        // Thin delegate that needs modelTableInfoService to be set. appId is passed through as
        // given: null from generateDoc, the application's id from generateAppDoc.
        AnalysisIndexExcelDataDTO data = modelTableInfoService.querySysAnalysisIndexData(subsId, appId);
        return data;
    }

    /**
     * Ceiling division of size by loadPageSize. For example, 1250 gives 1250/500 = 2 with
     * remainder 250, so the result is 3. A size of 1000 gives exactly 2, and 0 gives 0.
     */
    private int calcLoop(int size) {
        int loop = size / loadPageSize;
        if (size % loadPageSize > 0) {
            return loop + 1;
        }
        return loop;
    }


    /**
     * 表模型落标分析-填充第二个sheet -- 字段标准稽核
     */
    public void analysisFieldData(ExcelWriter excelWriter, WriteSheet sheet, String subsId, String appId) {
        // Page size is set before the first query. The service writes the row count back into
        // param, which is why getTotal is read only after the call.
        ModelTableInfoDTO param = new ModelTableInfoDTO();
        param.setSubsId(subsId);
        param.setAppId(appId);
        param.setSize(loadPageSize);
        List<AnalysisFieldExcelDataDTO> list = modelTableInfoService.querySysFieldCheckByPage(param);
        int total = param.getTotal();
        // Below 500 rows the first result is all there is. From 500 rows up, calcLoop fixes the
        // page count: total 1250 gives loop 3, so pages 2 and 3 are fetched, while total 500 gives
        // loop 1 and the loop body is skipped.
        if (total < loadPageSize) {
            excelWriter.fill(list, sheet);
        } else {
            // The first page's rows are written in both branches before any further page is
            // requested.
            excelWriter.fill(list, sheet);
                int loop = calcLoop(total);
                // Starts at 2 because the first page's rows were filled above. The same param
                // object is reused, and only its page number changes.
                for (int i = 2; i <= loop; i++) {
                    int page = i;
                    param.setPage(page);
                    list = modelTableInfoService.querySysFieldCheckByPage(param);
                    // Repeated fill calls on the same WriteSheet continue the list rows after the
                    // previous batch instead of overwriting them.
                    excelWriter.fill(list, sheet);
                }
            }
        }

    /**
     * 表模型落标分析-填充第三个sheet -- 差异表清单
     */
    public void analysisTableData(ExcelWriter excelWriter, WriteSheet sheet, String subsId, String appId) {
        // Same paging pattern as analysisFieldData, but it queries table-level check rows into the
        // difference-table sheet.
        ModelTableInfoDTO param = new ModelTableInfoDTO();
        param.setSubsId(subsId);
        param.setAppId(appId);
        param.setSize(loadPageSize);
        List<AnalysisTableExcelDataDTO> list = modelTableInfoService.querySysTableCheckByPage(param);
        // The total comes back through param from the table query and drives the page count.
        int total = param.getTotal();
        if (total < loadPageSize) {
            excelWriter.fill(list, sheet);
        } else {
            excelWriter.fill(list, sheet);
                int loop = calcLoop(total);
                for (int i = 2; i <= loop; i++) {
                    int page = i;
                    param.setPage(page);
                    list = modelTableInfoService.querySysTableCheckByPage(param);
                    excelWriter.fill(list, sheet);
                }
            }
        }

    // 表模型落标分析-填充第六个sheet -- 字段中文名缺失
    public void analysisFieldMissNameData(ExcelWriter excelWriter, WriteSheet sheet, String subsId, String appId) {
        // Same paging pattern, applied to fields whose Chinese name is missing.
        ModelTableInfoDTO param = new ModelTableInfoDTO();
        param.setSubsId(subsId);
        param.setAppId(appId);
        param.setSize(loadPageSize);
        List<AnalysisFieldExcelDataDTO> list = modelTableInfoService.querySysFieldMissNameCheckByPage(param);
        // Totals below 500 need a single fill. Larger totals loop from page 2 up to
        // calcLoop(total).
        int total = param.getTotal();
        if (total < loadPageSize) {
            excelWriter.fill(list, sheet);
        } else {
            excelWriter.fill(list, sheet);
            int loop = calcLoop(total);
            for (int i = 2; i <= loop; i++) {
                int page = i;
                param.setPage(page);
                list = modelTableInfoService.querySysFieldMissNameCheckByPage(param);
                excelWriter.fill(list, sheet);
            }
        }
    }

    /**
     * 表模型落标分析-填充第七个sheet -- 表间字段中文名不一致
     */
    public void analysisFieldDiffNameData(ExcelWriter excelWriter, WriteSheet sheet, String subsId, String appId) {
        // Same paging pattern, applied to fields whose Chinese name differs between tables.
        ModelTableInfoDTO param = new ModelTableInfoDTO();
        param.setSubsId(subsId);
        param.setAppId(appId);
        param.setSize(loadPageSize);
        List<AnalysisFieldExcelDataDTO> list = modelTableInfoService.querySysFieldDiffNameCheckByPage(param);
        // The total is read after the first query because the service sets it on param.
        int total = param.getTotal();
        if (total < loadPageSize) {
            excelWriter.fill(list, sheet);
        } else {
            excelWriter.fill(list, sheet);
            int loop = calcLoop(total);
            for (int i = 2; i <= loop; i++) {
                int page = i;
                param.setPage(page);
                list = modelTableInfoService.querySysFieldDiffNameCheckByPage(param);
                excelWriter.fill(list, sheet);
            }
        }
    }

    /**
     * 表模型落标分析-填充第八个sheet -- 表间字段英文名不一致
     */
    public void analysisFieldDiffENData(ExcelWriter excelWriter, WriteSheet sheet, String subsId, String appId) {

        // Same paging pattern, applied to fields whose English name differs between tables.
        ModelTableInfoDTO param = new ModelTableInfoDTO();
        param.setSubsId(subsId);
        param.setAppId(appId);
        param.setSize(loadPageSize);

        List<AnalysisFieldExcelDataDTO> list = modelTableInfoService.querySysFieldDiffENCheckByPage(param);
        // With total 501, calcLoop returns 2, so exactly one extra page is fetched after the first
        // fill.
        int total = param.getTotal();
        if (total < loadPageSize) {
            excelWriter.fill(list, sheet);
        } else {
            excelWriter.fill(list, sheet);
            int loop = calcLoop(total);
            for (int i = 2; i <= loop; i++) {
                int page = i;
                param.setPage(page);
                list = modelTableInfoService.querySysFieldDiffENCheckByPage(param);
                excelWriter.fill(list, sheet);
            }
        }
    }

    /**
     * 表模型落标分析-填充第九个sheet -- 表间字段类型长度不一致
     */
    public void analysisFieldDiffLenData(ExcelWriter excelWriter, WriteSheet sheet, String subsId, String appId) {

        // Same paging pattern, applied to fields whose type or length differs between tables.
        ModelTableInfoDTO param = new ModelTableInfoDTO();
        param.setSubsId(subsId);
        param.setAppId(appId);
        param.setSize(loadPageSize);

        List<AnalysisFieldExcelDataDTO> list = modelTableInfoService.querySysFieldDiffLenCheckByPage(param);
        // The total from the first query decides whether more pages are requested at all.
        int total = param.getTotal();
        if (total < loadPageSize) {
            excelWriter.fill(list, sheet);
        } else {
            excelWriter.fill(list, sheet);
            int loop = calcLoop(total);
            for (int i = 2; i <= loop; i++) {
                int page = i;
                param.setPage(page);
                list = modelTableInfoService.querySysFieldDiffLenCheckByPage(param);
                excelWriter.fill(list, sheet);
            }
        }
    }

    /**
     * 表模型落标分析-填充第十个sheet -- 字段中文名乱码
     */
    public void analysisFieldMessyNameData(ExcelWriter excelWriter, WriteSheet sheet, String subsId, String appId) {

        // Same paging pattern, applied to fields whose Chinese name is garbled.
        ModelTableInfoDTO param = new ModelTableInfoDTO();
        param.setSubsId(subsId);
        param.setAppId(appId);
        param.setSize(loadPageSize);

        List<AnalysisFieldExcelDataDTO> list = modelTableInfoService.querySysFieldMessyNameCheckByPage(param);
        // The last detail sheet; its fills follow all earlier sheets on the same writer.
        int total = param.getTotal();
        if (total < loadPageSize) {
            excelWriter.fill(list, sheet);
        } else {
            excelWriter.fill(list, sheet);
            int loop = calcLoop(total);
            for (int i = 2; i <= loop; i++) {
                int page = i;
                param.setPage(page);
                list = modelTableInfoService.querySysFieldMessyNameCheckByPage(param);
                excelWriter.fill(list, sheet);
            }
        }
    }

    /**
     * Application-level variant. It resolves the owning subsystem from the app row and passes both
     * subsId and appId to every query. It saves no SSubsIndex records and returns the single file
     * directly.
     */
    @Override
    public File generateAppDoc(PaasDocTemplate template, String appId, File baseDir, IConnPool connTool, Map<String, Object> extParams) {

        // Declared outside the try for the same cleanup reasons as in generateDoc.
        Connection conn = null;
        ExcelWriter excelWriter = null;
        try {
            conn = connTool.getConnection();

            File currentFile = getDocDirPath(template, baseDir, conn);
            if(!currentFile.exists()){
                currentFile.mkdirs();
            }

            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
            PaasAppsInfo appInfo = paasAppsInfoDao.queryByAppId(appId);
            // The application row supplies the subsystem id used in every service query alongside
            // appId.
            String subsId = appInfo.getSubsId();

            // Sets the shared service field that the query and paged-fill methods below depend on.
            modelTableInfoService = SpringContextUtils.getBean(ModelTableInfoService.class);


            String today = CurrentDateUtil.getTodayDate();

            // Built from the application bean instead of a subsystem bean.
            Map<String, Object> subsInfoMap = BeanUtility.bean2Map(appInfo);

            // subsName is overwritten with the application name, so a name template written with a
            // subsName placeholder shows the app name.
            subsInfoMap.put("subsName",appInfo.getAppName());
            String fileName = template.getDocName();
            if(StringUtils.isNotBlank(template.getDocNameTemplate())){
                fileName = renderDocName(template.getDocNameTemplate(), subsInfoMap);
            }

            DocTemplateRepoPullQueueExecutor.syncRun();
            String excelTemplatePath = DocTemplateRepoPullQueueExecutor.getDocTemplatePath();

            File templateFile = new File(excelTemplatePath, template.getDocFile());

            File targetFile = new File(currentFile, fileName);

            // Same template-based writer as the subsystem path; it is completed by finish below.
            excelWriter = EasyExcel.write(targetFile).withTemplate(templateFile).build();

            // 填第一个sheet
            WriteSheet indexSheet = EasyExcel.writerSheet(0,"对标分析").build();
            // The summary DTO's subsystem name and code are replaced with the application's name
            // and code before filling.
            AnalysisIndexExcelDataDTO indexData = querySysAnalysisIndexData(subsId, appId);
            indexData.setSubsName(appInfo.getAppName());
            indexData.setSubsCode(appInfo.getAppCode());
            indexData.setToday(today);
            excelWriter.fill(indexData, indexSheet);

            // 字段标准稽核:1、字段分析
            WriteSheet fieldSheet = EasyExcel.writerSheet(1, "字段标准稽核").build();
            // Each detail sheet uses the same sheet indexes as generateDoc, with both ids passed
            // to the query.
            analysisFieldData(excelWriter, fieldSheet, subsId, appId);

            // 字段标准稽核:2、表信息
            WriteSheet tableSheet = EasyExcel.writerSheet(2, "差异表信息").build();
            analysisTableData(excelWriter, tableSheet, subsId, appId);

            // 字段标准稽核:3、字段中文名缺失
            WriteSheet fieldMissNameSheet = EasyExcel.writerSheet(5, "字段中文名缺失").build();
            analysisFieldMissNameData(excelWriter, fieldMissNameSheet, subsId, appId);

            // 字段标准稽核:4、字段中文名不一致
            WriteSheet fieldDifferentNameSheet = EasyExcel.writerSheet(6, "表间字段中文名不一致").build();
            analysisFieldDiffNameData(excelWriter, fieldDifferentNameSheet, subsId, appId);

            // 字段标准稽核:5、字段英文名不一致
            WriteSheet fieldDifferentENSheet = EasyExcel.writerSheet(7, "表间字段英文名不一致").build();
            analysisFieldDiffENData(excelWriter, fieldDifferentENSheet, subsId, appId);

            // 字段标准稽核:6、字段类型长度不一致
            WriteSheet fieldDifferentLenSheet = EasyExcel.writerSheet(8, "表间字段类型长度不一致").build();
            analysisFieldDiffLenData(excelWriter, fieldDifferentLenSheet, subsId, appId);

            // 字段标准稽核:7、字段中文名乱码
            WriteSheet fieldMessyNameSheet = EasyExcel.writerSheet(9, "字段中文名乱码").build();
            analysisFieldMessyNameData(excelWriter, fieldMessyNameSheet, subsId, appId);

            // Nulling the writer after finish keeps the catch block from finishing it again if the
            // wiki step throws.
            excelWriter.finish();
            excelWriter = null;

            WikiSubsPage excelPage = new WikiSubsPage();
            excelPage.setDocTitle(fileName.replaceAll(".xlsx",""));
            // The wiki page is keyed by the application id instead of a subsystem id.
            excelPage.setSubsId(appInfo.getAppId());
            excelPage.setDocType("xlsx");
            excelPage.setDocVersion(today);
            excelPage.setDocTag(String.format("[\"表模型落标分析\"]"));
            excelPage.setLoginUserId(template.getLoginUserId());

            // Registered under the application id, after the workbook is complete.
            saveToWikiConsole(appInfo.getAppId(), template, targetFile, excelPage, conn);

            // Returned as a single File, matching generateAppDoc's return type.
            return targetFile;
        } catch (Exception e) {
            if (excelWriter != null) {
                excelWriter.finish();
            }
            logger.error("表模型落标分析报告生成异常 " + e.getMessage(), e);
            throw new RuntimeException("表模型落标分析报告生成异常 " + e.getMessage(), e);
        } finally {
            // Releases the connection on every path, including when conn is still null.
            connTool.releaseConnection(conn);
        }
    }


}
