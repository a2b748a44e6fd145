/*
 * Builds task-export Excel workbooks for a project, either as one workbook or as one workbook per
 * team bundled into a zip. generateDoc finds every person in charge of matching tasks and collects
 * their distinct teams. For each team it writes teamId and teamName into the shared extParams map
 * and calls generateAppDoc, then zips the resulting files. generateAppDoc works in two passes: it
 * first builds a temporary workbook from the template with one cloned sheet per plan plus optional
 * summary sheets, then fills that temporary workbook into the target file. fillRdmTaskList,
 * writeGroupByPlan and writeGroupByUser fill the sheets, and they read query settings from the
 * same extParams map.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.gendoc;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.util.DateUtils;
import com.alibaba.excel.write.builder.ExcelWriterBuilder;
import com.alibaba.excel.write.builder.ExcelWriterSheetBuilder;
import com.alibaba.excel.write.handler.WriteHandler;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.alibaba.excel.write.metadata.style.WriteCellStyle;
import com.alibaba.excel.write.metadata.style.WriteFont;
import com.alibaba.excel.write.style.HorizontalCellStyleStrategy;
import com.alibaba.excel.write.style.column.LongestMatchColumnWidthStyleStrategy;
import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasDocTemplate;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.git.queue.DocTemplateRepoPullQueueExecutor;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinrdm.admin.console.facade.RdmWeeklyCalendarService;
import com.lorrevo.allinrdm.admin.console.facade.dto.RdmWeeklyCalendarDTO;
import com.lorrevo.allinrdm.dev.console.types.YesOrNO;
import com.lorrevo.allinrdm.project.console.facade.RdmPlanInfoService;
import com.lorrevo.allinrdm.project.console.facade.RdmProjectInfoService;
import com.lorrevo.allinrdm.project.console.facade.RdmTaskInfoService;
import com.lorrevo.allinrdm.project.console.facade.RdmTeamInfoService;
import com.lorrevo.allinrdm.project.console.facade.dto.RdmPlanInfoDTO;
import com.lorrevo.allinrdm.project.console.facade.dto.RdmProjectInfoDTO;
import com.lorrevo.allinrdm.project.console.facade.dto.RdmTaskInfoDTO;
import com.lorrevo.allinrdm.project.console.facade.dto.RdmTeamInfoDTO;
import com.lorrevo.allinrdm.project.console.types.ProjectState;
import com.lorrevo.allinrdm.project.console.types.RdmProgress;
import com.lorrevo.allinrdm.project.console.types.TaskCategory;
import com.lorrevo.allinrdm.project.console.types.TaskState;
import com.lorrevo.allinrdm.project.console.types.TaskType;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;
import com.lorrevo.sdk.beans.core.vo.FilterItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.compress.utils.IOUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Produces both the per-team zip (generateDoc) and the single workbook (generateAppDoc); methods
 * communicate through the mutable extParams map, so keys written by one call are seen by the next.
 */
public class GenRdmTaskTeamExcel implements DocGenerate {

    /**
     * Looked up from the Spring context at the start of generateDoc and generateAppDoc;
     * fillRdmTaskList relies on it being set before it is called.
     */
    protected RdmTaskInfoService rdmTaskInfoService;

    /**
     * Only used by generateDoc to find which teams each person in charge belongs to.
     */
    protected RdmTeamInfoService rdmTeamInfoService;

