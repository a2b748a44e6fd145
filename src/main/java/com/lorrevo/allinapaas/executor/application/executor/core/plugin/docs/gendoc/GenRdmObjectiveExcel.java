/*
 * Builds an Excel report of a project's plan objectives from a workbook template. generateAppDoc
 * reads filter, state and period values from extParams, looks up the project and derives a label
 * for the file name. It then opens an EasyExcel writer on the template and hands it to
 * fillRdmObjectiveList, which queries the objectives and fills the first sheet. The objective
 * service field is only assigned inside generateAppDoc, so fillRdmObjectiveList depends on that
 * method running first on the same instance.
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
import com.lorrevo.allinrdm.project.console.facade.RdmObjectiveInfoService;
import com.lorrevo.allinrdm.project.console.facade.RdmProjectInfoService;
import com.lorrevo.allinrdm.project.console.facade.dto.RdmObjectiveInfoDTO;
import com.lorrevo.allinrdm.project.console.facade.dto.RdmProjectInfoDTO;
import com.lorrevo.allinrdm.project.console.types.RdmProgress;
import com.lorrevo.allinrdm.project.console.types.TaskState;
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
 * Excel 报表生成器
 */
public class GenRdmObjectiveExcel implements DocGenerate {

    /**
     * Null until generateAppDoc fetches it from the Spring context.
     */
    protected RdmObjectiveInfoService rdmObjectiveInfoService;

    /**
     * Returns null; objective reports from this class come only from generateAppDoc.
     */
    @Override
    public List<File> generateDoc(PaasDocTemplate template, String subsId, File baseDir, IConnPool connTool, Map<String, Object> extParams) {
        return null;
    }

    /**
     * 填充项目计划数据
     */
    public void fillRdmObjectiveList(ExcelWriter excelWriter, WriteSheet sheet, RdmObjectiveInfoDTO objectiveParam) {
        // Relies on the service assigned in generateAppDoc; calling this method before it would
        // dereference a null field.
        List<RdmObjectiveInfoDTO> rows = rdmObjectiveInfoService.queryList(objectiveParam);
        // A null or empty result becomes an empty list, so the loop is skipped and the template is
        // still filled, with zero rows.
        if (CollectionUtils.isEmpty(rows)) {
            rows = Collections.emptyList();
        }
        for (int i = 0; i < rows.size(); i++) {
            RdmObjectiveInfoDTO objective = rows.get(i);
            // Objective state codes are replaced in place by TaskState display names before
            // filling.
            objective.setObjectiveState(TaskState.nameByCode(objective.getObjectiveState()));
        }
        // Fills the template's list placeholders on the given sheet with the converted rows.
        excelWriter.fill(rows, sheet);
    }

