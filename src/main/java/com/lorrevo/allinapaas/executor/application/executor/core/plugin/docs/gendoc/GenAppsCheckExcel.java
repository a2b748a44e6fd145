/*
 * Exports application check results for one application into an Excel file built from a template,
 * then registers that file as a Wiki page of the application's subsystem. generateAppDoc takes a
 * pooled connection, resolves the output folder, and loads the app and its subsystem. It then
 * finds the check batch, builds the file name and template path, and hands row writing to
 * appsCheckData, which pages through results in steps of loadPageSize using calcLoop. The DAO used
 * for paging lives in a field that generateAppDoc sets before calling appsCheckData, so
 * appsCheckData works only after that assignment. Subsystem-level generation through generateDoc
 * returns null.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.gendoc;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.AppsCheckLogDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.AppsCheckLog;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasDocTemplate;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.WikiSubsPage;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.git.queue.DocTemplateRepoPullQueueExecutor;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.BeanUtility;

import java.io.File;
import java.sql.Connection;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class GenAppsCheckExcel implements DocGenerate {

    /**
     * Rows fetched per query; a first result whose total is below this count is treated as the
     * whole result.
     */
    private final int loadPageSize = 500;

    /**
     * Assigned from the connection on each call of generateAppDoc and read by appsCheckData; null
     * until then.
     */
    private AppsCheckLogDao appsCheckLogDao = null;

    @Override
    public List<File> generateDoc(PaasDocTemplate template, String subsId, File baseDir, IConnPool connTool, Map<String, Object> extParams) {
        return null;
    }

    /**
     * Number of pages needed for size rows, rounded up: 1234 gives 1234/500 = 2 with remainder
     * 234, so 3; 1000 gives exactly 2; 0 gives 0.
     */
    private int calcLoop(int size) {
        int loop = size / loadPageSize;
        if (size % loadPageSize > 0) return loop + 1;
        else return loop;
    }

    /**
     * Writes every check-log row of the given app and batch to the sheet page by page, so the
     * whole result is never held at once.
     */
    public void appsCheckData(ExcelWriter excelWriter, WriteSheet sheet, String appId, String batchSerialNo) {
        AppsCheckLog param = new AppsCheckLog(); // 导出表格用的分页参数
        param.setAppId(appId);
        param.setBatchSerialNo(batchSerialNo);
        param.setSize(loadPageSize);
        List<AppsCheckLog> list = appsCheckLogDao.queryListByPage(param);
        // The total row count is read back from param after the first query, which is where the
        // DAO reports it.
        int total = param.getTotal();
        // A total below one page means the first query already returned every row.
        if (total < loadPageSize) {
            excelWriter.fill(list, sheet);
        } else {
            excelWriter.fill(list, sheet);
            int loop = calcLoop(total);
            // The first query, made without a page number, supplies the first rows, so fetching
            // starts at page 2; with total 1234, loop is 3 and pages 2 and 3 are requested, each
            // fill continuing the list in the sheet.
            for (int i = 2; i <= loop; i++) {
                int page = i;
                param.setPage(page);
                list = appsCheckLogDao.queryListByPage(param);
                excelWriter.fill(list, sheet);
            }
        }
    }

    @Override
    public File generateAppDoc(PaasDocTemplate template, String appId, File baseDir, IConnPool connTool, Map<String, Object> extParams) {
        Connection conn = null;
        try {
            conn = connTool.getConnection();

            // 确定导出文件路径
            File currentFile = getDocDirPath(template, baseDir, conn);

            if (!currentFile.exists()) {
                currentFile.mkdirs();
            }

            FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
            SSubsInfoDao sSubsInfoDao = new SSubsInfoDao(conn);

            // Must be assigned before appsCheckData runs, since that method pages through this
            // DAO.
            appsCheckLogDao = new AppsCheckLogDao(conn);

            // 获取应用信息
            PaasAppsInfo appInfo = paasAppsInfoDao.queryByAppId(appId);

            // 获取子系统信息
            SSubsInfo subsInfo = sSubsInfoDao.querySSubsInfoWithKeys(appInfo.getSubsId());
            String subsId = subsInfo.getSubsId();

            FlowInstMaster instBatchParam = new FlowInstMaster();
            instBatchParam.setAppId(appId);
            instBatchParam.setBatchId("APPS-CHECK");
            // Flow instances of this app under the APPS-CHECK batch id; the first one's serial
            // number selects which check run is exported, and with none found the serial number
            // stays null.
            List<FlowInstMaster> instBatchList = flowInstMasterDao.queryList(instBatchParam);
            String batchSerialNo = null;
            if (CollectionUtils.isNotEmpty(instBatchList)) {
                batchSerialNo = instBatchList.get(0).getBatchSerialNo();
            }

            // 请求上下文数据
            String today = CurrentDateUtil.getTodayDate();
            String todayTime = CurrentDateUtil.getTodayDateEx2();

            Map<String, Object> subsInfoMap = BeanUtility.bean2Map(subsInfo);
            Map<String, Object> appInfoMap = BeanUtility.bean2Map(appInfo);
            appInfoMap.put("today", today);
            appInfoMap.put("todayTime", todayTime);
            // Subsystem fields are merged last, so on a key clash they override the app's values,
            // including today and todayTime.
            appInfoMap.putAll(subsInfoMap);

            // 确定导出文件名称
            String fileName = template.getDocName();
            if (StringUtils.isNotBlank(template.getDocNameTemplate())) {
                fileName = renderDocName(template.getDocNameTemplate(), appInfoMap);
            }

            // The template repository is pulled synchronously first, so the template path resolved
            // below points at current files.
            DocTemplateRepoPullQueueExecutor.syncRun();
            String excelTemplatePath = DocTemplateRepoPullQueueExecutor.getDocTemplatePath();
            File templateFile = new File(excelTemplatePath, template.getDocFile());

            File targetFile = new File(currentFile, fileName);

            //构建excelWriter
            ExcelWriter excelWriter = EasyExcel.write(targetFile).withTemplate(templateFile).build();
            try {
                //构建字段数据sheet
                WriteSheet fieldSheet = EasyExcel.writerSheet(0, null).build();
                appsCheckData(excelWriter, fieldSheet, appId, batchSerialNo);
            } finally {
                // Finishing in finally closes the writer and flushes the file even when filling
                // throws.
                excelWriter.finish();
            }

            // 生成到Wiki子系统路径下
            WikiSubsPage excelPage = new WikiSubsPage();
            // The Wiki title is the file name without .xlsx, and the version is today's date.
            excelPage.setDocTitle(fileName.replaceAll(".xlsx", ""));
            excelPage.setSubsId(subsId);
            excelPage.setDocType("xlsx");
            excelPage.setDocVersion(today);
            excelPage.setDocTag(String.format("[\"应用校验结果\"]"));
            excelPage.setLoginUserId(template.getLoginUserId());

            saveToWikiConsole(subsId, template, targetFile, excelPage, conn);

            return targetFile;
        } catch (Exception e) {
            // Any failure is logged and rethrown unchecked with its cause attached; the finally
            // block still releases the connection.
            logger.error("应用校验结果生成异常 " + e.getMessage(), e);
            throw new RuntimeException("应用校验结果生成异常 " + e.getMessage(), e);
        } finally {
            connTool.releaseConnection(conn);
        }
    }
}