    /**
     * Returns a one-element list holding the zip file's location; the file itself is only written
     * when at least one team workbook was produced.
     */
    @Override
    public List<File> generateDoc(PaasDocTemplate template, String subsId, File baseDir, IConnPool connTool, Map<String, Object> extParams) {
        // Beans are fetched on every call rather than injected, so each generation uses the
        // current context's services.
        this.rdmTaskInfoService = SpringContextUtils.getBean(RdmTaskInfoService.class);
        this.rdmTeamInfoService = SpringContextUtils.getBean(RdmTeamInfoService.class);

        String projectId = MapUtils.getString(extParams, "projectId");
        String planId = MapUtils.getString(extParams, "planId");

        String dateType = MapUtils.getString(extParams, "dateType");
        String weekId = MapUtils.getString(extParams, "weekId");
        String month = MapUtils.getString(extParams, "month");
        String startDate = MapUtils.getString(extParams, "startDate");

        String state = MapUtils.getString(extParams, "state");
        String filterCond = MapUtils.getString(extParams, "filterCond");
        List<RdmTaskInfoDTO> userList = new ArrayList<>();

        RdmTaskInfoDTO taskParam = new RdmTaskInfoDTO();
        taskParam.setProjectId(projectId);
        // planId may hold several ids separated by commas; each becomes an entry of the plan
        // filter.
        if(StringUtils.isNotBlank(planId)){
            taskParam.setPlanIdList(Arrays.asList(StringUtils.split(planId, ",")));
        }
        taskParam.setState(state);
        // Grouping by the person-in-charge columns makes the query return one row per person
        // rather than one row per task.
        taskParam.setGroupBy("incharge,incharge_name");
        // A page size of Integer.MAX_VALUE makes the paged query return every matching row in a
        // single page.
        taskParam.setSize(Integer.MAX_VALUE);
        taskParam.setFilterCond(filterCond);
        userList = rdmTaskInfoService.queryListByPage(taskParam);

        List<File> teamFileList = new ArrayList<>();
        // With no matching tasks there are no teams, so no workbooks are made and the zip is not
        // written.
        if(CollectionUtils.isNotEmpty(userList)){
            // 获取团队,按团队进行导出
            List<RdmTeamInfoDTO> teamList = new ArrayList<>(userList.size());
            Map<String, RdmTeamInfoDTO> teamMap = new HashMap<>();
            // Each person's team memberships within the project are looked up one query at a time,
            // so a person in several teams adds every team.
            for(RdmTaskInfoDTO user : userList){
                String taskUserId = user.getIncharge();
                RdmTeamInfoDTO teamParam = new RdmTeamInfoDTO();
                teamParam.setProjectId(projectId);
                teamParam.setLoginUserId(taskUserId);
                List<RdmTeamInfoDTO> userTeamList = rdmTeamInfoService.queryList(teamParam);
                if(CollectionUtils.isNotEmpty(userTeamList)){
                    for(RdmTeamInfoDTO team : userTeamList){
                        // teamMap keeps only the first record seen for a teamId, so a team shared
                        // by several people is exported once.
                        if(teamMap.get(team.getTeamId()) != null){
                            continue;
                        }
                        teamMap.put(team.getTeamId(), team);
                        teamList.add(team);
                    }
                    // Re-sorting after each person keeps teamList in ascending teamId order, which
                    // fixes the order of the workbooks and the zip entries.
                    teamList.sort((RdmTeamInfoDTO o1, RdmTeamInfoDTO o2) -> o1.getTeamId().compareTo(o2.getTeamId()));
                }
            }
            // Captured once before the loop because generateAppDoc may overwrite planIdList in
            // extParams with the plans it split into sheets.
            Object planIdListParam = MapUtils.getObject(extParams, "planIdList");
            for(RdmTeamInfoDTO team : teamList){
                String teamId = team.getTeamId();
                String teamName = team.getTeamName();
                // Each team starts from the caller's planIdList, not the one left by the previous team.
                if(planIdListParam == null){
                    extParams.remove("planIdList");
                } else {
                    extParams.put("planIdList", planIdListParam);
                }
                // generateAppDoc reads these keys to limit every query to the team and to prefix
                // the file name; they remain in extParams after the loop ends.
                extParams.put("teamId", teamId);
                extParams.put("teamName", teamName);
                File userFile = generateAppDoc(template, subsId, baseDir, connTool, extParams);
                // A workbook that was not created on disk is left out of the zip.
                if(userFile != null && userFile.exists()){
                    teamFileList.add(userFile);
                }
            }
        }

        RdmProjectInfoService rdmProjectInfoService = SpringContextUtils.getBean(RdmProjectInfoService.class);
        RdmWeeklyCalendarService rdmWeeklyCalendarService = SpringContextUtils.getBean(RdmWeeklyCalendarService.class);
        RdmProjectInfoDTO projectInfo = new RdmProjectInfoDTO();
        projectInfo.setProjectId(projectId);
        // The project record supplies the fields used to render the document name template.
        projectInfo = rdmProjectInfoService.queryByPk(projectInfo);

        String viewName = "";
        // The state filter takes precedence: when it is set, the date type is ignored and the
        // label is the progress name for that code.
        if(StringUtils.isNotBlank(state)){
            viewName = "-" + RdmProgress.nameByCode(state);
        } else if(StringUtils.equals(dateType, "month")){
            try {
                // A value such as "yyyy-MM" parses and becomes "-yyyy年MM月"; if parsing fails, the
                // text is split on "-" so that "a-b" becomes "-a年b月", and anything with fewer
                // parts leaves the label empty.
                Date monthObj = DateUtils.parseDate(month, "yyyy-MM");
                viewName = DateFormatUtils.format(monthObj, "-yyyy年MM月");
            } catch (ParseException e) {
                String[] months = StringUtils.split(month, "-");
                if(months.length > 1) {
                    viewName = String.format("-%s年%s月", months[0], months[1]);
                }
            }
        } else if(StringUtils.equals(dateType, "week")){
            RdmWeeklyCalendarDTO weeklyInfo = new RdmWeeklyCalendarDTO();
            // A blank or non-numeric weekId becomes 0.
            weeklyInfo.setWeekId(NumberUtils.toInt(weekId));
            // The calendar row supplies the year and the week number; if no row exists for the id,
            // the label stays empty.
            weeklyInfo = rdmWeeklyCalendarService.queryByPk(weeklyInfo);
            if(weeklyInfo != null){
                viewName = String.format("-%s年第%s周", weeklyInfo.getYear(), weeklyInfo.getWeekNumber());
            }
        } else if(StringUtils.equals(dateType, "day")){
            try {
                // Parsed the same way as the month case; the fallback needs at least three "-"
                // parts, so "a-b-c" gives "-a年b月c".
                Date dayObj = DateUtils.parseDate(startDate, "yyyy-MM-dd");
                viewName = DateFormatUtils.format(dayObj, "-yyyy年MM月dd日");
            } catch (ParseException e) {
                String[] days = StringUtils.split(startDate, "-");
                if(days.length > 2) {
                    viewName = String.format("-%s年%s月%s", days[0], days[1], days[2]);
                }
            }
        }
        // viewName already begins with "-" at this point, so a state label X yields "-按团队导出--X";
        // with no label the suffix is just "-按团队导出".
        if(StringUtils.isNotBlank(viewName)) {
            viewName = "-按团队导出-"+viewName;
        } else {
            viewName = "-按团队导出";
        }

        // 获取当前日期
        String today = CurrentDateUtil.getTodayDate();
        String todayTime = CurrentDateUtil.getTodayDateEx2();
        String time = CurrentDateUtil.getCurrentTime();
        // The project's bean properties together with the current date and time values form the
        // model used to render a custom document name.
        Map<String, Object> rootMap = BeanUtility.bean2Map(projectInfo);
        rootMap.put("today", today);
        rootMap.put("todayTime", todayTime);
        rootMap.put("time", time);
        rootMap.put("viewName", viewName);

        String fileName = template.getDocName();
        if (StringUtils.isNotBlank(template.getDocNameTemplate())) {
            // 自定义命名规则
            fileName = renderDocName(template.getDocNameTemplate(), rootMap);
        }
        // The zip takes the template's name with ".xlsx" replaced by ".zip"; a name without
        // ".xlsx" is used unchanged.
        fileName = StringUtils.replace(fileName, ".xlsx", ".zip");
        File teamZipFile = new File(baseDir, fileName);
        // 打包所有按团队导出的文件
        if(CollectionUtils.isNotEmpty(teamFileList)) {
            try {
                //创建zip包
                ZipArchiveOutputStream zipOutput = new ZipArchiveOutputStream(teamZipFile);
                for (File file : teamFileList) {
                    // Entries are named by each workbook's own file name; generateAppDoc gives
                    // team workbooks distinct names through the teamName_teamId prefix or through
                    // the team name in viewName.
                    ZipArchiveEntry entry = new ZipArchiveEntry(file.getName());
                    zipOutput.putArchiveEntry(entry);
                    //创建文件输入流
                    try (FileInputStream input = new FileInputStream(file)) {
                        // Each workbook is read fully into memory before it is written into the
                        // archive.
                        zipOutput.write(IOUtils.toByteArray(input));
                    }
                }
                zipOutput.closeArchiveEntry();
                zipOutput.close();
            } catch (IOException e) {
                // IO failures are rethrown unchecked, so the caller sees no returned list.
                throw new RuntimeException(e);
            }
        }
        // Always a single-element list, whether or not the zip was written.
        return Arrays.asList(teamZipFile);
    }