    /**
     * Any failure is logged and rethrown unchecked, and the pooled connection is released in every
     * case.
     */
    @Override
    public File generateAppDoc(PaasDocTemplate template, String appId, File baseDir, IConnPool connTool, Map<String, Object> extParams) {
        Connection conn = null;
        try {
            rdmObjectiveInfoService = SpringContextUtils.getBean(RdmObjectiveInfoService.class);
            // The connection is used here only to resolve the output directory for the template.
            conn = connTool.getConnection();
            File currentFile = getDocDirPath(template, baseDir, conn);
            // 如果文件不存在，则创建
            if (!currentFile.exists()) {
                currentFile.mkdirs();
            }
            // Absent keys yield null and are passed unchanged into the project lookup and the
            // objective filter.
            String projectId = MapUtils.getString(extParams, "projectId");
            String objectiveCategory = MapUtils.getString(extParams, "objectiveCategory");
            String createUser = MapUtils.getString(extParams, "createUser");
            String objectiveIncharge = MapUtils.getString(extParams, "objectiveIncharge");
            String objectiveState = MapUtils.getString(extParams, "objectiveState");
            String takePartIn = MapUtils.getString(extParams, "takePartIn");
            String dateType = MapUtils.getString(extParams, "dateType");
            String weekId = MapUtils.getString(extParams, "weekId");
            String month = MapUtils.getString(extParams, "month");
            String startDate = MapUtils.getString(extParams, "startDate");
            String state = MapUtils.getString(extParams, "state");
            String filterCond = MapUtils.getString(extParams, "filterCond");
            RdmProjectInfoService rdmProjectInfoService = SpringContextUtils.getBean(RdmProjectInfoService.class);
            RdmWeeklyCalendarService rdmWeeklyCalendarService = SpringContextUtils.getBean(RdmWeeklyCalendarService.class);
            RdmProjectInfoDTO projectInfo = new RdmProjectInfoDTO();
            projectInfo.setProjectId(projectId);
            projectInfo = rdmProjectInfoService.queryByPk(projectInfo);

            // Suffix for the file name; it stays empty when neither state nor a known dateType
            // applies, or when the week cannot be found.
            String viewName = "";
            // A non-blank state takes precedence over dateType: the label becomes "-" plus the
            // progress name for that code, and no date parsing or week lookup runs.
            if(StringUtils.isNotBlank(state)) {
                viewName = "-" + RdmProgress.nameByCode(state);
            } else if (StringUtils.equals(dateType, "month")) {
                try {
                    // A "yyyy-MM" value becomes "-yyyy年MM月"; if parsing throws, the value is split
                    // on "-" and needs more than one part, so "A-B" gives "-A年B月".
                    Date monthObj = DateUtils.parseDate(month, "yyyy-MM");
                    viewName = DateFormatUtils.format(monthObj, "-yyyy年MM月");
                } catch (ParseException e) {
                    String[] months = org.apache.commons.lang3.StringUtils.split(month, "-");
                    if(months.length > 1) {
                        viewName = String.format("-%s年%s月", months[0], months[1]);
                    }
                }
            } else if (StringUtils.equals(dateType, "week")) {
                RdmWeeklyCalendarDTO weeklyInfo = new RdmWeeklyCalendarDTO();
                // A null or non-numeric weekId becomes 0 through NumberUtils.toInt before the
                // calendar lookup.
                weeklyInfo.setWeekId(NumberUtils.toInt(weekId));
                weeklyInfo = rdmWeeklyCalendarService.queryByPk(weeklyInfo);
                if (weeklyInfo != null) {
                    // Year and week number come from the calendar record, giving "-<year>年第<n>周".
                    viewName = String.format("-%s年第%s周", weeklyInfo.getYear(), weeklyInfo.getWeekNumber());
                }
            } else if (StringUtils.equals(dateType, "day")) {
                try {
                    // Same pattern as the month case with "yyyy-MM-dd"; the split fallback needs
                    // at least three parts and produces "-A年B月C" with no trailing 日.
                    Date dayObj = DateUtils.parseDate(startDate, "yyyy-MM-dd");
                    viewName = DateFormatUtils.format(dayObj, "-yyyy年MM月dd日");
                } catch (ParseException e) {
                    String[] days = StringUtils.split(startDate, "-");
                    if(days.length > 2) {
                        viewName = String.format("-%s年%s月%s", days[0], days[1], days[2]);
                    }
                }
            }
            String today = CurrentDateUtil.getTodayDate();
            String todayTime = CurrentDateUtil.getTodayDateEx2();
            String time = CurrentDateUtil.getCurrentTime();
            // Project fields plus today, todayTime, time and viewName are the variables the
            // file-name template can use.
            Map<String, Object> rootMap = BeanUtility.bean2Map(projectInfo);
            rootMap.put("today", today);
            rootMap.put("todayTime", todayTime);
            rootMap.put("time", time);
            rootMap.put("viewName", viewName);
            // The template's fixed document name is used unless a name template is set.
            String fileName = template.getDocName();
            if (StringUtils.isNotBlank(template.getDocNameTemplate())) {
                fileName = renderDocName(template.getDocNameTemplate(), rootMap);
            }
            // 先同步模版
            DocTemplateRepoPullQueueExecutor.syncRun();
            // Read after the sync call, so the template file is taken from the synced location.
            String excelTemplatePath = DocTemplateRepoPullQueueExecutor.getDocTemplatePath();
            File templateFile = new File(excelTemplatePath, template.getDocFile());
            // 这里的.xlsx 即可以为模板文件名称 也可直接指定为输出的文件名称
            File targetFile = new File(currentFile, fileName);
            // The output file is created in the resolved directory with the template workbook as
            // its starting content.
            ExcelWriter excelWriter = EasyExcel.write(targetFile)
                    .withTemplate(templateFile).build();
            try {
                // Sheet index 0 with no name targets the template's first sheet.
                WriteSheet sheet = EasyExcel.writerSheet(0, null).build();
                // 填充项目计划信息
                RdmObjectiveInfoDTO objectiveParam = new RdmObjectiveInfoDTO();
                objectiveParam.setProjectId(projectId);
                objectiveParam.setObjectiveCategory(objectiveCategory);
                objectiveParam.setCreateUser(createUser);
                objectiveParam.setObjectiveIncharge(objectiveIncharge);
                objectiveParam.setObjectiveState(objectiveState);
                objectiveParam.setTakePartIn(takePartIn);
                // The same state value drives both the file-name label above and this query
                // filter.
                objectiveParam.setState(state);
                objectiveParam.setFilterCond(filterCond);
                fillRdmObjectiveList(excelWriter, sheet, objectiveParam);
            } finally {
                // finish writes out and closes the workbook even when filling throws; without it
                // the output file would not be completed.
                excelWriter.finish();
            }
            return targetFile;
        } catch (Exception e) {
            logger.error("项目计划导出异常 " + e.getMessage(), e);
            // Both checked and runtime failures end up here, so callers only ever see a
            // RuntimeException carrying the original as its cause.
            throw new RuntimeException("项目计划导出异常 " + e.getMessage(), e);
        } finally {
            // conn may still be null here if getConnection failed.
            connTool.releaseConnection(conn);
        }
    }
}
