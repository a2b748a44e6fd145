/*
 * Builds Excel exports of a project's tasks from a template workbook and, on the per-owner path,
 * bundles them into one zip. generateDoc lists task owners, puts each owner's id and name into
 * extParams and calls generateAppDoc once per owner, then zips the returned workbooks into an
 * archive whose name is the rendered document name with .xlsx changed to .zip. generateAppDoc
 * works in two passes: it first copies the template into a temporary workbook, cloning one sheet
 * per plan when splitPlan is on and adding empty summary sheets, then reopens that file as the
 * template for the target, fills task rows and writes the requested summary sheets. The
 * rdmTaskInfoService field is assigned by both entry methods and read by the fill and summary
 * helpers, so those helpers must run after an entry method.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.gendoc;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.util.DateUtils;
import com.alibaba.excel.write.builder.ExcelWriterBuilder;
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
import com.lorrevo.allinrdm.project.console.facade.dto.RdmPlanInfoDTO;
import com.lorrevo.allinrdm.project.console.facade.dto.RdmProjectInfoDTO;
import com.lorrevo.allinrdm.project.console.facade.dto.RdmTaskInfoDTO;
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
 * Task export generator; its only field is the task service, which is fetched again from the
 * Spring context on each entry call.
 */
public class GenRdmTaskExcel implements DocGenerate {

    /**
     * Assigned at the start of generateDoc and generateAppDoc; fillRdmTaskList and
     * writeGroupByUser call it, so invoking them before either entry method leaves it null.
     */
    protected RdmTaskInfoService rdmTaskInfoService;

    /**
     * Produces one zip holding a workbook per task owner; the returned list always has exactly one
     * File, even when no workbook was produced and no archive was written.
     */
    @Override
    public List<File> generateDoc(PaasDocTemplate template, String subsId, File baseDir, IConnPool connTool, Map<String, Object> extParams) {
        this.rdmTaskInfoService = SpringContextUtils.getBean(RdmTaskInfoService.class);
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
        if (StringUtils.isNotBlank(planId)) {
            // planId is comma separated, so "p1,p2" becomes [p1, p2]; StringUtils.split drops
            // empty tokens such as the one in "p1,,p2".
            taskParam.setPlanIdList(Arrays.asList(StringUtils.split(planId, ",")));
        }
        taskParam.setState(state);
        // Grouping by incharge and incharge_name turns the result into one row per distinct owner
        // rather than one per task, and the maximum size requests all groups in a single page.
        taskParam.setGroupBy("incharge,incharge_name");
        taskParam.setSize(Integer.MAX_VALUE);
        taskParam.setFilterCond(filterCond);
        userList = rdmTaskInfoService.queryListByPage(taskParam);
        List<File> userFileList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(userList)) {
            for (RdmTaskInfoDTO user : userList) {
                String taskUserId = user.getIncharge();
                String taskUserName = user.getInchargeName();
                // The caller's map is mutated: each iteration overwrites these two keys, so
                // generateAppDoc sees the current owner, and after the loop the map still holds
                // the last owner's values.
                extParams.put("taskUserId", taskUserId);
                extParams.put("taskUserName", taskUserName);
                // generateAppDoc throws instead of returning null on failure, so an error for any
                // single owner aborts the whole export.
                File userFile = this.generateAppDoc(template, subsId, baseDir, connTool, extParams);
                if (userFile != null && userFile.exists()) {
                    userFileList.add(userFile);
                }
            }
        }

        RdmProjectInfoService rdmProjectInfoService = SpringContextUtils.getBean(RdmProjectInfoService.class);
        RdmWeeklyCalendarService rdmWeeklyCalendarService = SpringContextUtils.getBean(RdmWeeklyCalendarService.class);

        RdmProjectInfoDTO projectInfo = new RdmProjectInfoDTO();
        projectInfo.setProjectId(projectId);
        projectInfo= rdmProjectInfoService.queryByPk(projectInfo);

