/*
 * Runs one batch task that generates code from form models. It reads the task's fngen record,
 * queries the form models for the task's subsystem and app, and for each one generates code,
 * merges its output directory into the app's directory under PROJECT_PATH, and marks it Generated.
 * Before the loop it pulls the code template repo and, when regenRepo is YES, regenerates the app
 * code through a service chosen by app type; afterwards it resets that flag. Timestamps and the
 * result go through the inherited updateMetaTask, and any failure is logged, recorded on the task
 * and rethrown wrapped.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.portal.console.application.service.impl.apptype.PaasAppsTypeClazzServiceImpl;
import com.lorrevo.allinapaas.portal.console.facade.PaasAppTypeService;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskFngenService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskFngenDTO;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskInfoDTO;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dev.console.facade.FormModelInfoService;
import com.lorrevo.allinrdm.dev.console.facade.dto.FormModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.types.ModelStat;
import com.lorrevo.sdk.beans.core.threadpool.ExecuteRtnInfo;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FnFormGenTask extends AbstractMetaTask implements Callable<ExecuteRtnInfo> {

    private static final Logger logger = LoggerFactory.getLogger(FnFormGenTask.class);

    private PaasTaskInfoDTO taskInfo;


    /**
     * Keeps the task DTO; call() writes times and the error message back into this same object.
     */
    public FnFormGenTask(PaasTaskInfoDTO taskInfo) {
        this.taskInfo = taskInfo;
    }

    @Override
    public ExecuteRtnInfo call() throws Exception {
        ExecuteRtnInfo rtn = new ExecuteRtnInfo();
        // End time starts equal to start time and is overwritten in the finally block once the run
        // ends.
        taskInfo.setStartTime(CurrentDateUtil.getTodayDateEx2());
        taskInfo.setEndTime(CurrentDateUtil.getTodayDateEx2());
        updateMetaTask(taskInfo, null);
        try {
            PaasTaskFngenService paasTaskFngenService = SpringContextUtils.getBean(PaasTaskFngenService.class);
            PaasAppsInfoService paasAppsInfoService = SpringContextUtils.getBean(PaasAppsInfoService.class);
            FormModelInfoService formModelInfoService = SpringContextUtils.getBean(FormModelInfoService.class);

            PaasTaskFngenDTO fngenDTO = new PaasTaskFngenDTO();
            fngenDTO.setTaskId(taskInfo.getTaskId());
            // The stored row replaces the probe DTO, so formId and regenRepo below come from the
            // saved record.
            fngenDTO = paasTaskFngenService.queryByPk(fngenDTO);

            String subsId = taskInfo.getSubsId();
            String appId = taskInfo.getAppId();
            String formId = fngenDTO.getFormId();

            FormModelInfoDTO formParam = new FormModelInfoDTO();
            formParam.setSubsId(subsId);
            formParam.setAppId(appId);
            // For "F1,F2" the query gets formIdList [F1, F2], for "F1" it gets formId F1, and for
            // a blank value neither is set, so every form of the subsystem and app is matched.
            if (StringUtils.isNotBlank(formId)) {
                if (StringUtils.contains(formId, ",")) {
                    formParam.setFormIdList(Arrays.asList(StringUtils.split(formId, ",")));
                } else {
                    formParam.setFormId(formId);
                }
            }
            List<FormModelInfoDTO> formList = formModelInfoService.queryList(formParam);
            // With no forms, app lookup, template pull and generation are skipped, yet regenRepo
            // is still reset and the task reports success.
            if (CollectionUtils.isNotEmpty(formList)) {
                PaasAppsInfoDTO appInfo = new PaasAppsInfoDTO();
                appInfo.setAppId(appId);
                appInfo = paasAppsInfoService.queryByPk(appInfo);
                if (appInfo == null) {
                    throw new RuntimeException(appId + "应用信息不存在");
                }
                appInfo.setLoginUserId(taskInfo.getLoginUserId());
                // Runs the template repo pull before any code is generated.
                CodeTemplateRepoPullTask templatePullTask = new CodeTemplateRepoPullTask();
                templatePullTask.syncRun();
                // The implementation name comes from the app type, so app type X gives
                // "PaasAppsTypeXServiceImpl".
                PaasAppTypeService genService = new PaasAppsTypeClazzServiceImpl(String.format("PaasAppsType%sServiceImpl", appInfo.getAppType()));
                if (StringUtils.equals(fngenDTO.getRegenRepo(), YesOrNO.YES.getCode())) {
                    appInfo.setNoCopyTemplate(false);
                    genService.genPaasAppsCode(appInfo);
                }
                // The app directory must exist because each form's output is copied into it below.
                String rootPath = SdEnvUtil.PROJECT_PATH + File.separator + appId;
                File rootDir = new File(rootPath);
                if (!rootDir.exists())
                    rootDir.mkdirs();

                for (FormModelInfoDTO form : formList) {
                    form.setLoginUserId(taskInfo.getLoginUserId());
                    formModelInfoService.generateFormCode(form);

                    String id = form.getFormId();
                    // Each form's output is looked for under PROJECT_PATH/<formId>; copyDirectory
                    // merges its contents into rootDir and overwrites same-named files, so later
                    // forms win.
                    File idDir = new File(SdEnvUtil.PROJECT_PATH + File.separator + id);
                    if (idDir.exists()) {
                        FileUtils.copyDirectory(idDir, rootDir);
                    }

                    // If generateFormCode throws, this and later forms keep their old status while
                    // earlier ones stay Generated.
                    form.setModelStat(ModelStat.Generated.getCode());
                    formModelInfoService.updateByPk(form);
                }
            }

            // Reached only when every form succeeded, so a failed run leaves regenRepo YES for the
            // next attempt.
            if (StringUtils.equals(fngenDTO.getRegenRepo(), YesOrNO.YES.getCode())) {
                fngenDTO.setRegenRepo(YesOrNO.NO.getCode());
                paasTaskFngenService.updateByPk(fngenDTO);
            }

            // Clears an error message kept from an earlier failed run.
            taskInfo.setTaskErrorMsg(null);
            rtn.setSuccessFlag(true);
        } catch (Exception e) {
            rtn.setSuccessFlag(false);
            taskInfo.setTaskErrorMsg("批量按表单模型功能代码生成异常 " + e.getMessage());
            logger.error(e.getMessage(), e);
            // The caller gets the wrapped exception, but the finally block still records the
            // failed result first.
            throw new RuntimeException("批量按表单模型功能代码生成异常 " + e.getMessage(), e);
        } finally {
            taskInfo.setEndTime(CurrentDateUtil.getTodayDateEx2());
            updateMetaTask(taskInfo, rtn);
            // Runs on success and failure alike, setting the task id's entry in the inherited
            // taskDebounce to false.
            taskDebounce.put(taskInfo.getTaskId(), false);
        }

        return rtn;
    }
}
