/*
 * Builds a project task distribution workbook from a template, where sheet 0 holds per-assignee
 * summary rows and later sheets hold task lists. generateAppDoc reads projectId, planId and
 * splitUser from extParams and loads the project to render the file name. It queries tasks grouped
 * by assignee in one unbounded page. When splitUser equals the YES code and there are summary
 * rows, it first writes a temporary copy of the template with one cloned, renamed task sheet per
 * assignee, then fills that copy into the target. fillRdmTaskList reads the rdmTaskInfoService
 * field, so generateDoc or generateAppDoc must assign it first.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.gendoc;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.builder.ExcelWriterBuilder;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasDocTemplate;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.git.queue.DocTemplateRepoPullQueueExecutor;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinrdm.dev.console.types.YesOrNO;
import com.lorrevo.allinrdm.project.console.facade.RdmProjectInfoService;
import com.lorrevo.allinrdm.project.console.facade.RdmTaskInfoService;
import com.lorrevo.allinrdm.project.console.facade.dto.RdmProjectInfoDTO;
import com.lorrevo.allinrdm.project.console.facade.dto.RdmTaskInfoDTO;
import com.lorrevo.allinrdm.project.console.types.TaskCategory;
import com.lorrevo.allinrdm.project.console.types.TaskState;
import com.lorrevo.allinrdm.project.console.types.TaskType;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;

import java.io.File;
import java.sql.Connection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * EXCEL文档导出
 */
public class GenRdmTaskAnalysisExcel implements DocGenerate {

    /**
     * Assigned from the Spring context by generateDoc and generateAppDoc; fillRdmTaskList reads it
     * without a lookup of its own, so it is null if neither has run.
     */
    protected RdmTaskInfoService rdmTaskInfoService;

    /**
     * 文档导出实现
     * @param template
     * @param subsId
     * @param baseDir 基础路径(用户目录/docs/)
     * @param connTool
     * @param extParams 添加可扩展的参数
     * @return
     */
    @Override
    public List<File> generateDoc(PaasDocTemplate template, String subsId, File baseDir, IConnPool connTool, Map<String, Object> extParams) {

        // Only assigns the service field; no document list is produced here.
        rdmTaskInfoService = SpringContextUtils.getBean(RdmTaskInfoService.class);
        return null;
    }

