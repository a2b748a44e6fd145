/*
 * Builds an Excel requirement list for one application from a template workbook. generateAppDoc
 * borrows a pooled connection and loads the app record and, when one exists, its subscription
 * record. It merges both into a map used to render the output file name. It then runs the template
 * repository executor, opens the named template and hands the writer to fillRdmRequireList, which
 * queries requirements by app id and fills sheet 0. The writer is finished and the connection
 * released in finally blocks, so both happen on success and on failure.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.gendoc;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasDocTemplate;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.git.queue.DocTemplateRepoPullQueueExecutor;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinrdm.project.console.facade.RdmRequirementInfoService;
import com.lorrevo.allinrdm.project.console.facade.dto.RdmRequirementInfoDTO;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import java.io.File;
import java.sql.Connection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * EXCEL文档导出
 */
public class GenRdmRequireExcel implements DocGenerate {

    /**
     * 文档导出实现
     *
     * @param template
     * @param subsId
     * @param baseDir 基础路径(用户目录/docs/)
     * @param connTool
     * @param extParams 添加可扩展的参数
     * @return
     */
    @Override
    public List<File> generateDoc(PaasDocTemplate template, String subsId, File baseDir, IConnPool connTool, Map<String, Object> extParams) {
        // Produces no file list; this generator's output comes only from generateAppDoc.
        return null;
    }

    /**
     * Writes every requirement row the service returns for the app into the given sheet.
     * A null or empty result is replaced by an empty list, so fill always receives a non-null
     * collection.
     */
    public void fillRdmRequireList(ExcelWriter excelWriter, WriteSheet sheet, String appId) {

        // The service is looked up from the Spring context on every call rather than held in a
        // field, so this method needs no prior setup before it is called.
        RdmRequirementInfoService rdmService = SpringContextUtils.getBean(RdmRequirementInfoService.class);
        RdmRequirementInfoDTO param = new RdmRequirementInfoDTO();
        param.setAppId(appId);
        List<RdmRequirementInfoDTO> rows = rdmService.queryList(param);
        if (CollectionUtils.isEmpty(rows)) {
            rows = Collections.emptyList();
        }

        // EasyExcel fills the list placeholders of the passed sheet, with one row for each element
        // in result order.
        excelWriter.fill(rows, sheet);
    }

    /**
     * 文档导出实现
     * @param template
     * @param appId
     * @param baseDir 基础路径(用户目录/docs/)
     * @param connTool
     * @param extParams 添加可扩展的参数
     * @return
     */
    @Override
    public File generateAppDoc(PaasDocTemplate template, String appId, File baseDir, IConnPool connTool, Map<String, Object> extParams) {

        Connection conn = null;
        try{
            conn = connTool.getConnection();
            // The per-template output directory comes from the shared helper and is created with
            // any missing parents before the target file is placed in it.
            File currentFile = getDocDirPath(template, baseDir, conn);
            if(!currentFile.exists()){
                currentFile.mkdirs();
            }

            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
            SSubsInfoDao sSubsInfoDao = new SSubsInfoDao(conn);
            PaasAppsInfo appInfo = paasAppsInfoDao.queryByAppId(appId);

            // Starts as an empty bean so bean2Map below never receives null; it is replaced only
            // when the app record exists.
            SSubsInfo subsInfo = new SSubsInfo();
            if(appInfo != null){
                subsInfo = sSubsInfoDao.querySSubsInfoWithKeys(appInfo.getSubsId());
            }else{
                // With no app record both beans stay empty, so the name template renders without
                // app or subscription values.
                appInfo = new PaasAppsInfo();
            }

            // 应用信息
            String subsId = subsInfo.getSubsId();

            String today = CurrentDateUtil.getTodayDate();
            String todayTime = CurrentDateUtil.getTodayDateEx2();
            Map<String, Object> subsInfoMap = BeanUtility.bean2Map(subsInfo);
            Map<String, Object> appInfoMap = BeanUtility.bean2Map(appInfo);
            appInfoMap.put("today" , today);
            appInfoMap.put("todayTime" , todayTime);

            // 添加应用信息
            appInfoMap.putAll(subsInfoMap);
            // 加载excel导出模板信息
            String fileName = template.getDocName();
            // The name template is rendered against the app fields plus today and todayTime, with
            // subscription fields merged over them so that same-named subscription keys win. A
            // blank template keeps the plain doc name.
            if(StringUtils.isNotBlank(template.getDocNameTemplate())){
                fileName = renderDocName(template.getDocNameTemplate(), appInfoMap);
            }

            // The executor is run synchronously before its path is read, so the template lookup
            // below happens only after that run has completed.
            DocTemplateRepoPullQueueExecutor.syncRun();
            String excelTemplatePath = DocTemplateRepoPullQueueExecutor.getDocTemplatePath();
            File templateFile = new File(excelTemplatePath, template.getDocFile());
            File targetFile = new File(currentFile, fileName);
            // The template is resolved relative to the repository path, and the output is written
            // inside the per-template directory under the rendered name.
            ExcelWriter excelWriter = EasyExcel.write(targetFile).withTemplate(templateFile).build();
            WriteSheet sheet = EasyExcel.writerSheet(0, null).build();
            try {
                fillRdmRequireList(excelWriter, sheet, appId);
            } finally {
                // Finishing in finally flushes and closes the output file even when the query or
                // the fill throws.
                excelWriter.finish();
            }
            return targetFile;
        } catch (Exception e ) {
            // Any failure, from the DAOs, the repository run or the fill, is logged and rethrown
            // unchecked with the original as its cause.
            logger.error("前端应用菜单导出异常 "+e.getMessage(), e);
            throw new RuntimeException("前端应用菜单导出异常 " + e.getMessage(), e);
        } finally {
            // The borrowed connection goes back to the pool on every path, including after a
            // failure.
            connTool.releaseConnection(conn);
        }
    }
}
