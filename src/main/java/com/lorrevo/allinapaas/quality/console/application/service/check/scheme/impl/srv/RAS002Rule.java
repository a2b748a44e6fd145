/*
 * Runs one quality rule over server-catalog service models and stores its outcome. check picks the
 * models in the caller's scope and hands each one to checkSrvModelInfo, together with a shared
 * detail list and the pooled connection. It folds the per-model results into one rule result.
 * checkSrvModelInfo evaluates the rule's success expression only for update-by-primary-key models
 * that have no update evaluations, and adds a detail row on failure when the rule asks for
 * details. check then saves the result header and any detail rows, each stamped with scope data
 * from the parameter map.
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
import com.lorrevo.allinrdm.dev.console.facade.IsrvEvalInsertService;
import com.lorrevo.allinrdm.dev.console.facade.IsrvEvalOutService;
import com.lorrevo.allinrdm.dev.console.facade.IsrvEvalUpdateService;
import com.lorrevo.allinrdm.dev.console.facade.IsrvSqlCondService;
import com.lorrevo.allinrdm.dev.console.facade.SrvModelInfoService;
import com.lorrevo.allinrdm.dev.console.facade.SrvModelInoutService;
import com.lorrevo.allinrdm.dev.console.facade.SrvModelValidateService;
import com.lorrevo.allinrdm.dev.console.facade.dto.IsrvEvalUpdateDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInoutDTO;
import com.lorrevo.allinrdm.dev.console.types.IOType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.allinrdm.dev.console.types.SrvModelTypeEnum;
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
 * Holds no instance state; every value a run needs is passed in or fetched from the Spring context
 * per call.
 */
public class RAS002Rule implements CheckJavaRule {

    private static final Logger logger = LoggerFactory.getLogger(RAS002Rule.class);

