/*
 * Builds an Excel report of modules for a subsystem or project from a workbook template.
 * generateDoc resolves the output directory and loads the subsystem record to build the file-name
 * variables. It then opens an EasyExcel writer on the template and passes it to fillModuleList,
 * which queries the modules and fills the first sheet; generateAppDoc produces no file.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.gendoc;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasDocTemplate;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.git.queue.DocTemplateRepoPullQueueExecutor;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allintcp.sdk.bi.facade.operation.RdmModuleInfoService;
import com.lorrevo.allintcp.sdk.bi.facade.operation.dto.RdmModuleInfoDTO;
import com.lorrevo.allintcp.sdk.types.ModuleLevelEnum;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import java.io.File;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class GenRdmModuleExcel implements DocGenerate {

    /**
     * Any failure is logged and rethrown unchecked, and the pooled connection is released in every
     * case.
     */
    @Override
    public List<File> generateDoc(PaasDocTemplate template, String subsId, File baseDir, IConnPool connTool, Map<String, Object> extParams) {

        Connection conn = null;
        try {
            conn = connTool.getConnection();
            File currentFile = getDocDirPath(template, baseDir, conn);
            // 如果文件不存在，则创建
            if (!currentFile.exists()) {
                currentFile.mkdirs();
            }
            // 获取系统信息
            SSubsInfoDao sSubsInfoDao = new SSubsInfoDao(conn);
            SSubsInfo subsInfo = sSubsInfoDao.querySSubsInfoWithKeys(subsId);
            // 如果为空，使用空的系统信息
            if (subsInfo == null) {
                subsInfo = new SSubsInfo();
            }
            String projectId = MapUtils.getString(extParams, "projectId");
            String projectName = MapUtils.getString(extParams, "projectName");
            // A non-blank projectId replaces the subsystem id and name, but only in the map used
            // for the file name; the module query below still receives the original subsId.
            if (StringUtils.isNotBlank(projectId)) {
                subsInfo.setSubsId(projectId);
                subsInfo.setSubsName(projectName);
            }

            String today = CurrentDateUtil.getTodayDate();
            String todayTime = CurrentDateUtil.getTodayDateEx2();
            // The subsystem fields plus today and todayTime are the variables the file-name
            // template can use.
            Map<String, Object> subsInfoMap = BeanUtility.bean2Map(subsInfo);
            subsInfoMap.put("today", today);
            subsInfoMap.put("todayTime", todayTime);
            String fileName = template.getDocName();
            if (StringUtils.isNotBlank(template.getDocNameTemplate())) {
                fileName = renderDocName(template.getDocNameTemplate(), subsInfoMap);
            }
            // 先同步模版
            DocTemplateRepoPullQueueExecutor.syncRun();
            // Read after the sync call, so the template file is taken from the synced location.
            String excelTemplatePath = DocTemplateRepoPullQueueExecutor.getDocTemplatePath();
            File templateFile = new File(excelTemplatePath, template.getDocFile());

            // 这里的.xlsx 即可以为模板文件名称 也可直接指定为输出的文件名称
            File targetFile = new File(currentFile, fileName);
            ExcelWriter excelWriter = EasyExcel.write(targetFile)
                    .withTemplate(templateFile).build();
            try {
                // Sheet index 0 with no name targets the template's first sheet.
                WriteSheet sheet1 = EasyExcel.writerSheet(0, null).build();
                // 填充模块信息
                fillModuleList(excelWriter, sheet1, subsId, projectId);
            } finally {
                // finish writes out and closes the workbook even if filling throws.
                excelWriter.finish();
            }
            // Always a single-element list holding the one generated file.
            return Arrays.asList(targetFile);
        } catch (Exception e) {
            logger.error("模块导出异常 " + e.getMessage(), e);
            throw new RuntimeException("模块导出异常 " + e.getMessage(), e);
        } finally {
            // conn may still be null here if getConnection failed.
            connTool.releaseConnection(conn);
        }
    }

    /**
     * 填充模块数据
     */
    public void fillModuleList(ExcelWriter excelWriter, WriteSheet sheet, String subsId, String projectId) {
        // The service is fetched from the Spring context on every call, and subsId and projectId
        // go into the query filter as given, null included.
        RdmModuleInfoService rdmModuleInfoService = SpringContextUtils.getBean(RdmModuleInfoService.class);
        RdmModuleInfoDTO param = new RdmModuleInfoDTO();
        param.setSubsId(subsId);
        param.setProjectId(projectId);
        List<RdmModuleInfoDTO> rows = rdmModuleInfoService.queryList(param);
        if (CollectionUtils.isEmpty(rows)) {
            // A null or empty result becomes an empty list, so the template is still filled, with
            // zero rows.
            rows = Collections.emptyList();
        } else {
            for (RdmModuleInfoDTO m : rows) {
                // Module level codes are replaced in place on the returned DTOs by their display
                // names.
                m.setModuleLevel(ModuleLevelEnum.nameByCode(m.getModuleLevel()));
            }
        }
        excelWriter.fill(rows, sheet);
    }

    /**
     * Returns null without reading extParams or opening a connection; module reports come only
     * from generateDoc.
     */
    @Override
    public File generateAppDoc(PaasDocTemplate template, String appId, File baseDir, IConnPool connTool, Map<String, Object> extParams) {

        Connection conn = null;
        File file = null;
        try {
            return file;
        } finally {
            connTool.releaseConnection(conn);
        }
    }
}
