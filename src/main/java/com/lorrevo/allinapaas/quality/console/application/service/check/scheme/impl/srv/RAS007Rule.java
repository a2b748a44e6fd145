/*
 * Runs one quality-check rule over services of the SrvServer catalog and records the outcome. For
 * each such service, it flags SQL conditions whose bound model table field can no longer be found.
 * check picks the services in scope, takes a pooled connection and hands each service to
 * checkSrvModelInfo. That method appends detail rows to one list shared across all services and
 * returns Pass or Fail. check then writes one summary record plus any detail rows, stamped with
 * context from the param map; a thrown exception instead ends the run with a summary marked Error
 * and no details.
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
 * 数据服务中，如果使用数据库脚本，那么这个服务，绑定的数据模型表是否存在字段
 */
public class RAS007Rule implements CheckJavaRule {
    private static final Logger logger = LoggerFactory.getLogger(RAS007Rule.class);

    /**
     * The return value says whether the check ran and its result was saved, not whether the rule
     * passed. A run where services fail still returns true with Fail stored in the summary; false
     * comes only from an exception while checking or saving.
     */
    @Override
    public boolean check(String serialNo, SCheckRuleDTO rule, Map<String, Object> param, IConnPool connTool) {
        SCheckResultDTO ruleResult = new SCheckResultDTO();
        ruleResult.setSerialNo(serialNo);
        ruleResult.setSchemeNo(rule.getSchemeNo());
        ruleResult.setRuleId(rule.getRuleId());
        ruleResult.setRuleName(rule.getRuleName());
        RuleResult flag = RuleResult.Pass;
        // Filled only by checkSrvModelInfo appends and written out after the loop, so rows carry
        // no per-service context until the save step fills them from param.
        List<SCheckResultDtlDTO> ruleResultDtlList = new ArrayList<>();
        CheckScope ruleScope = (CheckScope) param.get("ruleScope");
        boolean resultFlag = true;

        Connection conn = null;
        try {
            // 获取数据库连接
            conn = connTool.getConnection();
            SrvModelInfoService srvModelInfoService = SpringContextUtils.getBean(SrvModelInfoService.class);
            SrvModelInfoDTO srvParam = new SrvModelInfoDTO();
            // ruleScope selects which id key from param filters the service query: Srv reads
            // srvModelId, Subs reads subsId, and any other value, including a missing scope, falls
            // back to appId.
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
            // 只获取数据服务
            srvParam.setSrvModelCatalogs(Arrays.asList(new String[]{SrvModelCatalogEnum.SrvServer.getCode()}));
            List<SrvModelInfoDTO> checkList = srvModelInfoService.queryList(srvParam);
            for (SrvModelInfoDTO srvModelInfo : checkList) {
                // 每次校验从连接池重新获取连接
                conn = connTool.getConnection(conn);
                RuleResult tmpFlag = checkSrvModelInfo(srvModelInfo, ruleResultDtlList, rule, param, conn);
                // checkSrvModelInfo returns only Pass or Fail, and a Pass never overwrites flag,
                // so the first failing service fixes the summary at Fail; services that check
                // Pass, Fail, Pass give Fail.
                if (tmpFlag != RuleResult.Pass) {
                    flag = tmpFlag;
                }
            }
        } catch (Exception e) {
            logger.error("数据服务校验 " + e.getMessage(), e);
            resultFlag = false;
            ruleResult.setRuleResult(flag.getCode());
            ruleResult.setCreateUser(rule.getLoginUserId());
            ruleResult.setCreateTime(CurrentDateUtil.getTodayDateEx2());
            // This overwrites the code set two lines up. Any exception, whether from the service
            // query or from one service's check, marks the whole rule Error, and details collected
            // so far are dropped; only the summary is inserted.
            ruleResult.setRuleResult(RuleResult.Error.getCode());
            // A nested try so that a failed save is only logged and the method still returns
            // false.
            try{
                SCheckResultService sCheckResultService = SpringContextUtils.getBean(SCheckResultService.class);
                sCheckResultService.insert(ruleResult);
            } catch(Exception e1){
                logger.error("校验插件保存校验结果异常 {}", e1.getMessage(), e1);
            } finally{
                if(null != conn){
                    connTool.releaseConnection(conn);
                    // Nulling conn stops the outer finally, which still runs after this return,
                    // from releasing the same connection a second time.
                    conn = null;
                }
            }
            return resultFlag;
        } finally {
            // 校验完成，释放数据库连接
            if(null != conn){
                connTool.releaseConnection(conn);
                conn = null;
            }
        }

        // 保存校验结果
        ruleResult.setRuleResult(flag.getCode());
        ruleResult.setCreateUser(rule.getLoginUserId());
        ruleResult.setCreateTime(CurrentDateUtil.getTodayDateEx2());
        try {

            SCheckResultService sCheckResultService = SpringContextUtils.getBean(SCheckResultService.class);
            SCheckResultDtlService sCheckResultDtlService = SpringContextUtils.getBean(SCheckResultDtlService.class);
            // The summary is inserted even when no detail rows exist, so a passing run still
            // leaves one record.
            sCheckResultService.insert(ruleResult);
            if (CollectionUtils.isNotEmpty(ruleResultDtlList)) {
                for (SCheckResultDtlDTO dtl : ruleResultDtlList) {
                    // These values come from param, not from the service that produced the row, so
                    // every detail row in one run gets the same app, subsystem and object fields.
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

                    // Each row gets its own UUID as dtlId, so rows from one run stay distinct
                    // though their other context fields match.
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
                // One batch insert after every row is stamped, rather than one insert per row.
                sCheckResultDtlService.batchInsert(ruleResultDtlList);
            }

        } catch (Exception e) {
            logger.error("校验插件保存校验结果异常 {}", e.getMessage(), e);
            // A save failure is logged and the caller gets false.
            return false;
        } finally {
            // 校验结果保存完成，释放数据库连接
            if(null != conn){
                connTool.releaseConnection(conn);
            }
        }
        // resultFlag is still true here, since the only path that sets it false has already
        // returned.
        return resultFlag;
    }

    /**
     * Judges one service through its SQL conditions. Only a condition whose tableFieldId finds no
     * model table field is tested with the rule's success expression. A non-Pass verdict makes the
     * service Fail and, if the rule asks for details, adds one row to the shared list. Lookup and
     * expression exceptions propagate to check, which turns them into Error.
     */
    private RuleResult checkSrvModelInfo(SrvModelInfoDTO srvModelInfo, List<SCheckResultDtlDTO> ruleResultDtlList,
                                         SCheckRuleDTO rule, Map<String, Object> param,
                                         Connection conn) throws Exception {
        RuleResult flag = RuleResult.Pass;
        // Rows are built only when ruleGenDtl equals the YES code. With null or any other value, a
        // failure still sets Fail but leaves no detail row.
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
        for (SrvModelInoutDTO inout : inoutList) {
            if (input == null && inout.getIoType().equals(IOType.Input.getCode())) {
                input = inout;
            }
            if (output == null && inout.getIoType().equals(IOType.Output.getCode())) {
                output = inout;
            }
        }
        SrvModelTypeEnum.getModelByType(srvModelInfo.getSrvModelType());

        // 校验服务的SQL条件所绑定的表字段是否存在
        IsrvSqlCondDTO sqlCondParam = new IsrvSqlCondDTO();
        sqlCondParam.setSrvModelId(srvModelInfo.getSrvModelId());
        List<IsrvSqlCondDTO> sqlCondList = isrvSqlCondService.queryList(sqlCondParam);
        // A null or empty condition list skips the loop, so the service counts as Pass.
        if (CollectionUtils.isNotEmpty(sqlCondList)) {
            for (IsrvSqlCondDTO sqlCond : sqlCondList) {
                // 绑定的表字段不存在时，按规则表达式校验
                ModelTableFieldDTO fieldParam = new ModelTableFieldDTO();
                fieldParam.setFieldId(sqlCond.getTableFieldId());
                ModelTableFieldDTO tField = modelTableFieldService.queryByPk(fieldParam);
                // A condition whose field exists is not evaluated at all and adds nothing; only a
                // missing field reaches the expression.
                if (tField == null) {
                    Map<String, Object> root = new HashMap<>();
                    // The expression context starts with every entry of the rule's param map, so
                    // expressions can read the caller's scope ids and names directly.
                    root.putAll(param);
                    Map<String, Object> result = BeanUtility.bean2Map(srvModelInfo);
                    // The condition's properties are added after the service's, so for a property
                    // name both beans share, the condition's value is the one the expression sees.
                    result.putAll(BeanUtility.bean2Map(sqlCond));
                    // Placed after the param copy, so any param entry with the key $result is
                    // replaced by this merged map.
                    root.put("$result", result);
                    String testRe = ExpressionUtil.parse(testExp, root);
                    // The verdict rests on the text the expression yields; any result that does
                    // not map to CheckResult.Pass fails the service, and that result's code is
                    // what the detail row stores.
                    CheckResult cr = CheckResult.getCheckResult(testRe);
                    if (cr != CheckResult.Pass) {
                        flag = RuleResult.Fail;
                        if (genDtl) {
                            SCheckResultDtlDTO dtl = new SCheckResultDtlDTO();
                            dtl.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                            dtl.setCheckResult(cr.getCode());
                            // The message is built from the same context as the test, so it can
                            // name fields of the specific condition that failed.
                            String checkDesc = ExpressionUtil.parse(errorMsgExp, root);
                            dtl.setCheckDesc(checkDesc);
                            ruleResultDtlList.add(dtl);
                        }
                    }
                }
            }
        }
        // Pass when no missing field failed the expression, Fail when one or more did; for
        // example, two conditions with one missing field that tests non-Pass give Fail and one
        // detail row when details are on.
        return flag;
    }
}
