/*
 * Provides base logic for component-import tasks that run as Callables returning an
 * ExecuteRtnInfo. updateMetaTask closes a task record: it sets the end time, state, error message
 * and elapsed seconds, then saves the record and, when a result exists, adds a history row.
 * checkAndImportCom gathers import tasks for the components an application template depends on,
 * plus one optionally named component. It reuses a matching stored task or inserts a new one, then
 * executes each task in turn. Services are fetched from the Spring context on every call, so the
 * context must already be running.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.lorrevo.allinapaas.design.console.facade.PaasTemplateComService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasTemplateComDTO;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskComimportService;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskHisService;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskInfoService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskComimportDTO;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskHisDTO;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskInfoDTO;
import com.lorrevo.allinrdm.dev.console.types.PageImportType;
import com.lorrevo.allinrdm.sam.console.facade.ComBaseInfoService;
import com.lorrevo.allinrdm.sam.console.facade.dto.ComBaseInfoDTO;
import com.lorrevo.allinrdm.sam.console.types.ComDependType;
import com.lorrevo.sdk.beans.core.threadpool.ExecuteRtnInfo;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 组件导入工具抽象类
 */
public abstract class AbstractMetaTask implements Callable<ExecuteRtnInfo> {

    private static final Logger logger = LoggerFactory.getLogger(AbstractMetaTask.class);

    /**
     * Static concurrent map shared by every instance and thread of every subclass, so parallel
     * task threads can read and write it without extra locking.
     */
    public static final ConcurrentMap<String, Boolean> taskDebounce = new ConcurrentHashMap<>();

    /**
     * 任务收尾
     *
     * @param taskInfo
     * @param rtn
     */
    public void updateMetaTask(PaasTaskInfoDTO taskInfo, ExecuteRtnInfo rtn) {
        // Looked up per call rather than injected, so this works from instances the container did
        // not create.
        PaasTaskInfoService paasTaskInfoService = SpringContextUtils.getBean(PaasTaskInfoService.class);
        PaasTaskHisService paasTaskHisService = SpringContextUtils.getBean(PaasTaskHisService.class);

        // 记录结束时间
        taskInfo.setEndTime(CurrentDateUtil.getTodayDateEx2());
        // A null result means no run outcome: the task gets state 2, and no history row is written
        // further down.
        if (rtn != null) {
            // 成功
            int state = 6;
            if (!rtn.isSuccessFlag()) {
                // 失败
                state = 7;
            }
            taskInfo.setTaskState(String.valueOf(state));

            // Only a non-blank reason overwrites the message, so an error already on taskInfo
            // survives a blank reason.
            if (StringUtils.isNotBlank(rtn.getFailReason())) {
                taskInfo.setTaskErrorMsg(rtn.getFailReason());
            }

            // 计算运行耗时
            String startTime = taskInfo.getStartTime();
            // The end time was just set above; both times must match the pattern below or parsing
            // throws.
            String endTime = taskInfo.getEndTime();

            // A parse failure is only logged: costTime keeps its old value and the record is still
            // saved.
            try {
                Date startDate = DateUtils.parseDate(startTime, new String[]{"yyyy-MM-dd HH:mm:ss"});
                Date endData = DateUtils.parseDate(endTime, new String[]{"yyyy-MM-dd HH:mm:ss"});
                long costTime = endData.getTime() - startDate.getTime();
                // Converts milliseconds to seconds with two decimals, rounding half up. For
                // example, 10:00:00 to 10:01:05 gives 65000 ms, which becomes 65.00.
                BigDecimal re = new BigDecimal(costTime).divide(new BigDecimal(1000), 2, RoundingMode.HALF_UP);
                taskInfo.setCostTime(re);
            } catch (Exception e) {
                logger.error("运行耗时计算异常 " + e.getMessage(), e);
            }

        } else {
            int state = 2;
            taskInfo.setTaskState(String.valueOf(state));
        }

        // 超过300位时截取为299位
        if(StringUtils.isNotBlank(taskInfo.getTaskErrorMsg()) && taskInfo.getTaskErrorMsg().length() > 300) {
            // Only messages longer than 300 characters are cut, to the first 299. A 350-character
            // message becomes 299 characters, and one of exactly 300 is kept.
            taskInfo.setTaskErrorMsg(StringUtils.substring(taskInfo.getTaskErrorMsg(), 0, 299));
        }

        // 更新执行结果
        paasTaskInfoService.updateByPk(taskInfo);

        // 只有执行了结果才记录
        if (rtn != null) {
            // 新增历史记录
            PaasTaskHisDTO history = new PaasTaskHisDTO();
            // Copies the task after its update, so the history row holds the final state, time and
            // message; a fresh id gives each run its own row.
            BeanUtility.beanCopy(taskInfo, history);
            history.setTaskHisId(UUIDUtil.getShortUUID());
            paasTaskHisService.insert(history);
        }

    }

