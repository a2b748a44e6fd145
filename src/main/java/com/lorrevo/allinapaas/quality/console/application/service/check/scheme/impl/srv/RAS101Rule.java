/*
 * Checks the domain services in a scope against a rule, and saves one summary row plus optional
 * detail rows. check queries services of four catalogs by service, subsystem or application, then
 * passes each one to checkSrvModelInfo with a shared detail list. That method fails a service only
 * when none of its input objects has a field flagged other than NoNeed and the rule's success
 * expression then does not yield Pass. A pooled connection is held across the loop and released on
 * every path. If any exception occurs while loading or checking, an Error summary is saved in
 * place of the normal one, with no details.
 */
package com.lorrevo.allinapaas.quality.console.application.service.check.scheme.impl.srv;

import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;
import com.lorrevo.allinapaas.quality.console.application.service.check.scheme.inf.CheckJavaRule;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckResultDTO;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckResultDtlDTO;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckResultDtlService;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckResultService;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckRuleDTO;
import com.lorrevo.allinapaas.quality.console.types.CheckResult;
import com.lorrevo.allinapaas.quality.console.types.CheckScope;
import com.lorrevo.allinapaas.quality.console.types.RuleResult;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableFieldService;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableFieldDTO;
import com.lorrevo.allinrdm.dev.console.facade.IsrvEvalInsertService;
import com.lorrevo.allinrdm.dev.console.facade.IsrvEvalOutService;
import com.lorrevo.allinrdm.dev.console.facade.IsrvEvalUpdateService;
import com.lorrevo.allinrdm.dev.console.facade.IsrvSqlCondService;
import com.lorrevo.allinrdm.dev.console.facade.SrvModelInfoService;
import com.lorrevo.allinrdm.dev.console.facade.SrvModelInoutService;
import com.lorrevo.allinrdm.dev.console.facade.SrvModelValidateService;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInoutDTO;
import com.lorrevo.allinrdm.dev.console.types.IOType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.allinrdm.dev.console.types.SrvParamFlag;
import com.lorrevo.sdk.beans.core.spring.ExpressionUtil;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 领域服务 参数配置核验
 *
 */
public class RAS101Rule implements CheckJavaRule {

    private static final Logger logger = LoggerFactory.getLogger(RAS101Rule.class);