        // Suffix precedence: a non-blank state wins, and otherwise only the branch matching
        // dateType (month, week or day) applies; any other dateType leaves the suffix empty.
        String viewName = "";
        if (StringUtils.isNotBlank(state)) {
            viewName = "-" + RdmProgress.nameByCode(state);
        }else if (StringUtils.equals(dateType, "month")) {
            try {
                // A month in the yyyy-MM pattern becomes "-yyyy年MM月"; a value that fails to parse
                // falls through to the split fallback.
                Date monthObj = DateUtils.parseDate(month, "yyyy-MM");
                viewName = DateFormatUtils.format(monthObj, "-yyyy年MM月");
            } catch (ParseException e) {
                // Fallback for unparsable months: the first two dash-separated parts are inserted
                // as written, and fewer than two parts leaves the suffix empty.
                String[] months = StringUtils.split(month, "-");
                if (months.length > 1) {
                    viewName = String.format("-%s年%s月", months[0], months[1]);
                }
            }
        }else if (StringUtils.equals(dateType, "week")) {
            RdmWeeklyCalendarDTO weeklyInfo = new RdmWeeklyCalendarDTO();
            // NumberUtils.toInt yields 0 for a blank or non-numeric weekId, and when the calendar
            // lookup finds no row the suffix stays empty.
            weeklyInfo.setWeekId(NumberUtils.toInt(weekId));
            weeklyInfo = rdmWeeklyCalendarService.queryByPk(weeklyInfo);
            if (weeklyInfo != null) {
                viewName = String.format("-%s年第%s周", weeklyInfo.getYear(), weeklyInfo.getWeekNumber());
            }
        }else if (StringUtils.equals(dateType, "day")) {
            try {
                // A day in yyyy-MM-dd becomes "-yyyy年MM月dd日"; unparsable input falls back to the
                // first three dash-separated parts.
                Date dayObj = DateUtils.parseDate(startDate, "yyyy-MM-dd");
                viewName = DateFormatUtils.format(dayObj, "-yyyy年MM月dd日");
            } catch (ParseException e) {
                String[] days = StringUtils.split(startDate, "-");
                if (days.length > 2) {
                    viewName = String.format("-%s年%s月%s", days[0], days[1], days[2]);
                }
            }
        }

        // The suffix already starts with "-", so prefixing with "-按人员导出-" gives a double dash: a
        // suffix "-X" becomes "-按人员导出--X".
        if (StringUtils.isNotBlank(viewName)) {
            viewName = "-按人员导出-" + viewName;
        }else {
            viewName = "-按人员导出";
        }
        String today = CurrentDateUtil.getTodayDate();
        String todayTime = CurrentDateUtil.getTodayDateEx2();
        String time = CurrentDateUtil.getCurrentTime();

        // Project fields plus the date strings and view name form the variables available to the
        // document name template.
        Map<String, Object> rootMap = BeanUtility.bean2Map(projectInfo);
        rootMap.put("today", today);
        rootMap.put("todayTime", todayTime);
        rootMap.put("time", time);
        rootMap.put("viewName", viewName);

        String fileName = template.getDocName();
        if (StringUtils.isNotBlank(template.getDocNameTemplate())) {
            // Without a name template the stored document name is used as is.
            fileName = this.renderDocName(template.getDocNameTemplate(), rootMap);
        }
        // Every ".xlsx" in the name becomes ".zip"; a name without ".xlsx" is kept unchanged and
        // used for the archive.
        fileName = StringUtils.replace(fileName, ".xlsx", ".zip");
        File userZipFile = new File(baseDir, fileName);

        // No archive is written when no owner produced a file, yet the File below is still
        // returned.
        if (CollectionUtils.isNotEmpty(userFileList)) {
            try {
                ZipArchiveOutputStream zipOutput = new ZipArchiveOutputStream(userZipFile);
                for (File file : userFileList) {
                    // Entries are stored flat under each workbook's bare file name, with no
                    // directory part.
                    ZipArchiveEntry entry = new ZipArchiveEntry(file.getName());
                    zipOutput.putArchiveEntry(entry);
                    try (FileInputStream input = new FileInputStream(file)) {
                        // Each workbook is read fully into memory and copied into the current
                        // entry.
                        zipOutput.write(IOUtils.toByteArray(input));
                    }
                }
                zipOutput.closeArchiveEntry();
                zipOutput.close();
            } catch (IOException e) {
                // I/O failures are rethrown unchecked, so the generator never returns a partially
                // reported result.
                throw new RuntimeException(e);
            }
        }