    /**
     * Fills one sheet from template placeholders with the tasks matching taskParam; the caller
     * chooses the sheet and the filters.
     */
    public void fillRdmTaskList(ExcelWriter excelWriter, WriteSheet sheet, RdmTaskInfoDTO taskParam){
        // 填充数据
        List<RdmTaskInfoDTO> rows = rdmTaskInfoService.queryList(taskParam);
        // A null result is replaced with an empty list so that the loop and the fill run with no
        // rows.
        if(CollectionUtils.isEmpty(rows)){
            rows =  Collections.emptyList();
        }
        // 构造数据
        List<List<String>> itemList = new ArrayList<>();

        for (int i = 0; i < rows.size(); i++) {
            RdmTaskInfoDTO task = rows.get(i);
            // Rows are numbered from 1 in query order, and the category, type and state codes are
            // replaced in place by their display names before the fill.
            task.setSeq(i + 1);
            task.setTaskCategory(TaskCategory.nameByCode(task.getTaskCategory()));
            task.setTaskType(TaskType.nameByCode(task.getTaskType()));
            task.setTaskState(TaskState.nameByCode(task.getTaskState()));
        }

        // fill expands the template's list placeholders on the given sheet using the DTO
        // properties.
        excelWriter.fill(rows, sheet);

        excelWriter.write(itemList, sheet);
    }