    @Override
    public boolean check(String serialNo, SCheckRuleDTO rule, Map<String, Object> param, IConnPool connTool) {

        SCheckResultDTO ruleResult = new SCheckResultDTO();
        ruleResult.setSerialNo(serialNo);
        ruleResult.setSchemeNo(rule.getSchemeNo());
        ruleResult.setRuleId(rule.getRuleId());
        ruleResult.setRuleName(rule.getRuleName());
        // Starts as Pass and is replaced by any non-Pass model result; checkSrvModelInfo returns
        // only Pass or Fail, so one failing model makes the whole rule Fail.
        RuleResult flag = RuleResult.Pass;
        // Shared with checkSrvModelInfo, which appends one detail per failing model; the list is
        // saved only on the normal path.
        List<SCheckResultDtlDTO> ruleResultDtlList = new ArrayList<SCheckResultDtlDTO>();
        CheckScope ruleScope = (CheckScope)param.get("ruleScope");
        boolean resultFlag = true;
        Connection conn = null;
        try {
            conn = connTool.getConnection();
            SrvModelInfoService srvModelInfoService = SpringContextUtils.getBean(SrvModelInfoService.class);
            SrvModelInfoDTO srvParam = new SrvModelInfoDTO();
            // A Srv scope filters by srvModelId, and any other scope, including a null one,
            // filters by appId.
            if( ruleScope == CheckScope.Srv ) {
                String srvModelId = MapUtils.getString(param,"srvModelId");
                srvParam.setSrvModelId(srvModelId);
            } else if ( ruleScope == CheckScope.Subs ) {
                String subsId = MapUtils.getString(param,"subsId");
                srvParam.setSubsId(subsId);
            } else {
                String appId = MapUtils.getString(param, "appId");
                srvParam.setAppId(appId);
            }
            // Only server-catalog models are checked, whatever the scope.
            srvParam.setSrvModelCatalogs(Arrays.asList(new String[]{SrvModelCatalogEnum.SrvServer.getCode()}));
            List<SrvModelInfoDTO> checkList = srvModelInfoService.queryList(srvParam);
            for(SrvModelInfoDTO srvModelInfo: checkList) {
                // The current connection is passed in and the returned one replaces it, so the
                // finally blocks release whichever connection is current.
                conn = connTool.getConnection(conn);
                RuleResult tmpFlag = this.checkSrvModelInfo(srvModelInfo,ruleResultDtlList,rule,param,conn);
                if( tmpFlag != RuleResult.Pass) {
                    flag = tmpFlag;
                }
            }
        } catch (Exception e) {
            logger.error("数据服务校验 " + e.getMessage(),e);
            // Any exception from the query or from a model check ends the run as Error, even
            // partway through the loop; details already collected are dropped, and only the header
            // is saved.
            resultFlag = false;
            ruleResult.setRuleResult(flag.getCode());
            ruleResult.setCreateUser(rule.getLoginUserId());
            ruleResult.setCreateTime(CurrentDateUtil.getTodayDateEx2());
            ruleResult.setRuleResult(RuleResult.Error.getCode());
            try {
                SCheckResultService sCheckResultService = SpringContextUtils.getBean(SCheckResultService.class);
                sCheckResultService.insert(ruleResult);
            } catch (Exception e1) {
                logger.error("校验插件保存校验结果异常 {}", e1.getMessage(), e1);
            } finally {
                // Releasing here and nulling keeps the outer finally from releasing the same
                // connection a second time.
                if( conn != null ) {
                    connTool.releaseConnection(conn);
                    conn = null;
                }
            }
            return resultFlag;
        } finally {
            if( conn != null ) {
                connTool.releaseConnection(conn);
                conn = null;
            }
        }
        // Reached only when every model was checked; the finally above has already released and
        // nulled conn.
        ruleResult.setRuleResult(flag.getCode());
        ruleResult.setCreateUser(rule.getLoginUserId());
        ruleResult.setCreateTime(CurrentDateUtil.getTodayDateEx2());
        try {
            SCheckResultService sCheckResultService = SpringContextUtils.getBean(SCheckResultService.class);
            SCheckResultDtlService sCheckResultDtlService = SpringContextUtils.getBean(SCheckResultDtlService.class);
            // The header is inserted before the details, so a failing batch insert leaves the
            // header saved while the method returns false.
            sCheckResultService.insert(ruleResult);
            if( CollectionUtils.isNotEmpty(ruleResultDtlList) ) {
                for(SCheckResultDtlDTO dtl: ruleResultDtlList) {
                    // Scope fields come from param, not from each model, so every detail in one
                    // run carries the same subs, app and object values; a missing key gives null.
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
                    // Each detail gets a fresh id, while serialNo and ruleId tie it to the header
                    // saved above.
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
                sCheckResultDtlService.batchInsert(ruleResultDtlList);
            }
        } catch (Exception e) {
            // A failure while saving is logged and makes the method return false.
            logger.error("校验插件保存校验结果异常 {}", e.getMessage(), e);
            return false;
        } finally {
            if( conn != null ) {
                connTool.releaseConnection(conn);
            }
        }
        // True here means the run completed and was saved, even when the saved result is Fail.
        return resultFlag;
    }

    /**
     * Checks one model and returns Pass or Fail; an exception from a service or an expression
     * propagates to check, which then records the whole rule as Error.
     */
    private RuleResult checkSrvModelInfo(SrvModelInfoDTO srvModelInfo,List<SCheckResultDtlDTO> ruleResultDtlList,
                                         SCheckRuleDTO rule, Map<String, Object> param, Connection conn) throws Exception {
        RuleResult flag = RuleResult.Pass;
        // Details are built only when the rule's gen-detail flag equals the YES code; a null flag
        // means no details.
        boolean genDtl = StringUtils.equals(rule.getRuleGenDtl(), YesOrNO.YES.getCode());;
        // testExp decides pass or fail and errorMsgExp renders the failure text; both are
        // evaluated against the same root map.
        String  testExp = rule.getRuleSucCondition();
        String  errorMsgExp = rule.getRuleErrDesc();
        SrvModelInoutService srvModelInoutService = SpringContextUtils.getBean(SrvModelInoutService.class);
        ModelTableFieldService modelTableFieldService = SpringContextUtils.getBean(ModelTableFieldService.class);
        IsrvEvalUpdateService isrvEvalUpdateService = SpringContextUtils.getBean(IsrvEvalUpdateService.class);
        IsrvEvalInsertService isrvEvalInsertService = SpringContextUtils.getBean(IsrvEvalInsertService.class);
        IsrvEvalOutService isrvEvalOutService = SpringContextUtils.getBean(IsrvEvalOutService.class);
        IsrvSqlCondService isrvSqlCondService = SpringContextUtils.getBean(IsrvSqlCondService.class);
        SrvModelValidateService srvModelValidateService = SpringContextUtils.getBean(SrvModelValidateService.class);
        SrvModelInoutDTO inoutParam = new SrvModelInoutDTO();
        inoutParam.setSrvModelId(srvModelInfo.getSrvModelId());
        List<SrvModelInoutDTO> inoutList = srvModelInoutService.queryList(inoutParam);
        SrvModelInoutDTO input = null;
        SrvModelInoutDTO output = null;
        for( SrvModelInoutDTO inout: inoutList) {
            if(input == null && inout.getIoType().equals(IOType.Input.getCode()) ) {
                input = inout;
            }
            if(output == null && inout.getIoType().equals(IOType.Output.getCode()) ) {
                output = inout;
            }
        }
        // Every model type other than UPDATE_BY_PK leaves flag at Pass.
        SrvModelTypeEnum modelTypeEnum = SrvModelTypeEnum.getModelByType(srvModelInfo.getSrvModelType());
        // an update-by-pk model without any update evaluation is checked against the rule expression
        if(modelTypeEnum == SrvModelTypeEnum.UPDATE_BY_PK){
            IsrvEvalUpdateDTO evalParam = new IsrvEvalUpdateDTO();
            evalParam.setSrvModelId(srvModelInfo.getSrvModelId());
            List<IsrvEvalUpdateDTO> updateList = isrvEvalUpdateService.queryList(evalParam);
            // A model with one or more update evaluations passes without evaluating the
            // expression.
            if( CollectionUtils.isEmpty(updateList) ) {
                // A fresh map leaves param unchanged; expressions see each param entry under its
                // own key and the model's properties under $result, which replaces any $result key
                // that param holds.
                Map<String, Object> root = new HashMap<String, Object>();
                root.putAll(param);
                root.put("$result",BeanUtility.bean2Map(srvModelInfo));
                String testRe = ExpressionUtil.parse(testExp, root);
                // The expression's string output is mapped to a CheckResult, and any value other
                // than Pass fails the model.
                CheckResult cr = CheckResult.getCheckResult(testRe);
                if (cr != CheckResult.Pass) {
                    flag = RuleResult.Fail;
                    if (genDtl) {
                        SCheckResultDtlDTO dtl = new SCheckResultDtlDTO();
                        dtl.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                        // Records cr's own code, which can differ from the rule-level Fail set
                        // above.
                        dtl.setCheckResult(cr.getCode());
                        String checkDesc = ExpressionUtil.parse(errorMsgExp, root);
                        dtl.setCheckDesc(checkDesc);
                        // Only the result, description and creation time are set here; check fills
                        // in the ids, scope fields and creator before saving.
                        ruleResultDtlList.add(dtl);
                    }
                }
            }
        }
        return flag;
    }
}
