/*
 * Checks the app's page models for required parameters left blank. execute lists the page models
 * for the app, narrowed to one when the pageModelId extension parameter is set. It passes each
 * model, with a shared connection, to checkPageModelInfo, which logs one R3001 failure per blank
 * required parameter through saveAppsCheckLog.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.check;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.AppsCheckLog;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinapaas.quality.console.types.CheckResult;
import com.lorrevo.allinrdm.dev.console.facade.PageModelInfoService;
import com.lorrevo.allinrdm.dev.console.facade.PageModelParamService;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelParamDTO;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import java.sql.Connection;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class PageModelCheckPlugin extends AbstractCheckPlugin{

    @Override
    public boolean execute() {
        boolean flag = true;
        Connection conn = null;
        try {
            // Unlike ModelTableCheckPlugin, there is no switch check, so this check runs on every
            // invocation.
            conn = getPluginConnection();
            String pageModelId = MapUtils.getString(extParam, "pageModelId");
            PageModelInfoService pageModelInfoService = SpringContextUtils.getBean(PageModelInfoService.class);
            PageModelInfoDTO param = new PageModelInfoDTO();
            param.setAppId(appInfo.getAppId());
            if (StringUtils.isNotBlank(pageModelId)) {
                param.setPageModelId(pageModelId);
            }
            // A single query is made with size 1000, and its result is not paged further here.
            param.setSize(1000);
            List<PageModelInfoDTO> checkList = pageModelInfoService.queryList(param);
            // An exception from any page model stops the loop for the remaining models and makes
            // execute return false.
            for (PageModelInfoDTO modelInfo : checkList) {
                checkPageModelInfo(modelInfo, conn);
            }
        } catch (Exception e) {
            logger.error("前端页面模型校验失败"+e.getMessage(), e);
            flag = false;
        }finally {
            if (conn != null) {
                closePluginConnection(conn);
            }
        }
        return flag;
    }

    public void checkPageModelInfo(PageModelInfoDTO modelInfo, Connection conn) throws Exception{
        //查询模型必填参数
        PageModelParamService pageModelParamService = SpringContextUtils.getBean(PageModelParamService.class);
        PageModelParamDTO modelParam = new PageModelParamDTO();
        modelParam.setPageModelId(modelInfo.getPageModelId());
        modelParam.setNeedState(YesOrNO.YES.getCode());
        // The query is filtered to required parameters, and the loop below tests the need state
        // again, so a parameter is judged only when both the filter and its own field mark it
        // required.
        List<PageModelParamDTO> paramList = pageModelParamService.queryList(modelParam);

        if (CollectionUtils.isNotEmpty(paramList)) {
            for(PageModelParamDTO param : paramList) {
                // A value that is null, empty or whitespace-only counts as blank; the log row
                // names the page model name, the page model code and the parameter code, but sets
                // no object fields.
                if(StringUtils.equals(param.getNeedState(), YesOrNO.YES.getCode()) && StringUtils.isBlank(param.getParamValue())) {
                    AppsCheckLog checkLog = new AppsCheckLog();
                    checkLog.setCheckRuleId("R3001");
                    checkLog.setCheckResult(CheckResult.Fail.getCode());
                    checkLog.setCheckDesc(String.format("%s %s %s 参数是必填项参数，不能为空", modelInfo.getPageModelName(), modelInfo.getPageModelCode(), param.getParamCode()));
                    saveAppsCheckLog(checkLog, conn);
                }
            }
        }
    }
}