    /**
     * Writes a single workbook for the project, optionally restricted to one team and split into
     * one sheet per plan, and returns the written file. Any failure is logged and rethrown as a
     * RuntimeException.
     */
    @Override
    public File generateAppDoc(PaasDocTemplate template, String appId, File baseDir, IConnPool connTool, Map<String, Object> extParams) {
        Connection conn = null;
        try {
            // Set here because fillRdmTaskList reads the field, and generateAppDoc can be called
            // without generateDoc.
            rdmTaskInfoService = SpringContextUtils.getBean(RdmTaskInfoService.class);

            // The connection is only needed to resolve the output directory; the outer finally
            // returns it to the pool.
            conn = connTool.getConnection();
            // 文件总的目录
            File currentFile = getDocDirPath(template, baseDir, conn);
            if (!currentFile.exists()) {
                currentFile.mkdirs();
            }
            // The viewName key is read before any of this method's own logic, and it is also the
            // key that writeGroupByPlan compares with "按计划导出".
            String viewNameFromParam = MapUtils.getString(extParams, "viewName");
            String projectId = MapUtils.getString(extParams, "projectId");
            String planId = MapUtils.getString(extParams, "planId");

            String dateType = MapUtils.getString(extParams, "dateType");
            String weekId = MapUtils.getString(extParams, "weekId");
            String month = MapUtils.getString(extParams, "month");
            String startDate = MapUtils.getString(extParams, "startDate");

            // splitPlan, groupByTeam, groupByPlan and putGroupOnFront are compared with the YES
            // code; any other value, including null, turns the option off.
            String splitPlan = MapUtils.getString(extParams, "splitPlan");
            String state = MapUtils.getString(extParams, "state");
            String teamId = MapUtils.getString(extParams, "teamId");
            String teamName = MapUtils.getString(extParams, "teamName");
            String filterCond = MapUtils.getString(extParams, "filterCond");
            String groupByTeam = MapUtils.getString(extParams, "groupByTeam");
            String groupByPlan = MapUtils.getString(extParams, "groupByPlan");
            String putGroupOnFront = MapUtils.getString(extParams, "putGroupOnFront");

            RdmProjectInfoService rdmProjectInfoService = SpringContextUtils.getBean(RdmProjectInfoService.class);
            RdmPlanInfoService rdmPlanInfoService = SpringContextUtils.getBean(RdmPlanInfoService.class);
            RdmWeeklyCalendarService rdmWeeklyCalendarService = SpringContextUtils.getBean(RdmWeeklyCalendarService.class);
            RdmProjectInfoDTO projectInfo = new RdmProjectInfoDTO();
            projectInfo.setProjectId(projectId);
            projectInfo = rdmProjectInfoService.queryByPk(projectInfo);
            String viewName = "";
            // Same label rules as in generateDoc, without the team-export suffix.
            if(StringUtils.isNotBlank(state)){
                viewName = "-" + RdmProgress.nameByCode(state);
            } else if(StringUtils.equals(dateType, "month")){
                try {
                    Date monthObj = DateUtils.parseDate(month, "yyyy-MM");
                    viewName = DateFormatUtils.format(monthObj, "-yyyy年MM月");
                } catch (ParseException e) {
                    String[] months = StringUtils.split(month, "-");
                    if(months.length > 1) {
                        viewName = String.format("-%s年%s月", months[0], months[1]);
                    }
                }
            } else if(StringUtils.equals(dateType, "week")){
                RdmWeeklyCalendarDTO weeklyInfo = new RdmWeeklyCalendarDTO();
                weeklyInfo.setWeekId(NumberUtils.toInt(weekId));
                weeklyInfo = rdmWeeklyCalendarService.queryByPk(weeklyInfo);
                if(weeklyInfo != null){
                    viewName = String.format("-%s年第%s周", weeklyInfo.getYear(), weeklyInfo.getWeekNumber());
                }
            } else if(StringUtils.equals(dateType, "day")){
                try {
                    Date dayObj = DateUtils.parseDate(startDate, "yyyy-MM-dd");
                    viewName = DateFormatUtils.format(dayObj, "-yyyy年MM月dd日");
                } catch (ParseException e) {
                    String[] days = StringUtils.split(startDate, "-");
                    if(days.length > 2) {
                        viewName = String.format("-%s年%s月%s", days[0], days[1], days[2]);
                    }
                }
            }
            // A team name goes before the date or state label, so with a team "T" and a state
            // label X the result is "-T--X".
            if(StringUtils.isNotBlank(teamName)){
                if(StringUtils.isNotBlank(viewName)){
                    viewName = "-" + teamName + "-" + viewName;
                } else {
                    viewName = "-" + teamName;
                }
            }
            // A caller-supplied view name goes first, so "按计划导出" with team "T" and no other label
            // gives "-按计划导出-T".
            if(StringUtils.isNotBlank(viewNameFromParam)){
                viewName = "-" + viewNameFromParam + viewName;
            }
            // 获取当前日期
            String today = CurrentDateUtil.getTodayDate();
            String todayTime = CurrentDateUtil.getTodayDateEx2();
            String time = CurrentDateUtil.getCurrentTime();
            Map<String, Object> rootMap = BeanUtility.bean2Map(projectInfo);
            rootMap.put("today", today);
            rootMap.put("todayTime", todayTime);
            rootMap.put("time", time);
            rootMap.put("viewName", viewName);

            String fileName = template.getDocName();
            // A custom naming template wins; otherwise a team export prefixes the template's name
            // with "teamName_teamId_" so that each team gets its own file.
            if (StringUtils.isNotBlank(template.getDocNameTemplate())) {
                // 自定义命名规则
                fileName = renderDocName(template.getDocNameTemplate(), rootMap);
            } else if (StringUtils.isNotBlank(teamId)) {
                // 按团队导出时每个团队使用独立的文件名
                fileName = teamName + "_" + teamId + "_" + fileName;
            }

            // Synchronises the template repository before its local path is read, so the template
            // file below is current.
            DocTemplateRepoPullQueueExecutor.syncRun();
            String excelTemplatePath = DocTemplateRepoPullQueueExecutor.getDocTemplatePath();

            File templateFile = new File(excelTemplatePath, template.getDocFile());
            File targetFile = new File(currentFile, fileName);

            // 创建一个新的表格，目的是为了创建表格后可以根据不同的计划信息生成不同数量的sheet页
            String newTmpTemplateID = UUIDUtil.getShortUUID() + ".xlsx";
            String excelTempFile = currentFile.getAbsolutePath() + File.separator + newTmpTemplateID;
            List<RdmPlanInfoDTO> planList = new ArrayList<>();
            if(StringUtils.equals(splitPlan, YesOrNO.YES.getCode())) {
                // 按计划导出
                List<String> planIdList = null;
                // With no explicit plan ids, the plans are taken from the project's matching tasks
                // grouped by planId, limited to the team when teamId is set. The nested planId
                // check inside this branch never applies because planId is blank here.
                if (StringUtils.isBlank(planId)) {
                    RdmTaskInfoDTO taskParam = new RdmTaskInfoDTO();
                    taskParam.setProjectId(projectId);
                    if(StringUtils.isNotBlank(planId)){
                        taskParam.setPlanIdList(Arrays.asList(StringUtils.split(planId, ",")));
                    }
                    taskParam.setTeamId(teamId);
                    taskParam.setState(state);
                    taskParam.setGroupBy("planId");
                    taskParam.setSize(Integer.MAX_VALUE);
                    taskParam.setFilterCond(filterCond);
                    List<RdmTaskInfoDTO> taskObjectiveList = rdmTaskInfoService.queryListByPage(taskParam);
                    if(CollectionUtils.isNotEmpty(taskObjectiveList)){
                        planIdList = taskObjectiveList.stream().map(RdmTaskInfoDTO::getPlanId).collect(Collectors.toList());
                    }
                }
                // Explicit plan ids override the derived ones.
                if(StringUtils.isNotBlank(planId)){
                    planIdList = Arrays.asList(StringUtils.split(planId, ","));
                }
                // The plan records are fetched with a single "planId in (...)" filter serialised
                // as JSON; with no plan ids, planList stays empty and one sheet is exported.
                if(CollectionUtils.isNotEmpty(planIdList)){
                    RdmPlanInfoDTO planParam = new RdmPlanInfoDTO();
                    FilterItem filterItem = new FilterItem();
                    filterItem.setKey("planId");
                    filterItem.setValues(planIdList);
                    filterItem.setOp(FilterItem.FilterOpEnum.In.getCode());
                    filterItem.setLogicOp("and");
                    List<FilterItem> filterItems = Arrays.asList(filterItem);
                    planParam.setFilterCond(JSON.toJSONString(filterItems));
                    planList = rdmPlanInfoService.queryList(planParam);
                }
            }

            if(CollectionUtils.isNotEmpty(planList)) {
                List<String> planIdList = planList.stream().map(RdmPlanInfoDTO::getPlanId).collect(Collectors.toList());
                // Stored for writeGroupByPlan, which limits the statistics sheet to these plans;
                // this is why generateDoc resets the key for each team.
                extParams.put("planIdList", planIdList);
                ExcelWriterBuilder writerBuilder = EasyExcel.write(excelTempFile);
                ExcelWriter excelWriter = writerBuilder.withTemplate(templateFile).build();
                // 把一号位工作表Workbook, 给拿出来
                Workbook workbook = excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook();
                int sheetCount = planList.size();
                // Sheet 0 is the template sheet; each later plan clones the previous sheet, and
                // the clone is appended at the end. If the template has one sheet, three plans
                // give indexes 0, 1 and 2, each renamed to its plan's name.
                for (int i = 0; i < sheetCount; i++) {
                    // 克隆以及创建,如果存在sheets之后,就直接执行sheet页,剩下的sheet页去执行克隆和创建,为了sheet索引始终在后续,已经使用的sheet页签一直在前方
                    if (i > 0) {
                        excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook().cloneSheet(i - 1);
                    }
                    RdmPlanInfoDTO currentInfo = planList.get(i);
                    try {
                        // POI rejects duplicate or invalid sheet names; the error is logged and
                        // the sheet keeps its existing name, while filling still addresses it by
                        // index.
                        workbook.setSheetName(i, currentInfo.getPlanName());
                    }catch (Exception e){
                        logger.error(e.getMessage(), e);
                    }
                }
                // Summary sheets are created after the plan sheets, so the plan sheets keep
                // indexes 0 to n-1.
                if(StringUtils.equals(groupByTeam, YesOrNO.YES.getCode())){
                    // 在指定的页签后插入表格sheet
                    excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook().createSheet("团队工时偏差");
                }
                if(StringUtils.equals(groupByPlan, YesOrNO.YES.getCode())){
                    // 在指定的页签后插入表格sheet
                    excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook().createSheet("计划进度统计");
                }

                // Writes the temporary workbook to disk so it can serve as the template for the
                // second pass.
                excelWriter.finish();
            } else {
                // Without plans only the template's own sheets and the optional summary sheets
                // exist, and the task list goes to sheet 0.
                ExcelWriterBuilder writerBuilder = EasyExcel.write(excelTempFile);
                ExcelWriter excelWriter = writerBuilder.withTemplate(templateFile).build();
                // 把一号位工作表Workbook, 给拿出来
                Workbook workbook = excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook();
                if(StringUtils.equals(groupByTeam, YesOrNO.YES.getCode())){
                    // 在指定的页签后插入表格sheet
                    excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook().createSheet("团队工时偏差");
                }
                if(StringUtils.equals(groupByPlan, YesOrNO.YES.getCode())){
                    // 在指定的页签后插入表格sheet
                    excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook().createSheet("计划进度统计");
                }
                excelWriter.finish();
            }
            // 再将文件创建完成后写入数据 (填充数据将在作为模板(excelTempFile)的新生成的excel上进行填充)
            ExcelWriterBuilder writerBuilder = EasyExcel.write(targetFile);
            // The second writer reads the temporary workbook as its template and writes the filled
            // result to targetFile.
            ExcelWriter excelWriter = writerBuilder.withTemplate(excelTempFile).build();
            try {
            if(CollectionUtils.isNotEmpty(planList)) {
                for (int i = 0; i < planList.size(); i++) {
                    RdmPlanInfoDTO plan = planList.get(i);
                    // Plan sheets are addressed by index in the same order as they were cloned.
                    WriteSheet sheet = EasyExcel.writerSheet(i, plan.getPlanName()).build();
                    RdmTaskInfoDTO taskParam = new RdmTaskInfoDTO();
                    taskParam.setProjectId(projectId);
                    taskParam.setPlanId(plan.getPlanId());
                    taskParam.setState(state);
                    taskParam.setFilterCond(filterCond);
                    taskParam.setTeamId(teamId);
                    fillRdmTaskList(excelWriter, sheet, taskParam);
                }
                // 将计划进度统计sheet移动至第一位并设为选中页
                if(StringUtils.equals(putGroupOnFront, YesOrNO.YES.getCode())){
                    if(StringUtils.equals(groupByPlan, YesOrNO.YES.getCode())) {
                        // The reordering happens only after all plan sheets are filled, because
                        // moving the statistics sheet to index 0 shifts every plan sheet's index
                        // by one.
                        excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook().setSheetOrder("计划进度统计", 0);
                    }
                    // With putGroupOnFront set but groupByPlan off, only the active sheet is reset
                    // to the first sheet.
                    excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook().setActiveSheet(0);
                }

                // The summary sheets are written by name, so they are found after any reordering.
                if(StringUtils.equals(groupByPlan, YesOrNO.YES.getCode())){
                    // 写入计划进度统计页
                    writeGroupByPlan(excelWriter, extParams);
                }
                if(StringUtils.equals(groupByTeam, YesOrNO.YES.getCode())){
                    // 写入团队工时偏差页
                    writeGroupByUser(excelWriter, extParams);
                }
            } else {
                // A null name addresses the first sheet only by its index.
                WriteSheet sheet = EasyExcel.writerSheet(0, null).build();
                RdmTaskInfoDTO taskParam = new RdmTaskInfoDTO();
                taskParam.setProjectId(projectId);
                if(StringUtils.isNotBlank(planId)){
                    taskParam.setPlanIdList(Arrays.asList(StringUtils.split(planId, ",")));
                }
                taskParam.setState(state);
                taskParam.setFilterCond(filterCond);
                taskParam.setTeamId(teamId);
                fillRdmTaskList(excelWriter, sheet, taskParam);
                // 将计划进度统计sheet移动至第一位并设为选中页
                if(StringUtils.equals(putGroupOnFront, YesOrNO.YES.getCode())){
                    if(StringUtils.equals(groupByPlan, YesOrNO.YES.getCode())) {
                        excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook().setSheetOrder("计划进度统计", 0);
                    }
                    excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook().setActiveSheet(0);
                }
                if(StringUtils.equals(groupByPlan, YesOrNO.YES.getCode())){
                    // 写入计划进度统计页
                    writeGroupByPlan(excelWriter, extParams);
                }
                if(StringUtils.equals(groupByTeam, YesOrNO.YES.getCode())){
                    // 写入团队工时偏差页
                    writeGroupByUser(excelWriter, extParams);
                }
            }
            } finally {
                // finish always runs so the target file is closed even when filling fails, and the
                // temporary file is then removed.
                excelWriter.finish();
                FileUtils.deleteQuietly(new File(excelTempFile));
            }
            return targetFile;
        } catch (Exception e) {
            logger.error("项目计划导出异常 " + e.getMessage(), e);
            throw new RuntimeException("项目计划导出异常 " + e.getMessage(), e);
        }finally {
            // Runs after both success and failure; conn is null if getConnection itself threw.
            connTool.releaseConnection(conn);
        }
    }

