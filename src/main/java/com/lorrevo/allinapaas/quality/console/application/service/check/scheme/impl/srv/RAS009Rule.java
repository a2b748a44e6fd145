/*
 * Runs a quality-check rule over service models. For each server-catalog model selected by the
 * rule's scope, it finds insert, update and output evaluation rows whose table field id matches no
 * model table field, and evaluates the rule's success expression against each such row. check
 * selects the models and calls checkSrvModelInfo for each one. That method appends detail rows to
 * a list owned by check and returns Pass or Fail, and check folds these into one rule result, then
 * saves the result row followed by the details. Services are fetched from the Spring context on
 * each call, and a pooled connection is held during the model loop.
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
import com.lorrevo.allinrdm.dev.console.facade.dto.IsrvEvalInsertDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.IsrvEvalOutDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.IsrvEvalUpdateDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInoutDTO;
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
 * 输入输出参数不能在T表中找不到字段
 *
 */
public class RAS009Rule implements CheckJavaRule {

    private static final Logger logger = LoggerFactory.getLogger(RAS009Rule.class);

    /**
     * Checks every server-catalog service model in scope and stores one result row plus any detail
     * rows under serialNo. Returns false only when loading or checking the models or saving the
     * results throws; a failed check still returns true.
     */
    @Override
    public boolean check(String serialNo, SCheckRuleDTO rule, Map<String, Object> param, IConnPool connTool) {

        // The result row is built up front, so the error path in the catch can still save it with
        // its serial, scheme and rule fields filled in.
        SCheckResultDTO ruleResult = new SCheckResultDTO();
        ruleResult.setSerialNo(serialNo);
        ruleResult.setSchemeNo(rule.getSchemeNo());
        ruleResult.setRuleId(rule.getRuleId());
        ruleResult.setRuleName(rule.getRuleName());

        // Starts as Pass and can only be lowered: any model returning Fail makes the rule Fail,
        // and later passing models do not reset it.
        RuleResult flag = RuleResult.Pass;
        List<SCheckResultDtlDTO> ruleResultDtlList = new ArrayList<SCheckResultDtlDTO>();
        // A non-CheckScope value under ruleScope throws ClassCastException, which lands in the
        // catch below and saves an Error row. A null scope passes the cast and falls through to
        // the appId branch.
        CheckScope ruleScope = (CheckScope) param.get("ruleScope");

        boolean resultFlag = true;
        Connection conn = null;
        try {
            conn = connTool.getConnection();
            SrvModelInfoService srvModelInfoService = SpringContextUtils
                    .getBean(SrvModelInfoService.class);
            SrvModelInfoDTO srvParam = new SrvModelInfoDTO();
            // Only one filter is set. Srv narrows to a single model by srvModelId, Subs filters by
            // subsId, and anything else filters by appId. A missing key gives a null filter value
            // from MapUtils.getString.
            if (ruleScope == CheckScope.Srv) {
                String srvModelId = MapUtils.getString(param, "srvModelId");
                srvParam.setSrvModelId(srvModelId);
            } else if (ruleScope == CheckScope.Subs) {
                String subsId = MapUtils.getString(param, "subsId");
                srvParam.setSubsId(subsId);
            } else {
                String appId = MapUtils.getString(param, "appId");
                srvParam.setAppId(appId);
            }
            // Restricts the query to the SrvServer catalog code, so models of other catalogs are
            // not checked by this rule.
            srvParam.setSrvModelCatalogs(Arrays.asList(SrvModelCatalogEnum.SrvServer.getCode()));
            List<SrvModelInfoDTO> checkList = srvModelInfoService.queryList(srvParam);
            for (SrvModelInfoDTO srvModelInfo : checkList) {
                // Re-obtains the connection through the pool tool, with the current one as
                // argument, before each model. Whatever it returns is what the finally blocks
                // release.
                conn = connTool.getConnection(conn);
                RuleResult tmpFlag = checkSrvModelInfo(srvModelInfo, ruleResultDtlList,
                        rule, param, conn);
                // Example: models returning Pass, Fail, Pass leave flag at Fail.
                if (tmpFlag != RuleResult.Pass) {
                    flag = tmpFlag;
                }
            }
        } catch (Exception e) {
            // An exception stops the remaining models from being checked. Only the Error row is
            // saved; detail rows already collected are not.
            logger.error("数据服务校验 " + e.getMessage(), e);
            resultFlag = false;
            ruleResult.setRuleResult(flag.getCode());
            ruleResult.setCreateUser(rule.getLoginUserId());
            ruleResult.setCreateTime(CurrentDateUtil.getTodayDateEx2());
            // This overrides the flag code set just above, so the stored row reads Error whatever
            // flag had reached.
            ruleResult.setRuleResult(RuleResult.Error.getCode());
            try {
                SCheckResultService sCheckResultService = SpringContextUtils.getBean(SCheckResultService.class);
                sCheckResultService.insert(ruleResult);
            } catch (Exception e1) {
                logger.error("校验插件保存校验结果异常 {}", e1.getMessage(), e1);
            } finally {
                if (conn != null) {
                    // Released here because the return below skips the normal save path. conn is
                    // nulled so the outer finally, which still runs after the return, does not
                    // release it a second time.
                    connTool.releaseConnection(conn);
                    conn = null;
                }
            }
            return resultFlag;
        } finally {
            if (conn != null) {
                // On the normal path the connection is released and nulled before results are
                // saved; the saving below goes through service beans, not this connection.
                connTool.releaseConnection(conn);
                conn = null;
            }
        }

        // Reached only when no exception occurred, so resultFlag is still true and flag holds Pass
        // or Fail.
        ruleResult.setRuleResult(flag.getCode());
        ruleResult.setCreateUser(rule.getLoginUserId());
        ruleResult.setCreateTime(CurrentDateUtil.getTodayDateEx2());
        try {
            SCheckResultService sCheckResultService = SpringContextUtils.getBean(SCheckResultService.class);
            SCheckResultDtlService sCheckResultDtlService = SpringContextUtils
                    .getBean(SCheckResultDtlService.class);
            // The result row is inserted before the details. If the batch insert then throws, this
            // insert has already been issued while the method returns false.
            sCheckResultService.insert(ruleResult);
            if (CollectionUtils.isNotEmpty(ruleResultDtlList)) {
                for (SCheckResultDtlDTO dtl : ruleResultDtlList) {
                    // Every detail gets the same subs, app and object fields read from param,
                    // because checkSrvModelInfo leaves them unset. Only dtlId differs between
                    // rows, a fresh UUID for each.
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
                // All details are written in one batch call, after each has been stamped with the
                // same serialNo and ruleId as the result row.
                sCheckResultDtlService.batchInsert(ruleResultDtlList);
            }
        } catch (Exception e) {
            logger.error("校验插件保存校验结果异常 {}", e.getMessage(), e);
            // A save failure is logged and the caller gets false.
            return false;
        } finally {
            if (conn != null) {
                connTool.releaseConnection(conn);
            }
        }
        return resultFlag;
    }

    /**
     * Checks one service model and returns Fail if any of its insert, update or output evaluation
     * rows points at a table field id that queryByPk cannot find, and the rule's success
     * expression then does not yield Pass; otherwise it returns Pass. Failure details are appended
     * to ruleResultDtlList, which the caller owns and saves. Exceptions from the services or
     * expressions propagate to check, which records Error.
     */
    private RuleResult checkSrvModelInfo(SrvModelInfoDTO srvModelInfo,
                                         List<SCheckResultDtlDTO> ruleResultDtlList, SCheckRuleDTO rule,
                                         Map<String, Object> param, Connection conn) throws Exception {

        RuleResult flag = RuleResult.Pass;
        // Details are produced only when ruleGenDtl equals the YES code. Otherwise failures change
        // only the returned flag.
        boolean genDtl = StringUtils.equals(rule.getRuleGenDtl(), YesOrNO.YES.getCode());
        String testExp = rule.getRuleSucCondition();
        String errorMsgExp = rule.getRuleErrDesc();

        SrvModelInoutService srvModelInoutService = SpringContextUtils
                .getBean(SrvModelInoutService.class);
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
        // Keeps the first Input and the first Output row in list order; the null checks skip later
        // rows of the same type.
        for (SrvModelInoutDTO inout : inoutList) {
            if (input == null && inout.getIoType().equals(IOType.Input.getCode())) {
                input = inout;
            }
            if (output == null && inout.getIoType().equals(IOType.Output.getCode())) {
                output = inout;
            }
        }

        IsrvEvalInsertDTO insertParam = new IsrvEvalInsertDTO();
        insertParam.setSrvModelId(srvModelInfo.getSrvModelId());
        // Insert evaluation rows are fetched by model id. A null or empty list skips the loop,
        // since CollectionUtils.isNotEmpty treats null as empty.
        List<IsrvEvalInsertDTO> insertList = isrvEvalInsertService.queryList(insertParam);
        if (CollectionUtils.isNotEmpty(insertList)) {
            for (IsrvEvalInsertDTO insert : insertList) {
                ModelTableFieldDTO fieldParam = new ModelTableFieldDTO();
                fieldParam.setFieldId(insert.getTableFieldId());
                // A row becomes a candidate only when this lookup returns null. Rows whose field
                // exists are never evaluated, so the success expression only decides whether a
                // missing field counts as a failure.
                ModelTableFieldDTO tField = modelTableFieldService.queryByPk(fieldParam);
                if (tField == null) {

                    // The expression root holds every entry of param plus $result. A fresh map for
                    // each row keeps one row's values out of the next.
                    Map<String, Object> root = new HashMap<String, Object>();
                    root.putAll(param);
                    Map<String, Object> result = BeanUtility.bean2Map(srvModelInfo);
                    // Row properties are merged after the model's, so where a property name is
                    // shared, the row's value wins.
                    result.putAll(BeanUtility.bean2Map(insert));
                    root.put("$result", result);
                    String testRe = ExpressionUtil.parse(testExp, root);
                    // Any mapped value other than Pass counts as a failure, and the detail row
                    // records that value's code.
                    CheckResult cr = CheckResult.getCheckResult(testRe);
                    if (cr != CheckResult.Pass) {
                        flag = RuleResult.Fail;
                        if (genDtl) {
                            SCheckResultDtlDTO dtl = new SCheckResultDtlDTO();
                            dtl.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                            dtl.setCheckResult(cr.getCode());
                            // The error description is evaluated against the same root, so it can
                            // quote properties of both the model and the row.
                            String checkDesc = ExpressionUtil.parse(errorMsgExp, root);
                            dtl.setCheckDesc(checkDesc);
                            ruleResultDtlList.add(dtl);
                        }
                    }
                }
            }
        }

        // Update rows are checked the same way as insert rows and share flag and the detail list.
        // A failure in any of the three loops makes the whole model Fail.
        IsrvEvalUpdateDTO updateParam = new IsrvEvalUpdateDTO();
        updateParam.setSrvModelId(srvModelInfo.getSrvModelId());
        List<IsrvEvalUpdateDTO> updateList = isrvEvalUpdateService.queryList(updateParam);
        if (CollectionUtils.isNotEmpty(updateList)) {
            for (IsrvEvalUpdateDTO update : updateList) {

                ModelTableFieldDTO fieldParam = new ModelTableFieldDTO();
                fieldParam.setFieldId(update.getTableFieldId());
                ModelTableFieldDTO tField = modelTableFieldService.queryByPk(fieldParam);
                if (tField == null) {

                    Map<String, Object> root = new HashMap<String, Object>();
                    root.putAll(param);
                    Map<String, Object> result = BeanUtility.bean2Map(srvModelInfo);
                    result.putAll(BeanUtility.bean2Map(update));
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

        // Output rows use the same lookup and evaluation. Example: with row A's field found and
        // row B's missing, only B is evaluated, and a non-Pass result for B adds one detail when
        // genDtl is set.
        IsrvEvalOutDTO outParam = new IsrvEvalOutDTO();
        outParam.setSrvModelId(srvModelInfo.getSrvModelId());
        List<IsrvEvalOutDTO> outList = isrvEvalOutService.queryList(outParam);
        if (CollectionUtils.isNotEmpty(outList)) {
            for (IsrvEvalOutDTO out : outList) {
                ModelTableFieldDTO fieldParam = new ModelTableFieldDTO();
                fieldParam.setFieldId(out.getTableFieldId());
                ModelTableFieldDTO tField = modelTableFieldService.queryByPk(fieldParam);
                if (tField == null) {
                    Map<String, Object> root = new HashMap<String, Object>();
                    root.putAll(param);
                    Map<String, Object> result = BeanUtility.bean2Map(srvModelInfo);
                    result.putAll(BeanUtility.bean2Map(out));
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

        // Once set to Fail, flag is never reset within this method, so a Pass for a later row does
        // not undo an earlier failure.
        return flag;
    }
}