    /**
     * Checks every service in scope and saves one result row. It returns false only when loading,
     * checking or saving throws; a failed rule still returns true.
     */
    @Override
    public boolean check(String serialNo, SCheckRuleDTO rule, Map<String, Object> param, IConnPool connTool) {
        // The summary row is keyed by serial number, scheme and rule, and its result, user and
        // time are filled in later on whichever path completes.
        SCheckResultDTO ruleResult = new SCheckResultDTO();
        ruleResult.setSerialNo(serialNo);
        ruleResult.setSchemeNo(rule.getSchemeNo());
        ruleResult.setRuleId(rule.getRuleId());
        ruleResult.setRuleName(rule.getRuleName());
        // Starts as Pass and is overwritten by any non-Pass service result; since the per-service
        // check returns only Pass or Fail, one failure makes the whole rule Fail (e.g. Pass, Fail,
        // Pass gives Fail).
        RuleResult flag = RuleResult.Pass;
        // A shared accumulator that checkSrvModelInfo appends to and that is written only after
        // every service has been checked.
        List<SCheckResultDtlDTO> ruleResultDtlList = new ArrayList<SCheckResultDtlDTO>();
        // A missing ruleScope is null, so it matches neither comparison below and falls to the
        // application branch.
        CheckScope ruleScope = (CheckScope)param.get("ruleScope");
        boolean resultFlag = true;
        Connection conn = null;
        try {
            conn = connTool.getConnection();
            // 获取服务信息
            SrvModelInfoService srvModelInfoService = SpringContextUtils.getBean(SrvModelInfoService.class);
            SrvModelInfoDTO srvParam = new SrvModelInfoDTO();
            // Scope Srv narrows the query to the single srvModelId taken from param.
            if(ruleScope == CheckScope.Srv){
                String srvModelId = MapUtils.getString(param, "srvModelId");
                srvParam.setSrvModelId(srvModelId);
            } else if(ruleScope == CheckScope.Subs){
                String subsId = MapUtils.getString(param, "subsId");
                srvParam.setSubsId(subsId);
            } else{
                String appId = MapUtils.getString(param, "appId");
                srvParam.setAppId(appId);
            }
            // Only services of these four catalogs are checked; other catalogs in the scope are
            // never queried.
            srvParam.setSrvModelCatalogs(Arrays.asList(SrvModelCatalogEnum.ComponentServer.getCode(),
                    SrvModelCatalogEnum.TradeServer.getCode(), SrvModelCatalogEnum.BackServer.getCode(), SrvModelCatalogEnum.SdkServer.getCode()));
            List<SrvModelInfoDTO> checkList = srvModelInfoService.queryList(srvParam);
            // 逐个核验
            for (SrvModelInfoDTO srvModelInfo : checkList) {
                // The returned connection replaces conn, so the finally blocks release whichever
                // connection was fetched last.
                conn = connTool.getConnection(conn);
                RuleResult tmpFlag = checkSrvModelInfo(srvModelInfo, ruleResultDtlList, rule, param, conn);
                if(tmpFlag != RuleResult.Pass){
                    flag = tmpFlag;
                }
            }
        } catch (Exception e) {
            // On this path the summary is stored with the Error code and any detail rows already
            // collected are discarded.
            logger.error("领域服务核验 " + e.getMessage(), e);
            resultFlag = false;
            ruleResult.setRuleResult(flag.getCode());
            ruleResult.setCreateUser(rule.getLoginUserId());
            ruleResult.setCreateTime(CurrentDateUtil.getTodayDateEx2());
            ruleResult.setRuleResult(RuleResult.Error.getCode());
            try {
                SCheckResultService sCheckResultService = SpringContextUtils.getBean(SCheckResultService.class);
                sCheckResultService.insert(ruleResult);
            }catch (Exception e1){
                logger.error("校验插件保存校验结果异常 {}", e1.getMessage(),e1);
            }finally{
                // Releasing and nulling conn here stops the outer finally from releasing the same
                // connection a second time.
                if(conn != null){
                    connTool.releaseConnection(conn);
                    conn = null;
                }
            }
            // Returning from the catch still runs the outer finally, which is a no-op here because
            // conn is already null.
            return resultFlag;
        } finally {
            // On the normal path the connection is released here and nulled, so the release in the
            // save block below is skipped.
            if(conn!=null){
                connTool.releaseConnection(conn);
                conn = null;
            }
        }
        // Reached only when every service was checked without an exception.
        ruleResult.setRuleResult(flag.getCode());
        ruleResult.setCreateUser(rule.getLoginUserId());
        ruleResult.setCreateTime(CurrentDateUtil.getTodayDateEx2());
        try {
            SCheckResultService sCheckResultService = SpringContextUtils.getBean(SCheckResultService.class);
            SCheckResultDtlService sCheckResultDtlService = SpringContextUtils.getBean(SCheckResultDtlService.class);
            // The summary is inserted before the details; if it throws, no detail rows are written
            // and the method returns false.
            sCheckResultService.insert(ruleResult);

            // An empty list means every service passed or the rule does not generate details, so
            // only the summary row exists.
            if (CollectionUtils.isNotEmpty(ruleResultDtlList)) {
                for(SCheckResultDtlDTO dtl : ruleResultDtlList) {
                    // Context values come from param and are identical for every row; keys absent
                    // from param leave the field null.
                    String subsId = MapUtils.getString(param, "subsId");
                    String subsCode = MapUtils.getString(param, "subsCode");
                    String subsName = MapUtils.getString(param, "subsName");
                    String appId = MapUtils.getString(param, "appId");
                    String appCode = MapUtils.getString(param, "appCode");
                    String appName = MapUtils.getString(param, "appName");
                    String appType = MapUtils.getString(param, "appType");
                    String objectId = MapUtils.getString(param, "objectId");
                    String objectCode = MapUtils.getString(param, "objectCode");
                    String objectName = MapUtils.getString(param, "objectName");

                    // Each detail row gets its own UUID, so rows from one run never share an id.
                    String dtlId = UUIDUtil.getUUID();
                    dtl.setSerialNo(serialNo);
                    dtl.setRuleId(rule.getRuleId());
                    dtl.setRuleName(rule.getRuleName());
                    dtl.setDtlId(dtlId);
                    dtl.setAppId(appId);
                    dtl.setAppCode(appCode);
                    dtl.setAppName(appName);
                    dtl.setSubsId(subsId);
                    dtl.setSubsCode(subsCode);
                    dtl.setSubsName(subsName);
                    dtl.setAppType(appType);
                    dtl.setObjectId(objectId);
                    dtl.setObjectCode(objectCode);
                    dtl.setObjectName(objectName);
                    dtl.setCreateUser(rule.getLoginUserId());
                }
                // All details go in one batch insert, after each row has been fully stamped.
                sCheckResultDtlService.batchInsert(ruleResultDtlList);
            }
        }catch (Exception e){
            logger.error("校验插件保存校验结果异常 {}", e.getMessage(),e);
            // False is returned even if the summary row was already inserted before the failure.
            return false;
        } finally{
            if(conn != null){
                connTool.releaseConnection(conn);
            }
        }
        return resultFlag;
    }