    /**
     * Writes one row per person in charge with workday hours, estimated hours, actual hours and
     * two rates into the "团队工时偏差" sheet created in the first pass.
     */
    private void writeGroupByUser(ExcelWriter excelWriter, Map<String, Object> extParams) {
        // 将负责人的任务信息写入excelWriter所在页
        List<List<String>> head = new ArrayList<>();
        head.add(Arrays.asList("项目成员"));
        head.add(Arrays.asList("加入日期"));
        head.add(Arrays.asList("工作日工时"));
        head.add(Arrays.asList("任务评估工时"));
        head.add(Arrays.asList("任务执行工时"));
        head.add(Arrays.asList("预估偏差率"));
        head.add(Arrays.asList("工作饱和率"));
        // 构造数据
        List<List<Object>> data = new ArrayList<>();

        String projectId = MapUtils.getString(extParams, "projectId");
        String teamId = MapUtils.getString(extParams, "teamId");
        String filterCond = MapUtils.getString(extParams, "filterCond");

        RdmTaskInfoDTO param = new RdmTaskInfoDTO();
        param.setProjectId(projectId);
        param.setTeamId(teamId);
        try {
            // filterCond is a JSON array of objects with "name" and "values"; a report-date filter
            // supplies the start date from values[0] and, when present, the end date from
            // values[1]. A later matching entry overrides an earlier one.
            List<Map> filterCondList = JSON.parseArray(filterCond, Map.class);
            if(CollectionUtils.isNotEmpty(filterCondList)){
                for(Map item: filterCondList){
                    String name = MapUtils.getString(item, "name");
                    if(StringUtils.equalsAny(name, "所属日报", "所属周报", "所属月报")){
                        List values = (List)MapUtils.getObject(item, "values");
                        String startDate = values.get(0).toString();
                        param.setStartDate(startDate);
                        if(values.size() > 1) {
                            String endDate = values.get(1).toString();
                            param.setEndDate(endDate);
                        }
                    }
                }
            }
        } catch (Exception e){
            // A malformed filter or missing values is only logged, and the workload query then
            // runs with whatever dates were set before the error.
            logger.error("解析过滤条件异常 {}", e.getMessage(), e);
        }

        param.setSize(Integer.MAX_VALUE);
        // Rows come back as maps keyed by snake_case column names, one per person for the project
        // and team.
        List<Map<String, Object>> result = rdmTaskInfoService.queryRdmTaskWorkloadUserByPage(param);
        if(CollectionUtils.isNotEmpty(result)){
            for(Map<String, Object> item: result){
                // Column order here must match the seven header columns above.
                data.add(Arrays.asList(item.get("incharge_name"), item.get("join_date"), item.get("join_workload"),
                        item.get("est_workload"), item.get("real_workload"), formatterRate(item.get("exec_rate")),
                        formatterRate(item.get("satura_rate"))));
            }
        }
        // The sheet is matched by name, gets header and content styles, and column widths are
        // sized to the longest value.
        WriteSheet sheet = EasyExcel.writerSheet("团队工时偏差")
                .head(head)
                // 注册自定义样式,标题使用宋体,内容使用DejaVu Sans
                .registerWriteHandler(createWriteHandler())
                // 注册数据自适应宽度
                .registerWriteHandler(new LongestMatchColumnWidthStyleStrategy())
                .build();

        excelWriter.write(data, sheet);
    }

