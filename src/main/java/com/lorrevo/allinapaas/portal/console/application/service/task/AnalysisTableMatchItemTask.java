/*
 * Runs as a Callable that looks up the apps of a system, or of one app, fetches each app's field
 * analysis rates from the model table service, and writes them into that app's measure row with an
 * update-then-insert. Spring beans are resolved inside call(), so the task can be built from plain
 * constructor arguments and submitted to any executor. Failures are caught and reported through
 * the returned ExecuteRtnInfo rather than thrown. The debounce keys are removed in the finally
 * block, so a later submission for the same system or app is not blocked.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoService;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsMeasureService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsMeasureDTO;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableInfoService;
import com.lorrevo.allinrdm.dam.console.facade.dto.AnalysisIndexExcelDataDTO;
import com.lorrevo.sdk.beans.core.threadpool.ExecuteRtnInfo;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 表字段标准匹配分析任务：按系统（及应用）统计表字段的中文名、落标、贯标比例，写入应用度量。
 * 提交前调用方以 appId 或 subsId+appId 为键登记到 taskDebounce，任务结束时移除该键。
 */
public class AnalysisTableMatchItemTask implements Callable<ExecuteRtnInfo> {

    private static final Logger logger = LoggerFactory.getLogger(AnalysisTableMatchItemTask.class);

    /**
     * 正在执行的分析任务，键存在即表示运行中
     */
    public static final Map<String, String> taskDebounce = new ConcurrentHashMap<>();

    private String subsId;

    private String appId;

    private String objectId;

    private String dslId;

    private String userId;

    /**
     * Only subsId and appId drive the query; the remaining arguments appear only in the start log
     * line.
     */
    public AnalysisTableMatchItemTask(String subsId, String appId, String objectId, String dslId, String userId) {
        this.subsId = subsId;
        this.appId = appId;
        this.objectId = objectId;
        this.dslId = dslId;
        this.userId = userId;
    }

    @Override
    public ExecuteRtnInfo call() throws Exception {
        ExecuteRtnInfo rtn = new ExecuteRtnInfo();
        try {
            PaasAppsInfoService paasAppsInfoService = SpringContextUtils.getBean(PaasAppsInfoService.class);
            PaasAppsMeasureService paasAppsMeasureService = SpringContextUtils.getBean(PaasAppsMeasureService.class);
            ModelTableInfoService modelTableInfoService = SpringContextUtils.getBean(ModelTableInfoService.class);

            PaasAppsInfoDTO appParam = new PaasAppsInfoDTO();
            appParam.setSubsId(subsId);
            // A blank or whitespace-only appId is sent as null, not as an empty string.
            appParam.setAppId(StringUtils.trimToNull(appId));
            List<PaasAppsInfoDTO> appList = paasAppsInfoService.queryList(appParam);
            logger.info("表字段匹配分析 系统:{} 应用:{} 表:{} 数据标准:{} 用户:{} 应用数:{}", subsId, appId, objectId, dslId, userId, appList.size());
            for (PaasAppsInfoDTO app : appList) {
                AnalysisIndexExcelDataDTO analysisData = modelTableInfoService.querySysAnalysisIndexData(app.getSubsId(), app.getAppId());
                // Apps without analysis data are skipped and keep whatever measure they already
                // had.
                if (analysisData == null) {
                    continue;
                }
                PaasAppsMeasureDTO measure = new PaasAppsMeasureDTO();
                measure.setAppId(app.getAppId());
                measure.setFieldCnRate(new BigDecimal(analysisData.getFieldCNRate()));
                measure.setFieldMarkFlagRate(new BigDecimal(analysisData.getFieldMarkFlagRate()));
                measure.setFieldStdFlagRate(new BigDecimal(analysisData.getFieldStdFlagRate()));
                // Upsert by key: when updateByPk reports zero rows changed, the measure is
                // inserted instead.
                if (paasAppsMeasureService.updateByPk(measure) == 0) {
                    paasAppsMeasureService.insert(measure);
                }
            }
            rtn.setSuccessFlag(true);
        } catch (Exception e) {
            logger.error("表字段匹配分析异常 " + e.getMessage(), e);
            rtn.setSuccessFlag(false);
            rtn.setFailReason(e.getMessage());
        } finally {
            // 释放登记的键：单应用提交以 appId 为键，系统提交以 subsId+appId 为键
            taskDebounce.remove(subsId + appId);
            if (appId != null) {
                taskDebounce.remove(appId);
            }
        }
        return rtn;
    }
}
