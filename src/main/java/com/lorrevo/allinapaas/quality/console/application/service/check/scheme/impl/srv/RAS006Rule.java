/*
 * Checks whether single-record update, delete and query service models lack SQL conditions, and
 * records the outcome as check results. check picks the service models in scope from the ruleScope
 * entry in param. It passes each model to checkSrvModelInfo, which appends any detail rows to a
 * shared list and returns Pass or Fail. check then folds those results into one summary row,
 * stamps every collected detail row with rule and context fields from param, and saves both
 * through Spring-managed services. The pooled connection is borrowed for the checking phase and
 * released before the results are written.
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
import com.lorrevo.allinrdm.dev.console.facade.dto.IsrvSqlCondDTO;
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
 * 服务校验：单条更新/删除/查询服务是否缺少SQL条件 规则类：RAS006Rule
 *
 */
public class RAS006Rule implements CheckJavaRule {

    private final static Logger logger = LoggerFactory.getLogger(RAS006Rule.class);

    /**
     * Runs the rule over every server-catalog service model in scope and stores one summary result
     * plus optional detail rows. Returns false only when querying or checking the models or saving
     * the results throws; a rule failure still returns true.
     */
    @Override
    public boolean check(String serialNo, SCheckRuleDTO rule, Map<String, Object> param, IConnPool connTool) {

        SCheckResultDTO ruleResult = new SCheckResultDTO();
        ruleResult.setSerialNo(serialNo);
        ruleResult.setSchemeNo(rule.getSchemeNo());
        ruleResult.setRuleId(rule.getRuleId());
        ruleResult.setRuleName(rule.getRuleName());

        RuleResult flag = RuleResult.Pass;
        List<SCheckResultDtlDTO> ruleResultDtlList = new ArrayList<>();

        // The cast and the lookup run before the try block. A non-CheckScope value or a null map
        // therefore throws out of check instead of being logged and turned into a false return.
        CheckScope ruleScope = (CheckScope) param.get("ruleScope");

        // Stays true on the normal path. Only the catch block below sets it to false.
        boolean resultFlag = true;
        Connection conn = null;
        try {

            conn = connTool.getConnection();

            SrvModelInfoService srvModelInfoService = SpringContextUtils.getBean(SrvModelInfoService.class);

            SrvModelInfoDTO srvParam = new SrvModelInfoDTO();
            // Srv narrows the query to one model and Subs to a subsystem. Any other scope,
            // including a missing ruleScope, falls through to filtering by appId.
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
            // Only models in the server catalog are checked. Other catalogs never reach
            // checkSrvModelInfo.
            srvParam.setSrvModelCatalogs(Arrays.asList(new String[]{SrvModelCatalogEnum.SrvServer.getCode()}));

            List<SrvModelInfoDTO> checkList = srvModelInfoService.queryList(srvParam);

            // The overall result keeps the last non-Pass value returned. For results Pass, Fail,
            // Pass, flag ends as Fail; if every model passes, or the list is empty, it stays Pass.
            for (SrvModelInfoDTO srvModelInfo : checkList) {
                conn = connTool.getConnection(conn);
                RuleResult tmpFlag = checkSrvModelInfo(srvModelInfo, ruleResultDtlList, rule, param, conn);
                if (tmpFlag != RuleResult.Pass) {
                    flag = tmpFlag;
                }
            }

        } catch (Exception e) {
            logger.error("数据服务校验 " + e.getMessage(), e);
            resultFlag = false;
            ruleResult.setRuleResult(flag.getCode());
            // On failure the summary is saved with the Error code, and any detail rows already
            // collected are dropped. No batch insert happens on this path.
            ruleResult.setCreateUser(rule.getLoginUserId());
            ruleResult.setCreateTime(CurrentDateUtil.getTodayDateEx2());
            ruleResult.setRuleResult(RuleResult.Error.getCode());
            // A failure while saving the error summary is only logged, so the method still returns
            // false rather than throwing.
            try {
                SCheckResultService sCheckResultService = SpringContextUtils.getBean(SCheckResultService.class);
                sCheckResultService.insert(ruleResult);
            } catch (Exception e1) {
                logger.error("校验插件保存校验结果异常 {}", e1.getMessage(), e1);
            } finally {
                if (conn != null) {
                    connTool.releaseConnection(conn);
                    // Nulling conn keeps the outer finally from releasing the same connection a
                    // second time.
                    conn = null;
                }
            }
            return resultFlag;
        } finally {
            // Runs on both paths, so the connection is returned to the pool before any results are
            // written. Nulling it leaves nothing for the later finally to release.
            if (conn != null) {
                connTool.releaseConnection(conn);
                conn = null;
            }
        }
        // On success the summary takes the folded flag, which is Pass or Fail here, never Error.
        ruleResult.setRuleResult(flag.getCode());
        ruleResult.setCreateUser(rule.getLoginUserId());
        ruleResult.setCreateTime(CurrentDateUtil.getTodayDateEx2());

        try {
            SCheckResultService sCheckResultService = SpringContextUtils.getBean(SCheckResultService.class);
            SCheckResultDtlService sCheckResultDtlService = SpringContextUtils.getBean(SCheckResultDtlService.class);
            // The summary row is inserted even when there are no detail rows. Detail rows are only
            // produced for failing models with detail generation enabled.
            sCheckResultService.insert(ruleResult);

            if (CollectionUtils.isNotEmpty(ruleResultDtlList)) {
                for (SCheckResultDtlDTO dtl : ruleResultDtlList) {

                    // These context values come from the caller's param and do not depend on dtl.
                    // Every detail row of one run therefore carries the same app, subsystem and
                    // object fields.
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

                    // Each detail row gets its own generated id. The rule and serial fields tie it
                    // back to the summary row.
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
                // Detail rows are written in one batch after the summary row; a failure in either
                // write is logged and makes the method return false.
                sCheckResultDtlService.batchInsert(ruleResultDtlList);
            }
        } catch (Exception e) {
            logger.error("校验插件保存校验结果异常 {}", e.getMessage(), e);
            return false;
        } finally {
            if (conn != null) {
                connTool.releaseConnection(conn);
            }
        }
        // Reached only when both the checks and the saves succeeded, so this is true.
        return resultFlag;
    }

    /**
     * Evaluates one service model against the rule and returns Fail only for a single update,
     * delete or query model that has no SQL condition rows and whose success expression does not
     * yield Pass. Otherwise it returns Pass. A Fail adds at most one detail row to
     * ruleResultDtlList, and only when the rule asks for details. Exceptions from lookups or
     * expression parsing propagate to check, which records Error.
     */
    private RuleResult checkSrvModelInfo(SrvModelInfoDTO srvModelInfo,
                                         List<SCheckResultDtlDTO> ruleResultDtlList, SCheckRuleDTO rule,
                                         Map<String, Object> param, Connection conn) throws Exception {
        RuleResult flag = RuleResult.Pass;
        // Details are generated only when the rule's flag equals the YES code exactly. A null or
        // any other value disables them.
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
		// The null checks keep the first input and the first output row met in query order. Later
		// rows of the same kind are ignored.
		for (SrvModelInoutDTO inout : inoutList) {
			if (input == null && inout.getIoType().equals(IOType.Input.getCode())) {
				input = inout;
			}
			if (output == null && inout.getIoType().equals(IOType.Output.getCode())) {
				output = inout;
			}
		}

        SrvModelTypeEnum modelTypeEnum = SrvModelTypeEnum.getModelByType(srvModelInfo.getSrvModelType());

        // Every other model type, including one getModelByType does not recognize, skips the
        // condition check and passes.
        if (modelTypeEnum == SrvModelTypeEnum.UPDATE_SINGLE ||
                modelTypeEnum == SrvModelTypeEnum.DELETE_SINGLE ||
                modelTypeEnum == SrvModelTypeEnum.QUERY_SINGLE) {

            IsrvSqlCondDTO condParam = new IsrvSqlCondDTO();
            condParam.setSrvModelId(srvModelInfo.getSrvModelId());

            List<IsrvSqlCondDTO> condList = isrvSqlCondService.queryList(condParam);

            // Only a model with no SQL condition rows at all goes on to the success expression. A
            // single condition row is enough to pass.
            if (CollectionUtils.isEmpty(condList)) {
                Map<String, Object> root = new HashMap<>();
                // The expression root holds every param entry plus the model as a map under
                // "$result". Because it is put last, "$result" replaces any param entry with that
                // key.
                root.putAll(param);
                root.put("$result", BeanUtility.bean2Map(srvModelInfo));

                String testRe = ExpressionUtil.parse(testExp, root);

                // Any result other than Pass, including values getCheckResult maps to a different
                // result, marks the model as Fail.
                CheckResult cr = CheckResult.getCheckResult(testRe);
                if (cr != CheckResult.Pass) {
                    flag = RuleResult.Fail;
                    if (genDtl) {
                        SCheckResultDtlDTO dtl = new SCheckResultDtlDTO();
                        dtl.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                        // The detail keeps the specific check result code, so it can differ from
                        // the summary's Fail code.
                        dtl.setCheckResult(cr.getCode());

                        // The error description is rendered from the same root as the test, so it
                        // can reference both param values and "$result" fields.
                        String checkDesc = ExpressionUtil.parse(errorMsgExp, root);
                        dtl.setCheckDesc(checkDesc);

                        ruleResultDtlList.add(dtl);
                    }
                }
            }
        }
        return flag;
    }
}