    /**
     * Converts a fraction to a percentage with two decimals, half-up: 0.12345 becomes "12.35%" and
     * 1 becomes "100.00%". Null gives "暂无", and a value that is not numeric text makes BigDecimal
     * throw NumberFormatException.
     */
    private String formatterRate(Object rate){
        if(rate == null) {
            return "暂无";
        }
        String val = rate.toString();
        BigDecimal rateBig = new BigDecimal(val);
        rateBig = rateBig.multiply(new BigDecimal(100));
        rateBig = rateBig.setScale(2, RoundingMode.HALF_UP);
        return rateBig.toString() + "%";
    }

    /**
     * Writes one row per plan (id, name, owner, dates, state, hours, task count and two rates)
     * into the "计划进度统计" sheet.
     */
    private void writeGroupByPlan(ExcelWriter excelWriter, Map<String, Object> extParams) {
        // 将计划进度统计写入excelWriter所在页
        List<List<String>> head = new ArrayList<>();
        head.add(Arrays.asList("计划编号"));
        head.add(Arrays.asList("计划名称"));
        head.add(Arrays.asList("负责人"));
        head.add(Arrays.asList("计划开始"));
        head.add(Arrays.asList("计划完成"));
        head.add(Arrays.asList("计划状态"));
        head.add(Arrays.asList("计划工时"));
        head.add(Arrays.asList("执行工时"));
        head.add(Arrays.asList("任务数"));
        head.add(Arrays.asList("工时执行比"));
        head.add(Arrays.asList("任务执行比"));
        // 构造数据
        List<List<Object>> data = new ArrayList<>();

        RdmPlanInfoService rdmPlanInfoService = SpringContextUtils.getBean(RdmPlanInfoService.class);
        RdmPlanInfoDTO param = new RdmPlanInfoDTO();
        String projectId = MapUtils.getString(extParams, "projectId");
        String filterCond = MapUtils.getString(extParams, "filterCond");
        // Holds the ids stored by generateAppDoc when splitting by plan, or the caller's list;
        // when empty, every plan of the project is included.
        List<String> planIdList = (List<String>)MapUtils.getObject(extParams, "planIdList");
        String viewName = MapUtils.getString(extParams, "viewName");

        if(CollectionUtils.isNotEmpty(planIdList)){
            FilterItem planIdFilter = new FilterItem();
            planIdFilter.setOp(FilterItem.FilterOpEnum.In.getCode());
            planIdFilter.setKey("planId");
            planIdFilter.setValues(planIdList);
            param.setFilterCond(JSON.toJSONString(Arrays.asList(planIdFilter)));
        }

        param.setProjectId(projectId);

        try {
            List<Map> filterCondList = JSON.parseArray(filterCond, Map.class);
            if(CollectionUtils.isNotEmpty(filterCondList)){
                for(Map item: filterCondList){
                    String name = MapUtils.getString(item, "name");
                    // The date range is skipped when the caller's viewName is exactly "按计划导出", so
                    // that export counts plans without a report-date limit.
                    if(StringUtils.equalsAny(name, "所属日报", "所属周报", "所属月报") && !StringUtils.equals(viewName, "按计划导出") ){
                        List values = (List)MapUtils.getObject(item, "values");
                        String startDate = values.get(0).toString();
                        param.setStartDate(startDate);
                        if(values.size() > 1) {
                            String endDate = values.get(1).toString();
                            param.setEndDate(endDate);
                        }
                    }
                }
            }
        } catch (Exception e){
            logger.error("解析过滤条件异常 {}", e.getMessage(), e);
        }

        param.setSize(Integer.MAX_VALUE);
        // Returns one map per plan keyed by snake_case columns, filtered by project, optional plan
        // ids and optional dates.
        List<Map<String, Object>> result = rdmPlanInfoService.queryRdmPlanWorkloadUserByPage(param);
        if(CollectionUtils.isNotEmpty(result)){
            for(Map<String, Object> item: result){
                // plan_state is converted to text before ProjectState maps it to a name; a null
                // state is passed as null.
                data.add(Arrays.asList(item.get("plan_id"), item.get("plan_name"), item.get("plan_incharge_name"),
                        item.get("plan_begin_date"), item.get("plan_end_date"), ProjectState.nameByCode(
                                item.get("plan_state") == null ? null : item.get("plan_state").toString()),
                        item.get("est_workload"), item.get("real_workload"), item.get("task_num"),
                        formatterRate(item.get("workload_rate")), formatterRate(item.get("task_rate"))));
            }
        }

        WriteSheet sheet = EasyExcel.writerSheet("计划进度统计")
                .head(head)
                // 注册自定义样式,标题使用宋体,内容使用DejaVu Sans
                .registerWriteHandler(createWriteHandler())
                // 注册数据自适应宽度
                .registerWriteHandler(new LongestMatchColumnWidthStyleStrategy())
                .build();

        excelWriter.write(data, sheet);
    }

