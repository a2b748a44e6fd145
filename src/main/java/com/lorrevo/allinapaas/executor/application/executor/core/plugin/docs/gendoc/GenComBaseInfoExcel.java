/*
 * Exports component base information of one subsystem into an Excel file built from a template and
 * registers it as a Wiki page of that subsystem. generateDoc looks up the subsystem through a
 * Spring service and fills a name context with its fields plus today's dates. It then pulls the
 * template repository and lets fillSheetData write component rows in pages of loadPageSize,
 * counted by calcLoop. The written file is saved to the Wiki console over the same connection and
 * returned as a one-element list; the app-level generateAppDoc returns null.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.gendoc;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.lorrevo.allinapaas.design.console.facade.SSubsInfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.SSubsInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasDocTemplate;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.WikiSubsPage;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.git.queue.DocTemplateRepoPullQueueExecutor;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinrdm.sam.console.facade.ComBaseInfoService;
import com.lorrevo.allinrdm.sam.console.facade.dto.ComBaseInfoDTO;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import java.io.File;
import java.sql.Connection;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class GenComBaseInfoExcel implements DocGenerate {

    /**
     * Rows per service query, and the unit calcLoop counts pages in.
     */
    private final int loadPageSize = 500;

    @Override
    public List<File> generateDoc(PaasDocTemplate template, String subsId, File baseDir, IConnPool connTool, Map<String, Object> extParams) {
        Connection conn = null;
        try {
            SSubsInfoService sSubsInfoService = SpringContextUtils.getBean(SSubsInfoService.class);
            conn = connTool.getConnection();

            // 确定导出文件路径
            File currentFile = getDocDirPath(template, baseDir, conn);

            if (!currentFile.exists()) {
                currentFile.mkdirs();
            }

            SSubsInfoDTO subsInfo = new SSubsInfoDTO();
            subsInfo.setSubsId(subsId);
            subsInfo = sSubsInfoService.queryByPk(subsInfo);

            // A missing subsystem yields an empty DTO, so the name map and file name are still
            // built, with empty subsystem fields.
            if (subsInfo == null) {
                subsInfo = new SSubsInfoDTO();
            }

            String loginUserId = template.getLoginUserId();

            // 请求上下文数据
            String today = CurrentDateUtil.getTodayDate();
            String todayTime = CurrentDateUtil.getTodayDateEx2();

            Map<String, Object> subsInfoMap = BeanUtility.bean2Map(subsInfo);
            subsInfoMap.put("today", today);
            subsInfoMap.put("todayTime", todayTime);

            // 确定导出文件名称
            String fileName = template.getDocName();
            if (StringUtils.isNotBlank(template.getDocNameTemplate())) {
                fileName = renderDocName(template.getDocNameTemplate(), subsInfoMap);
            }

            // The template repository is pulled synchronously before its path is resolved.
            DocTemplateRepoPullQueueExecutor.syncRun();
            String excelTemplatePath = DocTemplateRepoPullQueueExecutor.getDocTemplatePath();
            File templateFile = new File(excelTemplatePath, template.getDocFile());

            File targetFile = new File(currentFile, fileName);

            //构建excelWriter
            ExcelWriter excelWriter = EasyExcel.write(targetFile).withTemplate(templateFile).build();
            try {
                //构建字段数据sheet
                WriteSheet fieldSheet = EasyExcel.writerSheet(0, null).build();
                fillSheetData(excelWriter, fieldSheet, subsId);
            } finally {
                // Finishing in finally ensures the output file is written out even if filling
                // fails.
                excelWriter.finish();
            }

            // 生成到Wiki子系统路径下
            WikiSubsPage excelPage = new WikiSubsPage();
            excelPage.setDocTitle(fileName.replaceAll(".xlsx", ""));
            excelPage.setSubsId(subsId);
            excelPage.setDocType("xlsx");
            excelPage.setDocVersion(today);
            excelPage.setDocTag(String.format("[\"组件信息\"]"));
            excelPage.setLoginUserId(loginUserId);

            saveToWikiConsole(subsId, template, targetFile, excelPage, conn);

            return Arrays.asList(targetFile);
        } catch (Exception e) {
            // Failures are logged and rethrown unchecked; the connection is released in finally
            // either way.
            logger.error("组件信息生成异常 " + e.getMessage(), e);
            throw new RuntimeException("组件信息生成异常 " + e.getMessage(), e);
        } finally {
            connTool.releaseConnection(conn);
        }
    }

    /**
     * Pages through the subsystem's components using the service taken from the Spring context and
     * fills them into the sheet.
     */
    public void fillSheetData(ExcelWriter excelWriter, WriteSheet sheet, String subsId) {
        ComBaseInfoService comBaseInfoService = SpringContextUtils.getBean(ComBaseInfoService.class);

        ComBaseInfoDTO param = new ComBaseInfoDTO(); // 导出表格用的分页参数
        param.setSubsId(subsId);
        param.setSize(loadPageSize);
        List<ComBaseInfoDTO> list = comBaseInfoService.queryListByPage(param);
        int total = 0;
        // The total count comes back on each returned row, so it is taken from the first; an empty
        // first page leaves total 0, and the empty list is filled.
        if (CollectionUtils.isNotEmpty(list)) {
            total = list.get(0).getTotal();
        }
        if (total < loadPageSize) {
            excelWriter.fill(list, sheet);
        } else {
            excelWriter.fill(list, sheet);
            int loop = calcLoop(total);
            // Page 1 came from the first query, so later pages start at 2; a total of 500 gives
            // loop 1 and no further query, while 501 gives loop 2 and one more query.
            for (int i = 2; i <= loop; i++) {
                int page = i;
                param.setPage(page);
                list = list = comBaseInfoService.queryListByPage(param);
                excelWriter.fill(list, sheet);
            }
        }
    }

    /**
     * Pages needed for size rows, rounded up: 1234 rows give 2 full pages plus 234 left over, so
     * 3.
     */
    private int calcLoop(int size) {
        int loop = size / loadPageSize;
        if (size % loadPageSize > 0) return loop + 1;
        else return loop;
    }

    @Override
    public File generateAppDoc(PaasDocTemplate template, String appId, File baseDir, IConnPool connTool, Map<String, Object> extParams) {
        return null;
    }
}