    /**
     * Queries tasks for the filter and sets seq to 1..n in result order, so three rows get 1, 2
     * and 3. Category, type and state codes are replaced by their display names before the sheet
     * is filled. The DTOs are modified in place.
     */
    public void fillRdmTaskList(ExcelWriter excelWriter, WriteSheet sheet, RdmTaskInfoDTO taskParam) {

        List<RdmTaskInfoDTO> rows = rdmTaskInfoService.queryList(taskParam);
        if (CollectionUtils.isEmpty(rows)) {
            rows = Collections.emptyList();
        }

        for (int i=0; i<rows.size(); i++) {
            RdmTaskInfoDTO task = rows.get(i);
            task.setSeq(i+1);
            task.setTaskCategory(TaskCategory.nameByCode(task.getTaskCategory()));
            task.setTaskType(TaskType.nameByCode(task.getTaskType()));
            task.setTaskState(TaskState.nameByCode(task.getTaskState()));
        }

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
            // Assigned before anything else so the fillRdmTaskList calls in both branches below
            // find the service.
            rdmTaskInfoService = SpringContextUtils.getBean(RdmTaskInfoService.class);

            conn = connTool.getConnection();
            File currentFile = getDocDirPath(template, baseDir, conn);
            if(!currentFile.exists()){
                currentFile.mkdirs();
            }

            // 项目id
            String projectId = MapUtils.getString(extParams, "projectId");
            // 计划id
            String planId = MapUtils.getString(extParams, "planId");
            // 是否拆分成多个sheet页
            String splitUser = MapUtils.getString(extParams, "splitUser");

            // 项目信息
            RdmProjectInfoService rdmProjectInfoService = SpringContextUtils.getBean(RdmProjectInfoService.class);
            RdmProjectInfoDTO projectInfo = new RdmProjectInfoDTO();
            projectInfo.setProjectId(projectId);
            // The query bean is replaced by the lookup result, which bean2Map then turns into the
            // root map for the name template.
            projectInfo = rdmProjectInfoService.queryByPk(projectInfo);

            String today = CurrentDateUtil.getTodayDate();
            String todayTime = CurrentDateUtil.getTodayDateEx2();
            String time = CurrentDateUtil.getCurrentTime();
            Map<String, Object> rootMap = BeanUtility.bean2Map(projectInfo);
            rootMap.put("today" , today);
            rootMap.put("todayTime" , todayTime);
            // The root map carries project fields plus today, todayTime and time for
            // docNameTemplate.
            rootMap.put("time", time);

            // 加载excel导出模板信息
            String fileName = template.getDocName();
            if(StringUtils.isNotBlank(template.getDocNameTemplate())){
                fileName = renderDocName(template.getDocNameTemplate(), rootMap);
            }

            // 更新模板
            DocTemplateRepoPullQueueExecutor.syncRun();
            String excelTemplatePath = DocTemplateRepoPullQueueExecutor.getDocTemplatePath();
            File templateFile = new File(excelTemplatePath, template.getDocFile());
            File targetFile = new File(currentFile, fileName);

            // 处理分布情况
            RdmTaskInfoDTO taskAnalysisParam = new RdmTaskInfoDTO();
            taskAnalysisParam.setProjectId(projectId);
            taskAnalysisParam.setPlanId(planId);
            // Size is set to Integer.MAX_VALUE so the paged grouping query returns every assignee
            // group in a single page.
            taskAnalysisParam.setSize(Integer.MAX_VALUE);
            // Each map is one assignee summary; its incharge and incharge_name keys are read later
            // to filter tasks and to name sheets.
            List<Map<String, Object>> analysisList = rdmTaskInfoService.queryRdmTaskInchargeGroupByPage(taskAnalysisParam);

            // 按用户拆分成多个sheet页面
            if (StringUtils.equals(splitUser, YesOrNO.YES.getCode())) {
                // 生成临时文件
                String newTmpTemplateID = UUIDUtil.getShortUUID() + ".xlsx";
                // The temporary workbook sits in the output directory under a random short UUID
                // name ending in .xlsx.
                String excelTempFile = currentFile.getAbsolutePath() + File.separator + newTmpTemplateID;
                // With no summary rows there is nothing to clone, so the second pass uses the
                // original template directly.
                if (CollectionUtils.isNotEmpty(analysisList)) {
                    ExcelWriterBuilder writerBuilder = EasyExcel.write(excelTempFile);
                    ExcelWriter excelWriter = writerBuilder.withTemplate(templateFile).build();
                    // 按负责人复制sheet页
                    Workbook workbook = excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook();
                    int sheetCount = analysisList.size();
                    for (int i=0; i<sheetCount; i++) {
                        // Sheet 1 is renamed in place for the first assignee, and each later
                        // assignee clones the previous one. With three rows: i=0 renames sheet 1,
                        // i=1 clones sheet 1 to index 2, and i=2 clones sheet 2 to index 3, giving
                        // sheets 0 to 3.
                        if(i > 0){
                            excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook().cloneSheet(i);
                        }

                        Map<String, Object> currentInfo = analysisList.get(i);
                        try {
                            // 重新命名sheet页面
                            String sheetName = MapUtils.getString(currentInfo, "incharge_name");
                            // Sheet i+1 gets the assignee's display name. A rename failure is
                            // logged and the loop continues, leaving that sheet's default name.
                            workbook.setSheetName(i + 1, sheetName);
                        } catch (Exception e) {
                            logger.error(e.getMessage(), e);
                        }
                    }
                    // Finishing writes the cloned layout to the temporary file, which becomes the
                    // template for the second pass.
                    excelWriter.finish();
                } else {
                    excelTempFile = templateFile.getAbsolutePath();
                }

                // 填充具体数据
                ExcelWriterBuilder writerBuilder = EasyExcel.write(targetFile);
                // Second pass: the target file is written from the temporary workbook, or from the
                // original template when there were no assignees.
                ExcelWriter excelWriter = writerBuilder.withTemplate(excelTempFile).build();
                try {

                // 项目任务统计信息
                WriteSheet firstSheet = EasyExcel.writerSheet(0, null).build();
                // Sheet 0 receives all summary rows in one collection fill.
                excelWriter.fill(analysisList, firstSheet);

                if (CollectionUtils.isNotEmpty(analysisList)) {
                    for (int i=0; i<analysisList.size(); i++) {
                        Map<String, Object> currentInfo = analysisList.get(i);
                        String incharge = MapUtils.getString(currentInfo, "incharge");
                        String sheetName = MapUtils.getString(currentInfo, "incharge_name");

                        // 项目任务列表
                        WriteSheet sheet = EasyExcel.writerSheet(i+1, sheetName).build();
                        RdmTaskInfoDTO taskParam = new RdmTaskInfoDTO();
                        taskParam.setProjectId(projectId);
                        taskParam.setPlanId(planId);
                        taskParam.setIncharge(incharge);

                        fillRdmTaskList(excelWriter, sheet, taskParam);
                    }
                    excelWriter.finish();
                    // The temporary workbook is removed once the target has been written from it.
                    new File(excelTempFile).delete();
                } else {
                    // With no assignees, sheet 1 gets every task of the project and plan, with no
                    // assignee filter.
                    WriteSheet sheet = EasyExcel.writerSheet(1, null).build();
                    RdmTaskInfoDTO taskParam = new RdmTaskInfoDTO();
                    taskParam.setProjectId(projectId);
                    taskParam.setPlanId(planId);

                    fillRdmTaskList(excelWriter, sheet, taskParam);
                }
                } finally {
                    // Finishing in finally closes the target writer even when a query or fill
                    // throws.
                    excelWriter.finish();
                }
            } else {
                // 填充具体数据
                ExcelWriter excelWriter = EasyExcel.write(targetFile).withTemplate(templateFile).build();
                try {

                // 项目任务统计信息
                WriteSheet firstSheet = EasyExcel.writerSheet(0, null).build();
                excelWriter.fill(analysisList, firstSheet);

                // 项目任务列表
                WriteSheet sheet = EasyExcel.writerSheet(1, null).build();
                RdmTaskInfoDTO taskParam = new RdmTaskInfoDTO();
                taskParam.setProjectId(projectId);
                taskParam.setPlanId(planId);

                fillRdmTaskList(excelWriter, sheet, taskParam);
                } finally {
                    excelWriter.finish();
                }
            }

            return targetFile;
        } catch (Exception e ) {
            // Any failure is logged and rethrown unchecked with the original as its cause, after
            // which the connection is released in finally.
            logger.error("项目任务分布清单异常 "+e.getMessage(), e);
            throw new RuntimeException("项目任务分布清单异常 " + e.getMessage(), e);
        } finally {
            connTool.releaseConnection(conn);
        }
    }
}