    /**
     * Returns Fail for the service only when its expression check fails, and adds a detail row to
     * the shared list when the rule generates details.
     */
    private RuleResult checkSrvModelInfo(SrvModelInfoDTO srvModelInfo, List<SCheckResultDtlDTO> ruleResultDtlList,
                                         SCheckRuleDTO rule, Map<String, Object> param, Connection conn) throws Exception {
        RuleResult flag = RuleResult.Pass;
        // Detail rows are produced only when the rule's generate-details flag equals the YES code.
        boolean genDtl = StringUtils.equals(rule.getRuleGenDtl(), YesOrNO.YES.getCode());
        String testExp = rule.getRuleSucCondition();
        String errorMsgExp = rule.getRuleErrDesc();
        SrvModelInoutService srvModelInoutService = SpringContextUtils.getBean(SrvModelInoutService.class);
        ModelTableFieldService modelTableFieldService = SpringContextUtils.getBean(ModelTableFieldService.class);
        IsrvEvalUpdateService isrvEvalUpdateService = SpringContextUtils.getBean(IsrvEvalUpdateService.class);
        IsrvEvalInsertService isrvEvalInsertService = SpringContextUtils.getBean(IsrvEvalInsertService.class);
        IsrvEvalOutService isrvEvalOutService = SpringContextUtils.getBean(IsrvEvalOutService.class);
        IsrvSqlCondService isrvSqlCondService = SpringContextUtils.getBean(IsrvSqlCondService.class);
        SrvModelValidateService srvModelValidateService = SpringContextUtils.getBean(SrvModelValidateService.class);

        // 获取输入对象
        SrvModelInoutDTO inputInoutParam = new SrvModelInoutDTO();
        inputInoutParam.setSrvModelId(srvModelInfo.getSrvModelId());
        inputInoutParam.setIoType(IOType.Input.getCode());
        // Only the service's input objects are considered; output objects do not affect the count.
        List<SrvModelInoutDTO> inputList = srvModelInoutService.queryList(inputInoutParam);

        // 获取参数个数
        int count = 0;
        if (CollectionUtils.isNotEmpty(inputList)) {
            for (SrvModelInoutDTO input : inputList) {
                // 获取对象字段信息
                List<ModelTableFieldDTO> fieldList =
                        modelTableFieldService.queryFieldWithFieldFlag(input.getTableModelId(), srvModelInfo.getSrvModelCatalog(), srvModelInfo.getSrvModelType());
                for (ModelTableFieldDTO field : fieldList) {
                    if (!StringUtils.equals(field.getFieldFlag(), SrvParamFlag.NoNeed.getCode())) {
                        count++;
                        // Stops at the first qualifying field, so each input object adds at most
                        // one to the count.
                        break;
                    }
                }
            }
        }
        // Services with any qualifying input field pass without evaluation; the expression runs
        // only when count is zero, including when there are no inputs.
        if (count == 0) {
            Map<String, Object> root = new HashMap<String, Object>();
            // Root holds every param entry plus the service's properties under "$result", so both
            // expressions can reference either.
            root.putAll(param);
            Map<String, Object> result = BeanUtility.bean2Map(srvModelInfo);
            root.put("$result", result);
            String testRe = ExpressionUtil.parse(testExp, root);
            CheckResult cr = CheckResult.getCheckResult(testRe);
            // Any outcome other than CheckResult.Pass marks the service Fail, and that outcome's
            // code is stored on the detail.
            if (cr != CheckResult.Pass) {
                flag = RuleResult.Fail;
                if (genDtl) {
                    SCheckResultDtlDTO dtl = new SCheckResultDtlDTO();
                    // Only the time, result and description are set here; serial number, rule,
                    // context fields and id are stamped in check before saving.
                    dtl.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                    dtl.setCheckResult(cr.getCode());
                    // The error description is built from the same root as the test, so it can
                    // quote the service's own properties.
                    String checkDesc = ExpressionUtil.parse(errorMsgExp, root);
                    dtl.setCheckDesc(checkDesc);
                    ruleResultDtlList.add(dtl);
                }
            }
        }
        return flag;
    }
}
