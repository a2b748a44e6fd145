/*
 * Records one SQL quality problem for the batch's subsystem and application, then sets the
 * application's measured SQL problem count to 1. doReadConfigureFromDB must run first, because
 * execute reads the batch instance and the extra parameters it loads. The problem row takes its
 * report id and owner from those parameters, and its subsystem and app codes and names from
 * lookups by the batch's ids.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.scan;

import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoService;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsMeasureService;
import com.lorrevo.allinapaas.design.console.facade.SSubsInfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsMeasureDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.SSubsInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;
import com.lorrevo.allinapaas.executor.facade.dto.ValidateRtnDTO;
import com.lorrevo.paas.dbo.facade.DataQualityProblemService;
import com.lorrevo.paas.dbo.facade.dto.DataQualityProblemDTO;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

/**
 * SQL质量扫描任务
 */
public class SqlQualityScanPlugin extends AbstractPlugin {

    protected FlowInstMaster batchInst = null;			//批次实例信息

    protected Map<String, Object> extParam;

    /**
     * Loads the batch by the context's serial number and its extra parameters; returns true
     * whether or not the batch was found.
     */
    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
        String batchSerialNo = context.getSzBatchSn();
        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
        this.batchInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
        this.extParam = flowInstMasterDao.getExtParam(this.batchInst);
        return true;
    }

    /**
     * A batch whose subsystem or app id has no row throws a NullPointerException when the names
     * and codes are copied below.
     */
    @Override
    public boolean execute() {
        DataQualityProblemService dataQualityProblemService = SpringContextUtils.getBean(DataQualityProblemService.class);
        SSubsInfoService sSubsInfoService = SpringContextUtils.getBean(SSubsInfoService.class);
        PaasAppsInfoService paasAppsInfoService = SpringContextUtils.getBean(PaasAppsInfoService.class);
        PaasAppsMeasureService paasAppsMeasureService = SpringContextUtils.getBean(PaasAppsMeasureService.class);

        SSubsInfoDTO subsInfo = new SSubsInfoDTO();
        subsInfo.setSubsId(batchInst.getSubsId());
        subsInfo = sSubsInfoService.queryByPk(subsInfo);

        PaasAppsInfoDTO appInfo = new PaasAppsInfoDTO();
        appInfo.setAppId(batchInst.getAppId());
        appInfo = paasAppsInfoService.queryByPk(appInfo);
        // 组装结果
        DataQualityProblemDTO problem = new DataQualityProblemDTO();
        String reportId = MapUtils.getString(extParam, "reportId");
        String userId = MapUtils.getString(extParam, "createUserId");
        String now = CurrentDateUtil.getTodayDateEx2();
        // The rule name and the status "6" are fixed, and the creating user from the parameters is
        // both the owner and the creator.
        problem.setProblemId(UUIDUtil.getShortUUID());
        problem.setRuleName("测试");
        problem.setSubsId(batchInst.getSubsId());
        problem.setSubsCode(subsInfo.getSubsCode());
        problem.setSubsName(subsInfo.getSubsName());
        problem.setAppId(appInfo.getAppId());
        problem.setAppCode(appInfo.getAppCode());
        problem.setAppName(appInfo.getAppName());
        problem.setProblemStat("6");
        problem.setChargeMan(userId);
        problem.setCreateUser(userId);
        problem.setCreateTime(now);
        problem.setReportId(reportId);
        // The batch serial number ties the problem to this run.
        problem.setBatchSerialNo(batchInst.getBatchSerialNo());
        dataQualityProblemService.insert(problem);

        // The count is set to 1, matching the single problem inserted, rather than counted from
        // stored problems.
        PaasAppsMeasureDTO measure = new PaasAppsMeasureDTO();
        measure.setAppId(batchInst.getAppId());
        measure.setSqlProblemCount(1);
        paasAppsMeasureService.updateByPk(measure);
        return true;
    }

    /**
     * There is nothing to validate or copy, so both methods always return true.
     */
    @Override
    public boolean validate(String batchId, String taskId, ValidateRtnDTO message) {
        return true;
    }

    @Override
    public boolean copyConfig(String batchId, String taskId, String newTaskId) {
        return true;
    }
}