    /**
     * Builds a style strategy with a white-filled 9-point header in 宋体 and white solid-filled
     * 9-point content in DejaVu Sans with thin borders on all four sides.
     */
    private WriteHandler createWriteHandler() {
        // 自定义 标题样式 颜色,背景色,字体,表格
        // 自定义 标题使用样式
        WriteCellStyle headWriteCellStyle = new WriteCellStyle();
        headWriteCellStyle.setFillForegroundColor(IndexedColors.WHITE.getIndex());
        WriteFont headWriteFont = new WriteFont();
        headWriteFont.setFontName("宋体");
        headWriteFont.setFontHeightInPoints((short) 9);
        headWriteCellStyle.setWriteFont(headWriteFont);

        // 自定义 内容使用样式
        WriteCellStyle contentWriteCellStyle = new WriteCellStyle();
        contentWriteCellStyle.setFillPatternType(FillPatternType.SOLID_FOREGROUND);
        contentWriteCellStyle.setFillForegroundColor(IndexedColors.WHITE.getIndex());
        WriteFont contentWriteFont = new WriteFont();
        contentWriteFont.setFontName("DejaVu Sans");
        contentWriteFont.setFontHeightInPoints((short) 9);
        contentWriteCellStyle.setWriteFont(contentWriteFont);
        contentWriteCellStyle.setBorderBottom(BorderStyle.THIN);
        contentWriteCellStyle.setBorderTop(BorderStyle.THIN);
        contentWriteCellStyle.setBorderLeft(BorderStyle.THIN);
        contentWriteCellStyle.setBorderRight(BorderStyle.THIN);

        // HorizontalCellStyleStrategy applies the first style to header rows and the second to
        // every content row.
        HorizontalCellStyleStrategy horizontalCellStyleStrategy =
                new HorizontalCellStyleStrategy(headWriteCellStyle, contentWriteCellStyle);

        return horizontalCellStyleStrategy;
    }

