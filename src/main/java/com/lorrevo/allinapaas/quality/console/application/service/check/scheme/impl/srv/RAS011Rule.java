/*
 * Checks that the table fields referenced by a service model's validation rules still exist, and
 * records the outcome as one check-result row with optional detail rows. check queries the service
 * models of catalog SrvServer for the scope given in param and passes each to checkSrvModelInfo.
 * That method looks up every referenced field by id and evaluates the rule's success expression
 * for each field not found, or for each validation whose rule cannot be processed. A failing
 * evaluation marks the rule Fail and, if the rule asks for details, appends a detail row to a list
 * shared with check. After the scan, check stamps each detail with the run's serial number, rule
 * and context values from param, then saves the result row followed by the details in one batch;
 * services come from the Spring context on each call, and the pooled connection is released in
 * finally blocks.
 */
package com.lorrevo.allinapaas.quality.console.application.service.check.scheme.impl.srv;

import com.alibaba.fastjson.JSON;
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
import com.lorrevo.allinapaas.quality.console.types.ValidateType;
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
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelValidateDTO;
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
 * 服务录入表字段存在性校验
 *
 */
public class RAS011Rule implements CheckJavaRule {

    private static final Logger logger = LoggerFactory.getLogger(RAS011Rule.class);

    /**
     * Runs the field-existence check over every server-catalog service model in scope and persists
     * one result row plus optional detail rows. The return value reports only whether the scan
     * and the save ran without an exception; pass or fail is carried by the stored result.
     */
    @Override
    public boolean check(String serialNo, SCheckRuleDTO rule, Map<String, Object> param, IConnPool connTool) {
        // The result row starts with the run's serial number and the rule's scheme, id and name;
        // its outcome, creator and time are filled in on either the error path or the normal save
        // path.
        SCheckResultDTO ruleResult = new SCheckResultDTO();
        ruleResult.setSerialNo(serialNo);
        ruleResult.setSchemeNo(rule.getSchemeNo());
        ruleResult.setRuleId(rule.getRuleId());
        ruleResult.setRuleName(rule.getRuleName());
        RuleResult flag = RuleResult.Pass;
        List<SCheckResultDtlDTO> ruleResultDtlList = new ArrayList<>();
        // ruleScope is cast straight from param, and a null value is not an error here: it simply
        // falls through to the appId branch below.
        CheckScope ruleScope = (CheckScope) param.get("ruleScope");
        boolean resultFlag = true;
        Connection conn = null;
        try {
            conn = connTool.getConnection();
            SrvModelInfoService srvModelInfoService = SpringContextUtils.getBean(SrvModelInfoService.class);
            SrvModelInfoDTO srvParam = new SrvModelInfoDTO();
            // Scope Srv narrows the query to the single service model id in param; every other
            // scope filters by appId.
            if (ruleScope == CheckScope.Srv) {
                String srvModelId = MapUtils.getString(param, "srvModelId");
                srvParam.setSrvModelId(srvModelId);
            }else if (ruleScope == CheckScope.Subs) {
                String subsId = MapUtils.getString(param, "subsId");
                srvParam.setSubsId(subsId);
            }else {
                String appId = MapUtils.getString(param, "appId");
                srvParam.setAppId(appId);
            }
            // Whatever the scope, only models whose catalog is SrvServer are queried; an empty
            // result leaves flag at Pass and stores a Pass row with no details.
            srvParam.setSrvModelCatalogs(Arrays.asList(SrvModelCatalogEnum.SrvServer.getCode()));
            List<SrvModelInfoDTO> checkList = srvModelInfoService.queryList(srvParam);
            for (SrvModelInfoDTO srvModelInfo : checkList) {
                // The connection returned by getConnection(conn) replaces conn, so whatever conn
                // holds when the scan ends is what the finally blocks release.
                conn = connTool.getConnection(conn);
                RuleResult tmpFlag = checkSrvModelInfo(srvModelInfo, ruleResultDtlList, rule, param, conn);
                // Only a non-Pass result overwrites flag, and checkSrvModelInfo returns only Pass
                // or Fail, so results Pass, Fail, Pass for three models leave flag at Fail.
                if (tmpFlag != RuleResult.Pass) {
                    flag = tmpFlag;
                }
            }
        } catch (Exception e) {
            logger.error("数据服务校验 " + e.getMessage(), e);
            // Any exception from the connection, the model query or a model check ends the scan:
            // the row is stored as Error, detail rows collected so far are dropped, and the return
            // below skips the normal save path.
            resultFlag = false;
            ruleResult.setRuleResult(flag.getCode());
            ruleResult.setCreateUser(rule.getLoginUserId());
            ruleResult.setCreateTime(CurrentDateUtil.getTodayDateEx2());
            ruleResult.setRuleResult(RuleResult.Error.getCode());
            // Saving the Error row has its own try, so a failing insert is only logged and control
            // still reaches the release and the return of false.
            try {
                SCheckResultService sCheckResultService = SpringContextUtils.getBean(SCheckResultService.class);
                sCheckResultService.insert(ruleResult);
            } catch (Exception e1) {
                logger.error("校验插件保存校验结果异常 {}", e1.getMessage(), e1);
            } finally {
                if (conn != null) {
                    connTool.releaseConnection(conn);
                    // conn is set to null so the outer finally, which runs after this return, does
                    // not release the same connection a second time.
                    conn = null;
                }
            }
            return resultFlag;
        } finally {
            if (conn != null) {
                connTool.releaseConnection(conn);
                conn = null;
            }
        }
        // Not reached after the catch above, which has already stored the Error row.
        ruleResult.setRuleResult(flag.getCode());
        // On the normal path the outcome is flag, so Pass only when no model produced a failing
        // evaluation.
        ruleResult.setCreateUser(rule.getLoginUserId());
        ruleResult.setCreateTime(CurrentDateUtil.getTodayDateEx2());
        try {
            SCheckResultService sCheckResultService = SpringContextUtils.getBean(SCheckResultService.class);
            SCheckResultDtlService sCheckResultDtlService = SpringContextUtils.getBean(SCheckResultDtlService.class);
            // The result row is inserted before any details; an exception from either insert is
            // logged and turns the return value into false.
            sCheckResultService.insert(ruleResult);
            if (CollectionUtils.isNotEmpty(ruleResultDtlList)) {
                for (SCheckResultDtlDTO dtl : ruleResultDtlList) {
                    // These context values are read from param inside the loop but do not change,
                    // so every detail of one run carries the same app, subsystem and object
                    // fields.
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
                    // Each detail gets its own UUID as dtlId; its checkResult, checkDesc and
                    // createTime were already set when it was created in checkSrvModelInfo.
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
                // All details are written in a single batchInsert, only after every one of them
                // has been stamped.
                sCheckResultDtlService.batchInsert(ruleResultDtlList);
            }
        } catch (Exception e) {
            logger.error("校验插件保存校验结果异常 {}", e.getMessage(), e);
            // A save failure is logged and makes the method return false.
            return false;
        } finally {
            if (conn != null) {
                connTool.releaseConnection(conn);
            }
        }
        return resultFlag;
    }

    /**
     * Checks one service model and returns Fail if any evaluation of the success condition did not
     * yield Pass, otherwise Pass, appending detail rows to the caller's list; exceptions from the
     * service queries, or from an evaluation inside a catch block, propagate to check.
     */
    private RuleResult checkSrvModelInfo(SrvModelInfoDTO srvModelInfo, List<SCheckResultDtlDTO> ruleResultDtlList, SCheckRuleDTO rule, Map<String, Object> param, Connection conn) throws Exception{
        RuleResult flag = RuleResult.Pass;
        // Details are produced only when ruleGenDtl equals the YES code; StringUtils.equals is
        // null-safe, so a missing setting simply means no details.
        boolean genDtl = StringUtils.equals(rule.getRuleGenDtl(), YesOrNO.YES.getCode());
        // testExp decides pass or fail and errorMsgExp builds the detail text; both are evaluated
        // by ExpressionUtil against the root map built for each finding.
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
        // Keeps the first input row and the first output row of the model; a row with a null
        // ioType makes equals throw, which is not caught here and reaches check's catch.
        for (SrvModelInoutDTO inout : inoutList) {
            if (input == null && inout.getIoType().equals(IOType.Input.getCode())) {
                input = inout;
            }
            if (output == null && inout.getIoType().equals(IOType.Output.getCode())) {
                output = inout;
            }
        }

        SrvModelValidateDTO validateParam = new SrvModelValidateDTO();
        validateParam.setSrvModelId(srvModelInfo.getSrvModelId());
        List<SrvModelValidateDTO> validateList = srvModelValidateService.queryList(validateParam);
        if (CollectionUtils.isNotEmpty(validateList)) {
            for (SrvModelValidateDTO validate : validateList) {
                // Only validations of type Expression or Function are examined; any other type
                // contributes nothing, and a null validateType throws out of this method.
                if (validate.getValidateType().equals(ValidateType.Expression.getCode())) {
                    try {
                        // An Expression validation holds a JSON array of tag objects, each parsed
                        // as a Map.
                        List<Map> tagList = JSON.parseArray(validate.getRuleExpression(), Map.class);
                        for (Map tag : tagList) {
                            String type = MapUtils.getString(tag, "tdType");
                            // A missing tdType is read as empty so the comparison below skips the
                            // tag instead of throwing; only tags of type F reference a field.
                            type = type == null ? "" : type;
                            if (type.equals("F")) {
                                String fieldId = MapUtils.getString(tag, "fieldId");
                                String fieldCode = MapUtils.getString(tag, "fieldCode");
                                String fieldName = MapUtils.getString(tag, "fieldName");
                                ModelTableFieldDTO fieldParam = new ModelTableFieldDTO();
                                fieldParam.setFieldId(fieldId);
                                // The field is looked up only by the tag's fieldId.
                                ModelTableFieldDTO field = modelTableFieldService.queryByPk(fieldParam);
                                // The success condition is evaluated only when the field is not
                                // found; a field that exists adds no result and no detail.
                                if (field == null) {
                                    // root starts as a copy of param, so the expressions can use
                                    // every run-level parameter plus the $result entry added
                                    // below.
                                    Map<String, Object> root = new HashMap<>();
                                    root.putAll(param);
                                    Map<String, Object> result = BeanUtility.bean2Map(srvModelInfo);
                                    result.putAll(BeanUtility.bean2Map(validate));
                                    // Keys are merged in the order model, validation, tag, so a
                                    // key present in both the validation bean and the tag takes
                                    // the tag's value in $result.
                                    result.putAll(tag);
                                    root.put("$result", result);
                                    String testRe = ExpressionUtil.parse(testExp, root);
                                    // The condition's text output is mapped to a CheckResult, and
                                    // anything other than Pass counts as a failure and sets flag
                                    // to Fail.
                                    CheckResult cr = CheckResult.getCheckResult(testRe);
                                    if (cr != CheckResult.Pass) {
                                        flag = RuleResult.Fail;
                                        // Without detail generation the failure still sets flag
                                        // but leaves no detail row.
                                        if (genDtl) {
                                            SCheckResultDtlDTO dtl = new SCheckResultDtlDTO();
                                            dtl.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                                            dtl.setCheckResult(cr.getCode());
                                            // The error description is evaluated against the same
                                            // root, so it can use the missing field's tag values.
                                            String checkDesc = ExpressionUtil.parse(errorMsgExp, root);
                                            dtl.setCheckDesc(checkDesc);
                                            ruleResultDtlList.add(dtl);
                                        }
                                    }
                                }
                            }
                        }
                    }catch (Exception e) {
                        // Any exception while parsing or checking the tags lands here: later tags
                        // are not examined, rows added for earlier tags stay, and the condition is
                        // evaluated once more with $e holding the message. With three F tags where
                        // the second lookup throws, the first may add a row, the third is never
                        // checked, and this block may add one more.
                        logger.error("解析校验表达式失败" + e.getMessage(), e);
                        Map<String, Object> root = new HashMap<>();
                        root.putAll(param);
                        Map<String, Object> result = BeanUtility.bean2Map(srvModelInfo);
                        result.putAll(BeanUtility.bean2Map(validate));
                        result.put("$e", e.getMessage());
                        root.put("$result", result);
                        // An exception thrown by this evaluation is not caught here and propagates
                        // to check, which then records Error.
                        String testRe = ExpressionUtil.parse(testExp, root);
                        CheckResult cr = CheckResult.getCheckResult(testRe);
                        if (cr != CheckResult.Pass) {
                            flag = RuleResult.Fail;
                            if (genDtl) {
                                SCheckResultDtlDTO dtl = new SCheckResultDtlDTO();
                                dtl.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                                dtl.setCheckResult(cr.getCode());
                                String checkDesc = ExpressionUtil.parse(errorMsgExp, root);
                                dtl.setCheckDesc(checkDesc);
                                ruleResultDtlList.add(dtl);
                            }
                        }
                    }
                }else if (validate.getValidateType().equals(ValidateType.Function.getCode())) {
                    try {
                                // A Function validation holds one JSON object whose field entry
                                // names a single field, so at most one field is checked per
                                // validation.
                                Map<String, Object> ruleFuncMap = JSON.parseObject(validate.getRuleExpression(), Map.class);
                                Map<String, Object> fieldMap = MapUtils.getMap(ruleFuncMap, "field");
                                String fieldId = MapUtils.getString(fieldMap, "fieldId");
                                String fieldCode = MapUtils.getString(fieldMap, "fieldCode");
                                String fieldName = MapUtils.getString(fieldMap, "fieldName");
                                ModelTableFieldDTO fieldParam = new ModelTableFieldDTO();
                                fieldParam.setFieldId(fieldId);
                                ModelTableFieldDTO field = modelTableFieldService.queryByPk(fieldParam);
                                // As with tags, only a field that is not found leads to evaluation
                                // of the success condition.
                                if (field == null) {
                                    Map<String, Object> root = new HashMap<>();
                                    root.putAll(param);
                                    Map<String, Object> result = BeanUtility.bean2Map(srvModelInfo);
                                    result.putAll(BeanUtility.bean2Map(validate));
                                    // The field map's keys override those of the model and
                                    // validation beans; if the field entry is absent, fieldMap is
                                    // null and this putAll throws, sending control to the catch
                                    // below.
                                    result.putAll(fieldMap);
                                    root.put("$result", result);
                                    String testRe = ExpressionUtil.parse(testExp, root);
                                    CheckResult cr = CheckResult.getCheckResult(testRe);
                                    if (cr != CheckResult.Pass) {
                                        flag = RuleResult.Fail;
                                        if (genDtl) {
                                            SCheckResultDtlDTO dtl = new SCheckResultDtlDTO();
                                            dtl.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                                            dtl.setCheckResult(cr.getCode());
                                            String checkDesc = ExpressionUtil.parse(errorMsgExp, root);
                                            dtl.setCheckDesc(checkDesc);
                                            ruleResultDtlList.add(dtl);
                                        }
                                    }
                                }
                    }catch (Exception e) {
                        // Same handling as the Expression catch: the condition is evaluated with
                        // $e set to the exception message and without any field keys.
                        logger.error("解析校验表达式失败" + e.getMessage(), e);
                        Map<String, Object> root = new HashMap<>();
                        root.putAll(param);
                        Map<String, Object> result = BeanUtility.bean2Map(srvModelInfo);
                        result.putAll(BeanUtility.bean2Map(validate));
                        result.put("$e", e.getMessage());
                        root.put("$result", result);
                        String testRe = ExpressionUtil.parse(testExp, root);
                        CheckResult cr = CheckResult.getCheckResult(testRe);
                        if (cr != CheckResult.Pass) {
                            flag = RuleResult.Fail;
                            if (genDtl) {
                                SCheckResultDtlDTO dtl = new SCheckResultDtlDTO();
                                dtl.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                                dtl.setCheckResult(cr.getCode());
                                String checkDesc = ExpressionUtil.parse(errorMsgExp, root);
                                dtl.setCheckDesc(checkDesc);
                                ruleResultDtlList.add(dtl);
                            }
                        }
                    }
                }
            }
        }
        // flag is never reset to Pass, so one failing evaluation anywhere in this model fixes the
        // return value at Fail.
        return flag;
    }
}