    /**
     * 检查并立即导入组件
     *
     * @param appInfo
     * @param comId
     * @param subsId
     */
    public void checkAndImportCom(PaasAppsInfoDTO appInfo, String comId, String subsId) {
        // With no application there is no template to read, so nothing is queried, inserted or
        // executed.
        if (appInfo == null) {
            logger.info("应用信息为空，跳过应用模板依赖组件检查导入");
            return;
        }

        PaasTemplateComService paasTemplateComService = SpringContextUtils.getBean(PaasTemplateComService.class);
        PaasTaskComimportService paasTaskComimportService = SpringContextUtils.getBean(PaasTaskComimportService.class);
        PaasTaskInfoService paasTaskInfoService = SpringContextUtils.getBean(PaasTaskInfoService.class);
        ComBaseInfoService comBaseInfoService = SpringContextUtils.getBean(ComBaseInfoService.class);

        // 查询应用模板依赖组件
        PaasTemplateComDTO comParam = new PaasTemplateComDTO();
        comParam.setAppTemplateId(appInfo.getAppTemplateId());
        // Dependencies are found by the application's template id alone.
        List<PaasTemplateComDTO> comList = paasTemplateComService.queryList(comParam);
        List<PaasTaskComimportDTO> comImportTask = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(comList)) {
            for (PaasTemplateComDTO com : comList) {
                PaasTaskComimportDTO comImport = new PaasTaskComimportDTO();
                BeanUtility.beanCopy(com, comImport, true);

                // Type, app fields and subsId are set before the lookup, so together with the
                // copied component fields they make up the query object used to find an earlier
                // import.
                comImport.setTaskType("C01001");
                // 补充应用信息
                comImport.setAppId(appInfo.getAppId());
                comImport.setAppCode(appInfo.getAppCode());
                comImport.setAppName(appInfo.getAppName());
                // 使用系统级的
                comImport.setSubsId(appInfo.getSubsId());

                // 判断是否已经导入过，如果是直接使用已有任务
                List<PaasTaskComimportDTO> checkList = paasTaskComimportService.queryListByPage(comImport);

                // The first match is reused unchanged, so no duplicate row is inserted; only new
                // tasks get the fields below.
                if (CollectionUtils.isNotEmpty(checkList)) {
                    comImport = checkList.get(0);
                } else {
                    // Task name joins domain, group and component name with dashes, e.g. "D-G-C".
                    comImport.setTaskName(String.format("%s-%s-%s", com.getComDomainName(), com.getComGroupName(), com.getComName()));
                    comImport.setTaskId(UUIDUtil.getShortUUID());
                    // 使用原有的所属系统ID
                    comImport.setComSubsId(com.getSubsId());
                    // 组件标准依赖
                    comImport.setComDependType(ComDependType.Static.getCode());
                    comImport.setPageImportType(PageImportType.DOT_NOT_IMPORT.getCode());
                    // 包前缀
                    comImport.setPackagePrefix("com.lorrevo");

                    // Audit fields come from the application's creation, not the current time.
                    comImport.setCreateUser(appInfo.getCreateUser());
                    comImport.setCreateTime(appInfo.getCreateTime());
                    comImport.setLastUpdateUser(appInfo.getCreateUser());
                    comImport.setLastUpdateTime(appInfo.getCreateTime());

                    paasTaskComimportService.insert(comImport);
                }

                // Both reused and new tasks are collected, so calling this again executes existing
                // tasks again.
                comImportTask.add(comImport);
            }
        }

        // The explicit component is handled only when both ids are non-blank. If no component
        // record matches, it is skipped without a log.
        if (StringUtils.isNotBlank(comId) && StringUtils.isNotBlank(subsId)) {
            // 额外判断是否传入了组件，如果有需要进行导入
            ComBaseInfoDTO comBaseParam = new ComBaseInfoDTO();
            comBaseParam.setComId(comId);
            comBaseParam.setSubsId(subsId);
            ComBaseInfoDTO comInfo = comBaseInfoService.queryByPk(comBaseParam);
            if (comInfo != null) {
                PaasTaskComimportDTO comImport = new PaasTaskComimportDTO();
                BeanUtility.beanCopy(comInfo, comImport, true);

                comImport.setTaskType("C01001");
                // 补充应用信息
                comImport.setAppId(appInfo.getAppId());
                comImport.setAppCode(appInfo.getAppCode());
                comImport.setAppName(appInfo.getAppName());
                // 使用系统级的
                comImport.setSubsId(appInfo.getSubsId());
                // 置空不需要信息
                comImport.setCreateUser(null);
                // Cleared before the lookup, so the audit values copied from the component record
                // are not part of the query object.
                comImport.setCreateTime(null);
                comImport.setLastUpdateUser(null);
                comImport.setLastUpdateTime(null);

                // 判断是否已经导入过，如果是直接使用已有任务
                List<PaasTaskComimportDTO> checkList = paasTaskComimportService.queryListByPage(comImport);
                // Same reuse-or-insert rule as for template dependencies, but the component's own
                // subsId becomes comSubsId.
                if (CollectionUtils.isNotEmpty(checkList)) {
                    comImport = checkList.get(0);
                } else {
                    comImport.setTaskName(String.format("%s-%s-%s", comInfo.getComDomainName(), comInfo.getComGroupName(), comInfo.getComName()));
                    comImport.setTaskId(UUIDUtil.getShortUUID());
                    // 使用原有的所属系统ID
                    comImport.setComSubsId(comInfo.getSubsId());
                    // 组件标准依赖
                    comImport.setComDependType(ComDependType.Static.getCode());
                    comImport.setPageImportType(PageImportType.DOT_NOT_IMPORT.getCode());
                    // 包前缀
                    comImport.setPackagePrefix("com.lorrevo");

                    comImport.setCreateUser(appInfo.getCreateUser());
                    comImport.setCreateTime(appInfo.getCreateTime());
                    comImport.setLastUpdateUser(appInfo.getCreateUser());
                    comImport.setLastUpdateTime(appInfo.getCreateTime());

                    paasTaskComimportService.insert(comImport);

                }

                comImportTask.add(comImport);
            }
        }

        // 执行子任务
        for (PaasTaskComimportDTO task : comImportTask) {
            // Tasks run one after another in list order, template dependencies first, then the
            // explicit component. The application's creator is passed as the user for each task.
            paasTaskInfoService.executeTask(task.getTaskId(), appInfo.getCreateUser());
        }
    }

}