    /**
     * Writes the count of plans per owner by status into a "计划人员分布" sheet, using the same
     * report-date filter rules as writeGroupByPlan.
     */
    private void writeGroupByObjUser(ExcelWriter excelWriter, Map<String, Object> extParams){
        List<List<String>> head = new ArrayList<>();
        head.add(Arrays.asList("负责人"));
        head.add(Arrays.asList("总数"));
        head.add(Arrays.asList("待开始"));
        head.add(Arrays.asList("进行中"));
        head.add(Arrays.asList("逾期中"));
        head.add(Arrays.asList("已挂起"));
        head.add(Arrays.asList("正常完成"));
        head.add(Arrays.asList("逾期完成"));
        // 构造数据
        List<List<Object>> data = new ArrayList<>();

        RdmPlanInfoService rdmPlanInfoService = SpringContextUtils.getBean(RdmPlanInfoService.class);
        RdmPlanInfoDTO param = new RdmPlanInfoDTO();
        String projectId = MapUtils.getString(extParams, "projectId");
        String filterCond = MapUtils.getString(extParams, "filterCond");
        String viewName = MapUtils.getString(extParams, "viewName");

        param.setProjectId(projectId);

        try {
            List<Map> filterCondList = JSON.parseArray(filterCond, Map.class);
            if(CollectionUtils.isNotEmpty(filterCondList)){
                for(Map item: filterCondList){
                    String name = MapUtils.getString(item, "name");
                    if(StringUtils.equalsAny(name, "所属日报", "所属周报", "所属月报") && !StringUtils.equals(viewName, "按计划导出")){
                        List values = (List)MapUtils.getObject(item, "values");
                        String startDate = values.get(0).toString();
                        param.setStartDate(startDate);
                        if(values.size() > 1) {
                            String endDate = values.get(1).toString();
                            param.setEndDate(endDate);
                        }
                    }
                }
            }
        } catch (Exception e){
            logger.error("解析过滤条件异常 {}", e.getMessage(), e);
        }

        param.setSize(Integer.MAX_VALUE);
        // Each row holds the owner's name, a total, and the counts s10 to s15, which map in order
        // to the six status headers.
        List<Map<String, Object>> result = rdmPlanInfoService.queryPlanInchargeGroupByPage(param);
        if(CollectionUtils.isNotEmpty(result)){
            for(Map<String, Object> item: result){
                data.add(Arrays.asList(item.get("planInchargeName"), item.get("totality"), item.get("s10"),
                        item.get("s11"), item.get("s12"), item.get("s13"), item.get("s14"), item.get("s15")));
            }
        }

        // Unlike the other summary sheets, this sheet is not created in the first pass, so it is
        // looked up by this name at write time.
        WriteSheet sheet = EasyExcel.writerSheet("计划人员分布")
                .head(head)
                // 注册自定义样式,标题使用宋体,内容使用DejaVu Sans
                .registerWriteHandler(createWriteHandler())
                // 注册数据自适应宽度
                .registerWriteHandler(new LongestMatchColumnWidthStyleStrategy())
                .build();

        excelWriter.write(data, sheet);
    }
}
