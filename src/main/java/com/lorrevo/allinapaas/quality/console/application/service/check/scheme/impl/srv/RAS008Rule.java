/*
 * Runs one quality-check rule over service models and records the outcome. check picks
 * service-catalog models by scope (a single model, a subsystem or an application) from the param
 * map. For every model it calls checkSrvModelInfo, which evaluates the rule's success expression
 * against SQL conditions whose assigned table field cannot be found and appends failure details to
 * a list shared with check. Afterwards check writes one result header plus those details, stamped
 * with the run's context values from param; if model checking throws, only a header marked Error
 * is saved and false is returned.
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
import com.lorrevo.allinrdm.dev.console.facade.dto.IsrvSqlCondDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInoutDTO;
import com.lorrevo.allinrdm.dev.console.types.FieldEvalWay;
import com.lorrevo.allinrdm.dev.console.types.IOType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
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
 * Rule implementation plugged in through CheckJavaRule; it keeps no instance state, so concurrent
 * check calls share nothing but the logger.
 */
public class RAS008Rule implements CheckJavaRule {

    private static final Logger logger = LoggerFactory.getLogger(RAS008Rule.class);

    /**
     * Returns false when model checking throws or when saving results fails, otherwise true; a
     * failed rule still returns true, since the pass/fail verdict is only stored in the saved
     * header.
     */
    @Override
    public boolean check(String serialNo, SCheckRuleDTO rule, Map<String,Object> param, IConnPool connTool){
        // 保存规则校验结果
        SCheckResultDTO ruleResult = new SCheckResultDTO();
        // The header is keyed by the caller's serial number plus the rule's scheme and rule ids,
        // and the details later reuse the same serial number and rule id.
        ruleResult.setSerialNo(serialNo);
        ruleResult.setSchemeNo(rule.getSchemeNo());
        ruleResult.setRuleId(rule.getRuleId());
        ruleResult.setRuleName(rule.getRuleName());
        // default pass
        RuleResult flag = RuleResult.Pass;

        // 规则校验结果明细
        List<SCheckResultDtlDTO> ruleResultDtlList = new ArrayList<>();
        // A cast from the raw map, so param must hold a CheckScope (or nothing) under "ruleScope";
        // null falls to the application branch below.
        CheckScope ruleScope = (CheckScope)param.get("ruleScope");

        boolean resultFlag = true;
        Connection conn = null;

        try {
            conn = connTool.getConnection();
            SrvModelInfoService srvModelInfoService = SpringContextUtils.getBean(SrvModelInfoService.class);
            // 根据规则范围获取需要校验的模型列表
            SrvModelInfoDTO srvParam = new SrvModelInfoDTO();
            // Only the one matching filter is set, e.g. scope Subs with subsId "S1" queries every
            // SrvServer model of that subsystem regardless of any appId in param.
            if (ruleScope == CheckScope.Srv) {
                String srvModelId = MapUtils.getString(param,"srvModelId");
                srvParam.setSrvModelId(srvModelId);
            } else if (ruleScope == CheckScope.Subs) {
                String subsId = MapUtils.getString(param,"subsId");
                srvParam.setSubsId(subsId);
            } else { // 应用范围
                String appId = MapUtils.getString(param,"appId");
                srvParam.setAppId(appId);
            }
            // 只校验服务
            srvParam.setSrvModelCatalogs(Arrays.asList(SrvModelCatalogEnum.SrvServer.getCode()));
            List<SrvModelInfoDTO> checkList = srvModelInfoService.queryList(srvParam);
            for (SrvModelInfoDTO srvModelInfo : checkList) {
                // The connection is re-obtained from the pool, passing the current one, before
                // each model, and checkSrvModelInfo receives it.
                conn = connTool.getConnection(conn);
                RuleResult tmpFlag = this.checkSrvModelInfo(srvModelInfo, ruleResultDtlList, rule, param, conn);
                // checkSrvModelInfo returns only Pass or Fail, so one failing model among many
                // (e.g. A Pass, B Fail, C Pass) leaves the whole rule at Fail.
                if (tmpFlag != RuleResult.Pass) {
                    flag = tmpFlag;
                }
            }
        } catch (Exception e) {
            // Any exception from the query or a model check aborts the remaining models; details
            // gathered so far are discarded and not saved.
            logger.error("数据服务校验 " + e.getMessage(), e);
            resultFlag = false;
            ruleResult.setRuleResult(flag.getCode());
            ruleResult.setCreateUser(rule.getLoginUserId());
            ruleResult.setCreateTime(CurrentDateUtil.getTodayDateEx2());
            // Error replaces the verdict set just above, so the stored header reports Error rather
            // than the partial Pass/Fail.
            ruleResult.setRuleResult(RuleResult.Error.getCode());
            try {
                SCheckResultService sCheckResultService = SpringContextUtils.getBean(SCheckResultService.class);
                // A failed header insert is only logged; the method still returns false through
                // resultFlag.
                sCheckResultService.insert(ruleResult);
            } catch (Exception e1) {
                logger.error("校验插件保存校验结果异常 {}",
                    e1.getMessage(), e1);
            } finally {
                if (conn != null) {
                    connTool.releaseConnection(conn);
                    conn = null;
                }
            }
            return resultFlag;
        } finally {
            // Runs on both the normal and the error path; setting conn to null keeps a later
            // release from seeing it again.
            if (conn != null) {
                connTool.releaseConnection(conn);
                conn = null;
            }
        }
        // Reached only when every model was checked without an exception.
        ruleResult.setRuleResult(flag.getCode());
        ruleResult.setCreateUser(rule.getLoginUserId());
        ruleResult.setCreateTime(CurrentDateUtil.getTodayDateEx2());

        try {
            SCheckResultService sCheckResultService = SpringContextUtils.getBean(SCheckResultService.class);
            SCheckResultDtlService sCheckResultDtlService = SpringContextUtils.getBean(SCheckResultDtlService.class);
            // The header is inserted before the details, and the details are written in one batch
            // only when the list is non-empty.
            sCheckResultService.insert(ruleResult);
            if (CollectionUtils.isNotEmpty(ruleResultDtlList)) {
                for (SCheckResultDtlDTO dtl : ruleResultDtlList) {
                    // The context values come from the same param map for each detail, so all
                    // details of one run carry identical subsystem, application and object fields;
                    // absent keys give null.
                    String subsId = MapUtils.getString(param,"subsId");
                    String subsCode = MapUtils.getString(param,"subsCode");
                    String subsName = MapUtils.getString(param,"subsName");
                    String appId = MapUtils.getString(param,"appId");
                    String appCode = MapUtils.getString(param,"appCode");
                    String appName = MapUtils.getString(param,"appName");
                    String appType = MapUtils.getString(param,"appType");
                    String objectId = MapUtils.getString(param,"objectId");
                    String objectCode = MapUtils.getString(param,"objectCode");
                    String objectName = MapUtils.getString(param,"objectName");
                    // A fresh UUID per detail gives each row its own id while they share the run's
                    // serial number.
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
            logger.error("校验插件保存校验结果异常 {}",
                e.getMessage(), e);
            // A save failure turns the return into false even when the rule itself passed.
            return false;
        } finally {
            if (conn != null) {
                connTool.releaseConnection(conn);
            }
        }
        return resultFlag;
    }

    /**
     * Returns Fail if at least one unresolved ASSIGN condition fails the success expression,
     * otherwise Pass, including when the model has no SQL conditions; details are added to
     * ruleResultDtlList only when the rule asks for them.
     */
    private RuleResult checkSrvModelInfo(SrvModelInfoDTO srvModelInfo, List<SCheckResultDtlDTO> ruleResultDtlList,
                                         SCheckRuleDTO rule, Map<String,Object> param, Connection conn) throws Exception {
        RuleResult flag = RuleResult.Pass;
        // Details are generated only when the rule's flag exactly equals the YES code; null or any
        // other value means verdict only.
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

        SrvModelInoutDTO inoutParam = new SrvModelInoutDTO();
        inoutParam.setSrvModelId(srvModelInfo.getSrvModelId());
        List<SrvModelInoutDTO> inoutList = srvModelInoutService.queryList(inoutParam);

        SrvModelInoutDTO input = null;
        SrvModelInoutDTO output = null;
        for(SrvModelInoutDTO inout : inoutList){
            if(input == null && inout.getIoType().equals(IOType.Input.getCode())){
                input = inout;
            }
            if(output == null && inout.getIoType().equals(IOType.Output.getCode())){
                output = inout;
            }
        }

        // 赋值方式的SQL条件,其引用的表字段不存在时按规则表达式校验
        IsrvSqlCondDTO sqlCondParam = new IsrvSqlCondDTO();
        sqlCondParam.setSrvModelId(srvModelInfo.getSrvModelId());
        List<IsrvSqlCondDTO> sqlCondList = isrvSqlCondService.queryList(sqlCondParam);
        if(CollectionUtils.isNotEmpty(sqlCondList)){
            for(IsrvSqlCondDTO sqlCond : sqlCondList){
                ModelTableFieldDTO fieldParam = new ModelTableFieldDTO();
                fieldParam.setFieldId(sqlCond.getTableFieldId());
                // The field lookup runs for every condition, but its result matters only for
                // ASSIGN conditions.
                ModelTableFieldDTO tField = modelTableFieldService.queryByPk(fieldParam);
                if(FieldEvalWay.ASSIGN.getCode().equals(sqlCond.getFieldEvalWay())){
                    // Only ASSIGN conditions whose referenced table field is missing reach the
                    // expression; conditions with an existing field, or another evaluation way,
                    // never affect the verdict.
                    if(tField == null  ){
                        Map<String, Object> root = new HashMap<String, Object>();
                        // The expression sees every caller parameter at top level plus a "$result"
                        // map built from the model and the condition.
                        root.putAll(param);
                        Map<String, Object> result = BeanUtility.bean2Map(srvModelInfo);
                        // Condition properties are merged after the model's, so a property name
                        // present in both takes the condition's value inside $result.
                        result.putAll(BeanUtility.bean2Map(sqlCond));
                        root.put("$result", result);

                        // The expression's text result is mapped to CheckResult; anything other
                        // than Pass counts as a failure of this condition.
                        String testRe = ExpressionUtil.parse(testExp, root);
                        CheckResult cr = CheckResult.getCheckResult(testRe);

                        if (cr != CheckResult.Pass) {
                            flag = RuleResult.Fail;
                            if (genDtl) {
                                SCheckResultDtlDTO dtl = new SCheckResultDtlDTO();
                                dtl.setCreateTime(CurrentDateUtil.getTodayDateEx2());

                                // The detail stores the specific CheckResult code, so a non-Pass
                                // outcome other than a plain fail is kept distinct in the detail
                                // even though the model verdict is just Fail.
                                dtl.setCheckResult(cr.getCode());
                                // The error description is rendered from the same root, so it can
                                // quote fields of the failing model and condition.
                                String checkDesc = ExpressionUtil.parse(errorMsgExp, root);
                                dtl.setCheckDesc(checkDesc);
                                ruleResultDtlList.add(dtl);
                            }
                        }
                    }
                }
            }
        }
        // Later conditions are still evaluated after a failure, so with details on, two failing
        // conditions yield two detail rows.
        return flag;
    }

}
