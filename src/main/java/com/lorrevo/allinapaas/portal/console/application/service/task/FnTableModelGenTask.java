/*
 * Runs a task that generates function code for one app. It loads the task's fngen record, then
 * queries function models by subsystem, app and table model id, adding the component id only for
 * one task type. For each function it runs backend generation once per service model and front-end
 * generation once per page model. One appInfo object is shared and changed between calls
 * (srvModelId, pageModelId, noCopyTemplate), so each generator reads the values set just before
 * it. Page failures are logged and skipped; any other failure aborts the run, is recorded and
 * rethrown, and the finally block always writes end time, result and the debounce flag.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoService;
import com.lorrevo.allinapaas.design.console.facade.TemplateGenAppCodeService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskFngenService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskFngenDTO;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskInfoDTO;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dev.console.facade.PageModelInfoService;
import com.lorrevo.allinrdm.dev.console.facade.SrvModelInfoService;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInfoDTO;
import com.lorrevo.allinrdm.sam.console.facade.FnModelInfoService;
import com.lorrevo.allinrdm.sam.console.facade.dto.FnModelInfoDTO;
import com.lorrevo.sdk.beans.core.threadpool.ExecuteRtnInfo;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FnTableModelGenTask extends AbstractMetaTask implements Callable<ExecuteRtnInfo> {

    private static final Logger logger = LoggerFactory.getLogger(FnTableModelGenTask.class);

    private PaasTaskInfoDTO taskInfo;


    public FnTableModelGenTask(PaasTaskInfoDTO taskInfo) {
        this.taskInfo = taskInfo;
    }

    @Override
    public ExecuteRtnInfo call() throws Exception {
        ExecuteRtnInfo rtn = new ExecuteRtnInfo();
        taskInfo.setStartTime(CurrentDateUtil.getTodayDateEx2());
        taskInfo.setEndTime(CurrentDateUtil.getTodayDateEx2());
        updateMetaTask(taskInfo, null);
        try {
            PaasTaskFngenService paasTaskFngenService = SpringContextUtils.getBean(PaasTaskFngenService.class);
            PaasAppsInfoService paasAppsInfoService = SpringContextUtils.getBean(PaasAppsInfoService.class);
            FnModelInfoService fnModelInfoService = SpringContextUtils.getBean(FnModelInfoService.class);
            PageModelInfoService pageModelInfoService = SpringContextUtils.getBean(PageModelInfoService.class);
            SrvModelInfoService srvModelInfoService = SpringContextUtils.getBean(SrvModelInfoService.class);

            PaasTaskFngenDTO fngenDTO = new PaasTaskFngenDTO();
            fngenDTO.setTaskId(taskInfo.getTaskId());
            // tableModelId, comId, genPath and regenRepo below all come from this stored row.
            fngenDTO = paasTaskFngenService.queryByPk(fngenDTO);

            String subsId = taskInfo.getSubsId();
            String appId = taskInfo.getAppId();
            String tableModelId = fngenDTO.getTableModelId();
            String comId = fngenDTO.getComId();
            String genPath = fngenDTO.getGenPath();

            FnModelInfoDTO fnParam = new FnModelInfoDTO();
            fnParam.setSubsId(subsId);
            fnParam.setAppId(appId);
            fnParam.setTableModelId(tableModelId);
            // Only for task type "E01003" is comId a filter; for other types every function of the
            // table model matches whatever its component.
            if (StringUtils.equals(taskInfo.getTaskType(), "E01003")) {
                fnParam.setComId(comId);
            }
            List<FnModelInfoDTO> fnList = fnModelInfoService.queryList(fnParam);
            // An empty function list skips all generation, but regenRepo is still reset and
            // success reported.
            if (CollectionUtils.isNotEmpty(fnList)) {
                PaasAppsInfoDTO appInfo = new PaasAppsInfoDTO();
                appInfo.setAppId(appId);
                appInfo = paasAppsInfoService.queryByPk(appInfo);
                if (appInfo == null) {
                    throw new RuntimeException(appId + "应用信息不存在");
                }
                // genPath from the task record travels to the generators through appInfo.
                appInfo.setGenPath(genPath);
                appInfo.setLoginUserId(taskInfo.getLoginUserId());

                CodeTemplateRepoPullTask templatePullTask = new CodeTemplateRepoPullTask();
                templatePullTask.syncRun();
                // The backend generator is fetched by bean name, so the same implementation is
                // used for every app type.
                TemplateGenAppCodeService genService = SpringContextUtils.getBean("backendAppGenCodeServiceImpl", TemplateGenAppCodeService.class);
                if (StringUtils.equals(fngenDTO.getRegenRepo(), YesOrNO.YES.getCode())) {
                    // The template project copy happens once, with noCopyTemplate false, before
                    // any function is generated.
                    appInfo.setNoCopyTemplate(false);
                    genService.copyTemplateProjectGen(appInfo);
                }
                for (FnModelInfoDTO fn : fnList) {
                    SrvModelInfoDTO srvModelParam = new SrvModelInfoDTO();
                    srvModelParam.setFnId(fn.getFnId());
                    List<SrvModelInfoDTO> srvModelList = srvModelInfoService.queryList(srvModelParam);
                    if (CollectionUtils.isNotEmpty(srvModelList)) {
                        // Service-model generation always runs with noCopyTemplate true, after the
                        // optional full copy above.
                        appInfo.setNoCopyTemplate(true);
                        for (SrvModelInfoDTO srvModelInfo : srvModelList) {
                            // Each execute call reads the srvModelId set on the line before it.
                            appInfo.setSrvModelId(srvModelInfo.getSrvModelId());
                            genService.execute(appInfo);
                        }
                    }

                    PageModelInfoDTO pageModelParam = new PageModelInfoDTO();
                    pageModelParam.setFnId(fn.getFnId());
                    List<PageModelInfoDTO> pageList = pageModelInfoService.queryList(pageModelParam);
                    if (CollectionUtils.isNotEmpty(pageList)) {
                        // The page generator bean is fetched once per function that has pages.
                        GenFrontPageTask task = SpringContextUtils.getBean(GenFrontPageTask.class);
                        for (PageModelInfoDTO page : pageList) {
                            // One page's failure is only logged, so the remaining pages and
                            // functions continue and the task can still end successfully.
                            try {
                                appInfo.setPageModelId(page.getPageModelId());
                                task.execute(appInfo);
                            } catch (Exception e) {
                                logger.error("生成页面模型{}失败", page.getPageModelCode(), e.getMessage(), e);
                            }
                        }
                    }
                }
            }

            // Reached only after all functions are processed; an earlier failure leaves regenRepo
            // YES.
            if (StringUtils.equals(fngenDTO.getRegenRepo(), YesOrNO.YES.getCode())) {
                fngenDTO.setRegenRepo(YesOrNO.NO.getCode());
                paasTaskFngenService.updateByPk(fngenDTO);
            }

            rtn.setSuccessFlag(true);
        } catch (Exception e) {
            rtn.setSuccessFlag(false);
            taskInfo.setTaskErrorMsg("功能代码生成异常 " + e.getMessage());
            logger.error(e.getMessage(), e);
            // Rethrows after recording the message; the finally block still stores the failed
            // result.
            throw new RuntimeException("功能代码生成异常 " + e.getMessage(), e);
        } finally {
            taskInfo.setEndTime(CurrentDateUtil.getTodayDateEx2());
            updateMetaTask(taskInfo, rtn);
            // Runs whatever the outcome, setting this task id's taskDebounce entry to false.
            taskDebounce.put(taskInfo.getTaskId(), false);
        }
        return rtn;
    }
}