        return Arrays.asList(userZipFile);
    }


    /**
     * 填充表格的一个sheet
     * @param excelWriter
     * @param sheet
     * @param taskParam
     */
    public void fillRdmTaskList(ExcelWriter excelWriter, WriteSheet sheet, RdmTaskInfoDTO taskParam) {
        // Unpaged query with the given filters; null or empty results are replaced by an empty
        // list so the fill below always gets a non-null collection.
        List<RdmTaskInfoDTO> rows = rdmTaskInfoService.queryList(taskParam);
        if (CollectionUtils.isEmpty(rows)) {
            rows = Collections.emptyList();
        }
        List<List<String>> itemList = new ArrayList<>();
        // Rows are changed in place before filling: seq is the 1-based position, e.g. the third
        // row gets 3, and the category, type and state codes are replaced by their display names
        // so template placeholders show names instead of codes.
        for (int i = 0; i < rows.size(); i++) {
            RdmTaskInfoDTO task = rows.get(i);
            task.setSeq(i + 1);
            task.setTaskCategory(TaskCategory.nameByCode(task.getTaskCategory()));
            task.setTaskType(TaskType.nameByCode(task.getTaskType()));
            task.setTaskState(TaskState.nameByCode(task.getTaskState()));
        }
        // Fills the template placeholders on the target sheet with the prepared rows.
        excelWriter.fill(rows, sheet);
        excelWriter.write(itemList, sheet);
    }

    /**
     * Builds one workbook for the filters in extParams, optionally one sheet per plan plus summary
     * sheets, and returns the target file; any failure is logged and rethrown as a
     * RuntimeException.
     */
    @Override
    public  File generateAppDoc(PaasDocTemplate template, String appId, File baseDir, IConnPool connTool, Map<String, Object> extParams) {

        // The connection is only needed to resolve the output directory and is released in the
        // outer finally on every path.
        Connection conn = null;
        try {
            this.rdmTaskInfoService = SpringContextUtils.getBean(RdmTaskInfoService.class);
            conn = connTool.getConnection();
            // Both the temporary and the final workbook are written into this directory, which is
            // created when missing.
            File currentFile = this.getDocDirPath(template, baseDir, conn);
            if (!currentFile.exists()) {
                currentFile.mkdirs();
            }

            String viewNameFromParam = MapUtils.getString(extParams, "viewName");
            String projectId = MapUtils.getString(extParams, "projectId");
            String planId = MapUtils.getString(extParams, "planId");
            String dateType = MapUtils.getString(extParams, "dateType");
            String weekId = MapUtils.getString(extParams, "weekId");
            String month = MapUtils.getString(extParams, "month");
            String startDate = MapUtils.getString(extParams, "startDate");
            String splitPlan = MapUtils.getString(extParams, "splitPlan");
            String state = MapUtils.getString(extParams, "state");
            String taskUserId = MapUtils.getString(extParams, "taskUserId");
            String taskUserName = MapUtils.getString(extParams, "taskUserName");
            String filterCond = MapUtils.getString(extParams, "filterCond");
            // The three groupBy flags and putGroupOnFront are compared with the YES code, so any
            // other value, including null, disables that feature.
            String groupByUser = MapUtils.getString(extParams, "groupByUser");
            String groupByObjUser = MapUtils.getString(extParams, "groupByObjUser");
            String groupByPlan = MapUtils.getString(extParams, "groupByPlan");
            String putGroupOnFront = MapUtils.getString(extParams, "putGroupOnFront");
            RdmProjectInfoService rdmProjectInfoService = SpringContextUtils.getBean(RdmProjectInfoService.class);
            RdmPlanInfoService rdmPlanInfoService = SpringContextUtils.getBean(RdmPlanInfoService.class);
            RdmWeeklyCalendarService rdmWeeklyCalendarService = SpringContextUtils.getBean(RdmWeeklyCalendarService.class);

            RdmProjectInfoDTO projectInfo = new RdmProjectInfoDTO();
            projectInfo.setProjectId(projectId);
            projectInfo = rdmProjectInfoService.queryByPk(projectInfo);

            String viewName = "";
            // Same suffix precedence as in generateDoc: state first, then the dateType branch.
            if (StringUtils.isNotBlank(state)) {
                viewName = "-" + RdmProgress.nameByCode(state);
            }else if (StringUtils.equals(dateType, "month")) {
                try {
                    Date monthObj = DateUtils.parseDate(month, "yyyy-MM");
                    viewName = DateFormatUtils.format(monthObj, "-yyyy年MM月");
                } catch (ParseException e) {
                    String[] months = StringUtils.split(month, "-");
                    if (months.length > 1) {
                        viewName = String.format("-%s年%s月", months[0], months[1]);
                    }
                }
            }else if (StringUtils.equals(dateType, "week")) {
                RdmWeeklyCalendarDTO weeklyInfo = new RdmWeeklyCalendarDTO();
                weeklyInfo.setWeekId(NumberUtils.toInt(weekId));
                weeklyInfo = rdmWeeklyCalendarService.queryByPk(weeklyInfo);
                if (weeklyInfo != null) {
                    viewName = String.format("-%s年第%s周", weeklyInfo.getYear(), weeklyInfo.getWeekNumber());
                }
            }else if (StringUtils.equals(dateType, "day")) {
                try {
                    Date dayObj = DateUtils.parseDate(startDate, "yyyy-MM-dd");
                    viewName = DateFormatUtils.format(dayObj, "-yyyy年MM月dd日");
                } catch (ParseException e) {
                    String[] days = StringUtils.split(startDate, "-");
                    if (days.length > 2) {
                        viewName = String.format("-%s年%s月%s", days[0], days[1], days[2]);
                    }
                }
            }

            // The owner name goes in front of the suffix: with owner "N" and suffix "-S" the
            // result is "-N--S", and with no suffix just "-N".
            if (StringUtils.isNotBlank(taskUserName)) {
                if (StringUtils.isNotBlank(viewName)) {
                    viewName = "-" + taskUserName + "-" + viewName;
                }else {
                    viewName = "-" + taskUserName;
                }
            }
            // A caller-supplied view name is prepended last, so "V" with "-N" yields "-V-N".
            if (StringUtils.isNotBlank(viewNameFromParam)) {
                viewName = "-" + viewNameFromParam + viewName;
            }

            String today = CurrentDateUtil.getTodayDate();
            String todayTime = CurrentDateUtil.getTodayDateEx2();
            String time = CurrentDateUtil.getCurrentTime();

            Map<String, Object> rootMap = BeanUtility.bean2Map(projectInfo);
            rootMap.put("today", today);
            rootMap.put("todayTime", todayTime);
            rootMap.put("time", time);
            rootMap.put("viewName", viewName);

            String fileName = template.getDocName();
            if (StringUtils.isNotBlank(template.getDocNameTemplate())) {
                fileName = this.renderDocName(template.getDocNameTemplate(), rootMap);
            }

            // Run synchronously before the template path is read, so the path and file lookup
            // below happen only after that step has finished.
            DocTemplateRepoPullQueueExecutor.syncRun();
            String excelTemplatePath = DocTemplateRepoPullQueueExecutor.getDocTemplatePath();
            File templateFile = new File(excelTemplatePath, template.getDocFile());
            File targetFile = new File(currentFile, fileName);

            // 新建一个临时模板ID进行通用组装，然后在做读写数据
            String newTmpTemplateID = UUIDUtil.getShortUUID() + ".xlsx";
            // The temporary workbook gets a random short-UUID name in the output directory and is
            // deleted in the inner finally after the second pass.
            String excelTempFile = currentFile.getAbsolutePath() + File.separator + newTmpTemplateID;

            List<RdmPlanInfoDTO> planList = new ArrayList<>();
            // Plan splitting: an explicit planId list wins, and otherwise the plan ids come from
            // tasks grouped by planId under the same owner, state and filter conditions.
            if (StringUtils.equals(splitPlan, YesOrNO.YES.getCode())) {

                List<String> planIdList = null;
                if (StringUtils.isBlank(planId)) {
                    RdmTaskInfoDTO taskParam = new RdmTaskInfoDTO();
                    taskParam.setProjectId(projectId);
                    if (StringUtils.isNotBlank(planId)) {
                        taskParam.setPlanIdList(Arrays.asList(StringUtils.split(planId, ",")));
                    }
                    taskParam.setLoginUserId(taskUserId);
                    taskParam.setState(state);
                    // Grouping by planId gives one row per plan that has matching tasks; the plan
                    // id of each row is collected below.
                    taskParam.setGroupBy("planId");
                    taskParam.setSize(Integer.MAX_VALUE);
                    taskParam.setFilterCond(filterCond);
                    List<RdmTaskInfoDTO> taskObjectiveList = rdmTaskInfoService.queryListByPage(taskParam);
                    if (CollectionUtils.isNotEmpty(taskObjectiveList)) {
                        planIdList = taskObjectiveList.stream().map(RdmTaskInfoDTO::getPlanId).collect(Collectors.toList());
                    }
                }

                // A non-blank planId replaces any derived list, so explicit plans always take
                // precedence.
                if (StringUtils.isNotBlank(planId)) {
                    planIdList = Arrays.asList(StringUtils.split(planId, ","));
                }

                // Plans are loaded through a JSON filter condition holding a single "In" item on
                // planId, serialized because the plan query takes the condition as a string.
                if (CollectionUtils.isNotEmpty(planIdList)) {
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
            // First pass: only the sheet structure is prepared here, no task data is written.
            if (CollectionUtils.isNotEmpty(planList)) {
                ExcelWriterBuilder writerBuilder = EasyExcel.write(excelTempFile);
                ExcelWriter excelWriter = writerBuilder.withTemplate(templateFile).build();
                // The cached POI workbook backs the writer, so sheets cloned, renamed or created
                // on it are saved into the temporary file by finish.
                Workbook workbook = excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook();
                int sheetCount = planList.size();
                for (int i = 0; i < sheetCount; i++) {
                    // POI appends each clone at the end; with a one-sheet template, cloning sheet
                    // i-1 puts the copy at index i, so three plans give sheets 0, 1 and 2 with the
                    // template layout.
                    if (i > 0) {
                        excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook().cloneSheet(i - 1);
                    }
                    RdmPlanInfoDTO currentInfo = planList.get(i);
                    try {
                        // POI rejects names that are too long, contain forbidden characters or
                        // duplicate another sheet; such errors are only logged, and the sheet
                        // keeps its previous name.
                        workbook.setSheetName(i, currentInfo.getPlanName());
                    } catch (Exception e) {
                        logger.error(e.getMessage(), e);
                    }
                }

                // The summary sheets are created empty after the plan sheets so that they exist in
                // the temporary file; the second pass writes into them by name.
                if (StringUtils.equals(groupByUser, YesOrNO.YES.getCode())) {
                    excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook().createSheet("我的工时偏差");
                }
                if (StringUtils.equals(groupByPlan, YesOrNO.YES.getCode())) {
                    excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook().createSheet("计划进度统计");
                }

                if (StringUtils.equals(groupByObjUser, YesOrNO.YES.getCode())) {
                    excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook().createSheet("计划人员分布");
                }

                excelWriter.finish();
            }else {
                ExcelWriterBuilder writerBuilder = EasyExcel.write(excelTempFile);
                ExcelWriter excelWriter = writerBuilder.withTemplate(templateFile).build();
                excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook();
                if (StringUtils.equals(groupByUser, YesOrNO.YES.getCode())) {
                    excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook().createSheet("我的工时偏差");
                }
                if (StringUtils.equals(groupByPlan, YesOrNO.YES.getCode())) {
                    excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook().createSheet("计划进度统计");
                }
                if (StringUtils.equals(groupByObjUser, YesOrNO.YES.getCode())) {
                    excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook().createSheet("计划人员分布");
                }
                excelWriter.finish();
            }

            // Second pass: the prepared temporary workbook becomes the template for the final
            // file.
            ExcelWriterBuilder writerBuilder = EasyExcel.write(targetFile);
            ExcelWriter excelWriter = writerBuilder.withTemplate(excelTempFile).build();
            // The inner finally always flushes the writer and deletes the temporary file, even if
            // filling fails.
            try {

            if (CollectionUtils.isNotEmpty(planList)) {
                for (int i=0; i < planList.size(); i++) {
                    RdmPlanInfoDTO plan = planList.get(i);
                    // Index i and the plan name address the sheet cloned and renamed for that plan
                    // in the first pass.
                    WriteSheet sheet = EasyExcel.writerSheet(i, plan.getPlanName()).build();
                    RdmTaskInfoDTO taskParam = new RdmTaskInfoDTO();
                    taskParam.setProjectId(projectId);
                    taskParam.setPlanId(plan.getPlanId());
                    taskParam.setState(state);
                    taskParam.setFilterCond(filterCond);
                    // The owner id set by generateDoc, or null on a direct call, is passed as
                    // loginUserId, as in the plan id query above.
                    taskParam.setLoginUserId(taskUserId);
                    this.fillRdmTaskList(excelWriter, sheet, taskParam);
                }
                // setSheetOrder moves a sheet to index 0, so when both flags are on the "计划人员分布"
                // sheet ends up first and "计划进度统计" second; the first tab is then made active.
                if (StringUtils.equals(putGroupOnFront, YesOrNO.YES.getCode())) {
                    if (StringUtils.equals(groupByPlan, YesOrNO.YES.getCode())) {
                        excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook().setSheetOrder("计划进度统计", 0);
                    }
                    if (StringUtils.equals(groupByObjUser, YesOrNO.YES.getCode())) {
                        excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook().setSheetOrder("计划人员分布", 0);
                    }
                    excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook().setActiveSheet(0);
                }

                // The summary writers address their sheets by name only, so they run after any
                // reordering and after the task sheets are filled.
                if (StringUtils.equals(groupByObjUser, YesOrNO.YES.getCode())) {
                    this.writeGroupByObjUser(excelWriter, extParams);
                }

                if (StringUtils.equals(groupByPlan, YesOrNO.YES.getCode())) {
                    this.writeGroupByPlan(excelWriter, extParams);
                }

                if (StringUtils.equals(groupByUser, YesOrNO.YES.getCode())) {
                    this.writeGroupByUser(excelWriter, extParams);
                }
            }else {
                // Without plans, every task goes into the template's first sheet, and the full
                // planId list is applied as a filter.
                WriteSheet sheet = EasyExcel.writerSheet(0, null).build();
                RdmTaskInfoDTO taskParam = new RdmTaskInfoDTO();
                taskParam.setProjectId(projectId);
                if (StringUtils.isNotBlank(planId)) {
                    taskParam.setPlanIdList(Arrays.asList(StringUtils.split(planId, ",")));
                }
                taskParam.setState(state);
                taskParam.setFilterCond(filterCond);
                taskParam.setLoginUserId(taskUserId);
                this.fillRdmTaskList(excelWriter, sheet, taskParam);

                if (StringUtils.equals(putGroupOnFront, YesOrNO.YES.getCode())) {
                    if (StringUtils.equals(groupByPlan, YesOrNO.YES.getCode())) {
                        excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook().setSheetOrder("计划进度统计", 0);
                    }
                    if (StringUtils.equals(groupByObjUser, YesOrNO.YES.getCode())) {
                        excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook().setSheetOrder("计划人员分布", 0);
                    }
                    excelWriter.writeContext().writeWorkbookHolder().getCachedWorkbook().setActiveSheet(0);
                }

                if (StringUtils.equals(groupByObjUser, YesOrNO.YES.getCode())) {
                    this.writeGroupByObjUser(excelWriter, extParams);
                }

                if (StringUtils.equals(groupByPlan, YesOrNO.YES.getCode())) {
                    this.writeGroupByPlan(excelWriter, extParams);
                }

                if (StringUtils.equals(groupByUser, YesOrNO.YES.getCode())) {
                    this.writeGroupByUser(excelWriter, extParams);
                }
            }
            } finally {
                excelWriter.finish();
                FileUtils.deleteQuietly(new File(excelTempFile));
            }

            return targetFile;
        } catch (Exception e) {
            logger.error("项目计划导出异常 " + e.getMessage(), e);
            throw new RuntimeException("项目计划导出异常 " + e.getMessage(), e);
        } finally {
            connTool.releaseConnection(conn);
        }
    }

    /**
     * Writes the workload sheet with one row per project member for the current owner: workday
     * hours, estimated and executed hours, plus the two rates.
     */
    private void writeGroupByUser(ExcelWriter excelWriter, Map<String, Object> extParams) {
        // Each inner list is a column header with a single row, so seven headers give seven
        // columns.
        List<List<String>> head = new ArrayList<>();
        head.add(Arrays.asList("项目成员"));
        head.add(Arrays.asList("加入日期"));
        head.add(Arrays.asList("工作日工时"));
        head.add(Arrays.asList("任务评估工时"));
        head.add(Arrays.asList("任务执行工时"));
        head.add(Arrays.asList("预估偏差率"));
        head.add(Arrays.asList("工作饱和率"));

        List<List<Object>> data = new ArrayList<>();
        String projectId = MapUtils.getString(extParams, "projectId");
        String taskUserId = MapUtils.getString(extParams, "taskUserId");
        String filterCond = MapUtils.getString(extParams, "filterCond");

        RdmTaskInfoDTO param = new RdmTaskInfoDTO();
        param.setProjectId(projectId);
        param.setIncharge(taskUserId);

        // filterCond is a JSON array of maps; an item named after a daily, weekly or monthly
        // report supplies values[0] as the start date and an optional values[1] as the end date,
        // with a later matching item overwriting an earlier one.
        try {
            List<Map> filterCondList = JSON.parseArray(filterCond, Map.class);
            if (CollectionUtils.isNotEmpty(filterCondList)) {
                for (Map item : filterCondList) {
                    String name = MapUtils.getString(item, "name");
                    if (StringUtils.equalsAny(name, "所属日报", "所属周报", "所属月报")) {
                        List values = (List) MapUtils.getObject(item, "values");
                        String startDate = values.get(0).toString();
                        param.setStartDate(startDate);
                        if (values.size() > 1) {
                            String endDate = values.get(1).toString();
                            param.setEndDate(endDate);
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error("解析过滤条件异常 {}", e.getMessage(), e);
        }
        param.setSize(Integer.MAX_VALUE);
        List<Map<String, Object>> result = rdmTaskInfoService.queryRdmTaskWorkloadUserByPage(param);
        if (CollectionUtils.isNotEmpty(result)) {
            // Values are placed in header order, and the two rate columns go through
            // formatterRate.
            for (Map<String, Object> item : result) {
                data.add(Arrays.asList(item.get("incharge_name"),
                        item.get("join_date"),
                        item.get("join_workload"),
                        item.get("est_workload"),
                        item.get("real_workload"),
                        formatterRate(item.get("exec_rate")),
                        formatterRate(item.get("satura_rate"))));
            }
        }
        // Matches the empty sheet created in the first pass by name, applying the shared cell
        // styles and column widths sized to the longest value.
        WriteSheet sheet = EasyExcel.writerSheet("我的工时偏差").head(head).registerWriteHandler(createWriteHandler())
                .registerWriteHandler(new LongestMatchColumnWidthStyleStrategy()).build();
        excelWriter.write(data, sheet);
    }

    /**
     * Converts a fraction to a percentage string: 0.12345 becomes 12.345, is rounded half up to
     * 12.35 and returns "12.35%", while null returns "暂无" and a non-numeric value throws
     * NumberFormatException.
     */
    private String formatterRate(Object rate) {
        if (rate == null) {
            return "暂无";
        }
        String val = rate.toString();
        BigDecimal rateBig = new BigDecimal(val);
        rateBig = rateBig.multiply(new BigDecimal(100));
        rateBig = rateBig.setScale(2, RoundingMode.HALF_UP);
        return rateBig.toString() + "%";
    }

    /**
     * Writes the plan progress sheet: one row per plan led by the current owner, with hours, task
     * count and two rates.
     */
    private void writeGroupByPlan(ExcelWriter excelWriter, Map<String, Object> extParams) {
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

        List<List<Object>> data = new ArrayList<>();
        RdmPlanInfoService rdmPlanInfoService = SpringContextUtils.getBean(RdmPlanInfoService.class);
        RdmPlanInfoDTO param = new RdmPlanInfoDTO();
        String projectId = MapUtils.getString(extParams, "projectId");
        String filterCond = MapUtils.getString(extParams, "filterCond");
        String taskUserId = MapUtils.getString(extParams, "taskUserId");
        String viewName = MapUtils.getString(extParams, "viewName");

        param.setProjectId(projectId);
        param.setPlanIncharge(taskUserId);
        try {
            List<Map> filterCondList = JSON.parseArray(filterCond, Map.class);
            if (CollectionUtils.isNotEmpty(filterCondList)) {
                for (Map item : filterCondList) {
                    String name = MapUtils.getString(item, "name");
                    // Unlike writeGroupByUser, the report date range is ignored when the view name
                    // is exactly "按计划导出".
                    if (StringUtils.equalsAny(name, "所属日报", "所属周报", "所属月报") && !StringUtils.equals(viewName, "按计划导出")) {
                        List values = (List) MapUtils.getObject(item, "values");
                        String startDate = values.get(0).toString();
                        param.setStartDate(startDate);
                        if (values.size() > 1) {
                            String endDate = values.get(1).toString();
                            param.setEndDate(endDate);
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error("解析过滤条件异常 {}", e.getMessage(), e);
        }
        param.setSize(Integer.MAX_VALUE);
        List<Map<String, Object>> result = rdmPlanInfoService.queryRdmPlanWorkloadUserByPage(param);
        if (CollectionUtils.isNotEmpty(result)) {
            for (Map<String, Object> item : result) {
                data.add(Arrays.asList(item.get("plan_id"),
                        item.get("plan_name"),
                        item.get("plan_incharge_name"),
                        item.get("plan_begin_date"),
                        item.get("plan_end_date"),
                        ProjectState.nameByCode(item.get("plan_state") == null ? null : item.get("plan_state").toString()),
                        item.get("est_workload"),
                        item.get("real_workload"),
                        item.get("task_num"),
                        formatterRate(item.get("workload_rate")),
                        formatterRate(item.get("task_rate"))));
            }
        }
        WriteSheet sheet = EasyExcel.writerSheet("计划进度统计").head(head).registerWriteHandler(createWriteHandler())
                .registerWriteHandler(new LongestMatchColumnWidthStyleStrategy()).build();
        excelWriter.write(data, sheet);
    }

    /**
     * Builds a fresh style strategy on every call: 9-point header font with a white fill color,
     * and content cells in a white solid fill, 9-point font and thin borders on all four sides.
     */
    private WriteHandler createWriteHandler() {
        WriteCellStyle headWriteCellStyle = new WriteCellStyle();
        headWriteCellStyle.setFillForegroundColor(IndexedColors.WHITE.getIndex());

        // 头字体策略
        WriteFont headWriteFont = new WriteFont();
        headWriteFont.setFontName("宋体");
        headWriteFont.setFontHeightInPoints((short) 9);
        headWriteCellStyle.setWriteFont(headWriteFont);

        // 内容具体样式
        WriteCellStyle contentWriteCellStyle = new WriteCellStyle();
        // 设置前景填充样式
        contentWriteCellStyle.setFillPatternType(FillPatternType.SOLID_FOREGROUND);
        // 设置前景填充颜色
        contentWriteCellStyle.setFillForegroundColor(IndexedColors.WHITE.getIndex());

        // 内容字体
        WriteFont contentWriteFont = new WriteFont();
        contentWriteFont.setFontName("DejaVu Sans");
        contentWriteFont.setFontHeightInPoints((short)9);
        contentWriteCellStyle.setWriteFont(contentWriteFont);

        // 设置边框样式
        contentWriteCellStyle.setBorderBottom(BorderStyle.THIN);
        contentWriteCellStyle.setBorderTop(BorderStyle.THIN);
        contentWriteCellStyle.setBorderLeft(BorderStyle.THIN);
        contentWriteCellStyle.setBorderRight(BorderStyle.THIN);

        HorizontalCellStyleStrategy horizontalCellStyleStrategy = new HorizontalCellStyleStrategy(headWriteCellStyle,contentWriteCellStyle);
        return horizontalCellStyleStrategy;
    }

    /**
     * Writes the plan owner distribution sheet: per plan owner, the total and six state counts;
     * unlike the other summaries it filters by project only, not by the current owner.
     */
    private void writeGroupByObjUser(ExcelWriter excelWriter, Map<String, Object> extParams) {
        List<List<String>> head = new ArrayList<>();

        head.add(Arrays.asList("负责人"));
        head.add(Arrays.asList("总数"));
        head.add(Arrays.asList("待开始"));
        head.add(Arrays.asList("进行中"));
        head.add(Arrays.asList("逾期中"));
        head.add(Arrays.asList("已挂起"));
        head.add(Arrays.asList("正常完成"));
        head.add(Arrays.asList("逾期完成"));

        List<List<Object>> data = new ArrayList<>();
        RdmPlanInfoService rdmPlanInfoService = SpringContextUtils.getBean(RdmPlanInfoService.class);
        RdmPlanInfoDTO param = new RdmPlanInfoDTO();
        String projectId = MapUtils.getString(extParams, "projectId");
        String filterCond = MapUtils.getString(extParams, "filterCond");
        String viewName = MapUtils.getString(extParams, "viewName");

        param.setProjectId(projectId);

        try {
            List<Map> filterCondList = JSON.parseArray(filterCond, Map.class);
            if (CollectionUtils.isNotEmpty(filterCondList)) {
                for (Map item : filterCondList) {
                    String name = MapUtils.getString(item, "name");
                    // The report date range applies unless the view name is exactly "按计划导出", as in
                    // writeGroupByPlan.
                    if (StringUtils.equalsAny(name, "所属日报", "所属周报", "所属月报") && !StringUtils.equals(viewName, "按计划导出")) {
                        List values = (List) MapUtils.getObject(item, "values");
                        String startDate = values.get(0).toString();
                        param.setStartDate(startDate);
                        if (values.size() > 1) {
                            String endDate = values.get(1).toString();
                            param.setEndDate(endDate);
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.error("解析过滤条件异常 {}", e.getMessage(), e);
        }
        param.setSize(Integer.MAX_VALUE);
        List<Map<String, Object>> result = rdmPlanInfoService.queryPlanInchargeGroupByPage(param);
        if (CollectionUtils.isNotEmpty(result)) {
            for (Map<String, Object> item : result) {
                // The values from s10 through s15 fill the six state columns in header order.
                data.add(Arrays.asList(item.get("planInchargeName"),
                        item.get("totality"),
                        item.get("s10"),
                        item.get("s11"),
                        item.get("s12"),
                        item.get("s13"),
                        item.get("s14"),
                        item.get("s15")));
            }
        }
        // Written by name into the sheet prepared in the first pass, with the same styling as the
        // other summaries.
        WriteSheet sheet = EasyExcel.writerSheet("计划人员分布").head(head)
                .registerWriteHandler(createWriteHandler())
                .registerWriteHandler(new LongestMatchColumnWidthStyleStrategy())
                .build();
        excelWriter.write(data, sheet);
    }
}
