/*
 * Exports per-assignee task statistics for a project over a chosen period into sheet 0 of a
 * template workbook. generateAppDoc reads project, plan, period and filter values from extParams
 * and turns dateType into a viewName suffix for the file name. It loads the project for the name
 * map, then fills the sheet through fillRdmObjectiveList. That method reads the rdmTaskInfoService
 * field, which generateAppDoc assigns first. The writer is finished and the pooled connection
 * released in finally blocks.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.gendoc;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.util.DateUtils;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasDocTemplate;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.git.queue.DocTemplateRepoPullQueueExecutor;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinrdm.admin.console.facade.RdmWeeklyCalendarService;
import com.lorrevo.allinrdm.admin.console.facade.dto.RdmWeeklyCalendarDTO;
import com.lorrevo.allinrdm.project.console.facade.RdmProjectInfoService;
import com.lorrevo.allinrdm.project.console.facade.RdmTaskInfoService;
import com.lorrevo.allinrdm.project.console.facade.dto.RdmProjectInfoDTO;
import com.lorrevo.allinrdm.project.console.facade.dto.RdmTaskInfoDTO;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import java.io.File;
import java.sql.Connection;
import java.text.ParseException;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * EXCEL文档导出
 */
public class GenRdmTaskUserExcel implements DocGenerate {

    /**
     * Assigned only by generateAppDoc; fillRdmObjectiveList reads it, so it is null if that method
     * has not run.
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
        // Produces no file list; output comes only from generateAppDoc.
        return null;
    }

    public void fillRdmObjectiveList(ExcelWriter excelWriter, WriteSheet sheet, RdmTaskInfoDTO taskParam) {

        // Size is forced to Integer.MAX_VALUE so the paged grouping query returns every assignee
        // group in one page; the caller's DTO is changed by this.
        taskParam.setSize(Integer.MAX_VALUE);
        List<Map<String, Object>> rows = rdmTaskInfoService.queryRdmTaskInchargeGroupByPage(taskParam);
        if (CollectionUtils.isEmpty(rows)) {
            rows = Collections.emptyList();
        }

        // Each assignee group map becomes one row of the list placeholders in the passed sheet.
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

            // 统计周期
            String dateType = MapUtils.getString(extParams, "dateType");
            // 周ID
            String weekId = MapUtils.getString(extParams, "weekId");
            // 统计月份
            String month = MapUtils.getString(extParams, "month");
            // 开始日期
            String startDate = MapUtils.getString(extParams, "startDate");
            // 结束日期
            String endDate = MapUtils.getString(extParams, "endDate");

            // Passed unchanged to the task query as its filter condition.
            String filterCond = MapUtils.getString(extParams, "filterCond");

            // 项目信息
            RdmProjectInfoService rdmProjectInfoService = SpringContextUtils.getBean(RdmProjectInfoService.class);
            RdmWeeklyCalendarService rdmWeeklyCalendarService = SpringContextUtils.getBean(RdmWeeklyCalendarService.class);
            RdmProjectInfoDTO projectInfo = new RdmProjectInfoDTO();
            projectInfo.setProjectId(projectId);
            projectInfo = rdmProjectInfoService.queryByPk(projectInfo);

            // viewName stays empty when dateType is null, unrecognised, or its input cannot be
            // formatted, so the name template then gets an empty suffix.
            String viewName = "";
            if (StringUtils.equals(dateType, "month")) {
                // 按月统计
                try {
                    // Month mode parses month as yyyy-MM and reformats it as -yyyy年MM月. On
                    // ParseException the string is split on '-', and parts A and B give -A年B月.
                    Date monthObj = DateUtils.parseDate(month, "yyyy-MM");
                    viewName = DateFormatUtils.format(monthObj, "-yyyy年MM月");
                } catch (ParseException e) {
                    String[] months = StringUtils.split(month, "-");
                    if(months.length > 1){
                        viewName = String.format("-%s年%s月", months[0], months[1]);
                    }
                }
            } else if (StringUtils.equals(dateType, "week")) {
                // 按周统计
                RdmWeeklyCalendarDTO weeklyInfo = new RdmWeeklyCalendarDTO();
                // weekId is converted with NumberUtils.toInt, which yields 0 for null or
                // non-numeric input, and the calendar row is looked up by that id.
                weeklyInfo.setWeekId(NumberUtils.toInt(weekId));
                weeklyInfo = rdmWeeklyCalendarService.queryByPk(weeklyInfo);

                // A missing calendar row leaves viewName empty; otherwise it becomes
                // -<year>年第<weekNumber>周.
                if (weeklyInfo != null) {
                    viewName = String.format("-%s年第%s周", weeklyInfo.getYear(), weeklyInfo.getWeekNumber());
                }
            } else if (StringUtils.equals(dateType, "day")) {
                // 按日统计
                try {
                    // Day mode uses only startDate for the name. The fallback needs at least three
                    // '-' parts, and parts A, B and C give -A年B月C.
                    Date dayObj = DateUtils.parseDate(startDate, "yyyy-MM-dd");
                    viewName = DateFormatUtils.format(dayObj, "-yyyy年MM月dd日");
                } catch (ParseException e) {
                    String[] days = StringUtils.split(startDate, "-");
                    if(days.length > 2){
                        viewName = String.format("-%s年%s月%s", days[0], days[1], days[2]);
                    }
                }
            }

            String today = CurrentDateUtil.getTodayDate();
            String todayTime = CurrentDateUtil.getTodayDateEx2();
            String time = CurrentDateUtil.getCurrentTime();
            Map<String, Object> rootMap = BeanUtility.bean2Map(projectInfo);
            rootMap.put("today" , today);
            rootMap.put("todayTime" , todayTime);
            rootMap.put("time", time);
            // viewName is added next to the project fields and time values so docNameTemplate can
            // reference it.
            rootMap.put("viewName", viewName);

            // 加载excel导出模板信息
            String fileName = template.getDocName();
            if(StringUtils.isNotBlank(template.getDocNameTemplate())){
                fileName = renderDocName(template.getDocNameTemplate(), rootMap);
            }

            // The repository executor runs synchronously before its template path is read.
            DocTemplateRepoPullQueueExecutor.syncRun();
            String excelTemplatePath = DocTemplateRepoPullQueueExecutor.getDocTemplatePath();
            File templateFile = new File(excelTemplatePath, template.getDocFile());
            File targetFile = new File(currentFile, fileName);

            ExcelWriter excelWriter = EasyExcel.write(targetFile).withTemplate(templateFile).build();
            // Only sheet 0 of the template is filled.
            WriteSheet sheet = EasyExcel.writerSheet(0, null).build();

            RdmTaskInfoDTO taskParam = new RdmTaskInfoDTO();
            taskParam.setProjectId(projectId);
            taskParam.setPlanId(planId);
            taskParam.setStartDate(startDate);
            taskParam.setEndDate(endDate);
            // The task filter carries project, plan, start date, end date and filterCond;
            // dateType, weekId and month affect only the file name.
            taskParam.setFilterCond(filterCond);

            try {
                fillRdmObjectiveList(excelWriter, sheet, taskParam);
            } finally {
                // Finishing in finally closes the output file even when the query or the fill
                // throws.
                excelWriter.finish();
            }
            return targetFile;
        } catch (Exception e ) {
            logger.error("项目计划导出异常 "+e.getMessage(), e);
            // Any failure is logged and rethrown unchecked with the original as its cause, and the
            // connection is released in finally.
            throw new RuntimeException("项目计划导出异常 " + e.getMessage(), e);
        } finally {
            connTool.releaseConnection(conn);
        }
    }
}
