/*
 * Generates code for the jobs picked by a job-generation task and gathers the output under the
 * app's project directory. call() records the task as started and loads the task's job-generation
 * record. It then queries jobs by that record's job and component ids and, if any match, pulls
 * code templates, clears the app directory, optionally regenerates the app code, and copies each
 * job's output into the app directory. Timing and outcome go through updateMetaTask from the
 * parent class, and the finally block always resets the task's taskDebounce entry to false.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.portal.console.application.service.impl.apptype.PaasAppsTypeClazzServiceImpl;
import com.lorrevo.allinapaas.portal.console.facade.PaasAppTypeService;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskJobgenService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskInfoDTO;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskJobgenDTO;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dev.console.facade.JobBaseInfoService;
import com.lorrevo.allinrdm.dev.console.facade.dto.JobBaseInfoDTO;
import com.lorrevo.sdk.beans.core.threadpool.ExecuteRtnInfo;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.vo.FilterItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JobGenTask extends AbstractMetaTask implements Callable<ExecuteRtnInfo> {
    private static final Logger logger = LoggerFactory.getLogger(JobGenTask.class);
    /**
     * Mutated during call (times, error message) and passed to updateMetaTask both before and
     * after the work.
     */
    private PaasTaskInfoDTO taskInfo;
    /**
     * Looked up from the Spring context inside call, so it stays null until call runs.
     */
    private PaasAppsInfoService paasAppsInfoService;

    public JobGenTask(PaasTaskInfoDTO taskInfo) {
        this.taskInfo = taskInfo;
    }

    @Override
    public ExecuteRtnInfo call() throws Exception {
        ExecuteRtnInfo rtn = new ExecuteRtnInfo();
        // Start and end are both set to now, and updateMetaTask with a null result records the
        // task as begun before any work.
        taskInfo.setStartTime(CurrentDateUtil.getTodayDateEx2());
        taskInfo.setEndTime(CurrentDateUtil.getTodayDateEx2());
        updateMetaTask(taskInfo, null);
        try {
            PaasTaskJobgenService paasTaskJobgenService = SpringContextUtils.getBean(PaasTaskJobgenService.class);
            paasAppsInfoService = SpringContextUtils.getBean(PaasAppsInfoService.class);
            JobBaseInfoService jobBaseInfoService = SpringContextUtils.getBean(JobBaseInfoService.class);
            PaasTaskJobgenDTO fngenDTO = new PaasTaskJobgenDTO();
            fngenDTO.setTaskId(taskInfo.getTaskId());
            // The loaded record replaces the probe DTO; its jobId, comId and regenRepo drive the
            // rest of the run.
            fngenDTO  = paasTaskJobgenService.queryByPk(fngenDTO);
            String subsId = taskInfo.getSubsId();
            String appId = taskInfo.getAppId();
            String moduleId = taskInfo.getModuleId();
            String jobId = fngenDTO.getJobId();
            String comId = fngenDTO.getComId();
            JobBaseInfoDTO jobParam = new JobBaseInfoDTO();
            jobParam.setSubsId(subsId);
            jobParam.setAppId(appId);
            List<FilterItem> filters = new ArrayList<>();
            // A comma list such as "J1,J2" becomes an In filter on jobId with values J1 and J2,
            // while a single "J1" is set directly on jobParam; a blank value adds no condition.
            if (StringUtils.isNotBlank(jobId)) {
                if (StringUtils.contains(jobId, ",")) {
                    FilterItem jobIdFilter = new FilterItem();
                    jobIdFilter.setOp(FilterItem.FilterOpEnum.In.getCode());
                    jobIdFilter.setKey("jobId");
                    // StringUtils.split drops empty tokens, so "J1,,J2" yields two values.
                    jobIdFilter.setValues(Arrays.asList(StringUtils.split(jobId, ",")));
                    filters.add(jobIdFilter);
                } else {
                    jobParam.setJobId(jobId);
                }
            }
            if (StringUtils.isNotBlank(comId)) {
                if (StringUtils.contains(comId, ",")) {
                    FilterItem comFiler = new FilterItem();
                    comFiler.setOp(FilterItem.FilterOpEnum.In.getCode());
                    comFiler.setKey("comId");
                    comFiler.setValues(Arrays.asList(StringUtils.split(comId, ",")));
                    filters.add(comFiler);
                } else {
                    jobParam.setComId(comId);
                }
            }
            // filterCond is set only when some id list was split, so single ids travel only as
            // plain fields.
            if (!filters.isEmpty()) {
                jobParam.setFilterCond(JSON.toJSONString(filters));
            }
            if (StringUtils.isNotBlank(moduleId)) {
                jobParam.setModuleId(moduleId);
            }
            // An empty result skips all generation, yet the regenRepo flag below is still reset.
            List<JobBaseInfoDTO> jobList = jobBaseInfoService.queryList(jobParam);
            if (CollectionUtils.isNotEmpty(jobList)) {
                PaasAppsInfoDTO appInfo = new PaasAppsInfoDTO();
                appInfo.setAppId(appId);
                appInfo = paasAppsInfoService.queryByPk(appInfo);
                if (appInfo == null) {
                    throw new RuntimeException(appId + "应用信息不存在");
                }
                appInfo.setLoginUserId(taskInfo.getLoginUserId());
                // Runs before the template pull and any code generation.
                checkAndImportCom(appInfo, "COM01013", "S03013");
                CodeTemplateRepoPullTask templatePullTask = new CodeTemplateRepoPullTask();
                // Runs synchronously, so the templates are in place before genPaasAppsCode or job
                // generation uses them.
                templatePullTask.syncRun();
                // The implementation is chosen by app type, e.g. appType "X" gives the name
                // PaasAppsTypeXServiceImpl.
                PaasAppTypeService genService = new PaasAppsTypeClazzServiceImpl(String.format("PaasAppsType%sServiceImpl", appInfo.getAppType()));
                String rootPath = SdEnvUtil.PROJECT_PATH + File.separator + appId;
                File rootDir = new File(rootPath);
                // The app's output directory is wiped on every run, before the optional template
                // regeneration, and then filled with this run's job output. When two jobs produce
                // the same relative path, the later job in the list replaces the earlier copy.
                FileUtils.deleteQuietly(rootDir);
                if (StringUtils.equals(fngenDTO.getRegenRepo(), YesOrNO.YES.getCode())) {
                    // 重新生成模板
                    appInfo.setNoCopyTemplate(false);
                    genService.genPaasAppsCode(appInfo);
                }
                // Makes sure the target exists whether or not regeneration created it, so
                // copyDirectory has somewhere to copy into.
                if (!rootDir.exists()) rootDir.mkdirs();
                for(JobBaseInfoDTO job : jobList) {
                    job.setLoginUserId(taskInfo.getLoginUserId());
                    jobBaseInfoService.generateCode(job);
                    String id = job.getJobCode();
                    // Each job's output is read from PROJECT_PATH/jobCode, beside the app
                    // directory; a job with no such directory is skipped.
                    File idDir = new File(SdEnvUtil.PROJECT_PATH + File.separator + id);
                    if (!idDir.exists()) continue;
                    FileUtils.copyDirectory(idDir, rootDir);
                }
            }
            // Resetting to NO means later runs will not regenerate templates unless the flag is
            // set again; this is not reached when an exception is thrown.
            if (StringUtils.equals(fngenDTO.getRegenRepo(), YesOrNO.YES.getCode())) {
                fngenDTO.setRegenRepo(YesOrNO.NO.getCode());
                paasTaskJobgenService.updateByPk(fngenDTO);
            }
            // Clears any error message left from an earlier run.
            taskInfo.setTaskErrorMsg(null);
            rtn.setSuccessFlag(true);
        } catch (Exception e){
            // The failure flag and message are written by the finally block before the exception
            // propagates, so callers see the exception rather than rtn.
            rtn.setSuccessFlag(false);
            taskInfo.setTaskErrorMsg("作业代码生成异常 " + e.getMessage());
            logger.error(e.getMessage(), e);
            throw new RuntimeException("作业代码生成异常 " + e.getMessage(), e);
        } finally {
            taskInfo.setEndTime(CurrentDateUtil.getTodayDateEx2());
            updateMetaTask(taskInfo, rtn);
            // Reset on success and failure alike.
            taskDebounce.put(taskInfo.getTaskId(), Boolean.FALSE);
        }
        return rtn;
    }
}
