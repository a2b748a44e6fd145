/*
 * Implements a quality-check rule that finds server-catalog service models in a chosen scope and
 * flags single-record update, delete or query models whose input fields are all optional. check
 * picks the scope filter from param and loads the matching models. It passes each model to
 * checkSrvModelInfo, which evaluates the rule's success expression against it and appends failure
 * details to a list shared across the loop. After the loop, check stores one summary row and then
 * batch-inserts the collected detail rows, each stamped with scope data from param. Service beans
 * are looked up from the Spring context on each call, and the pooled connection is released in
 * finally blocks.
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
import com.lorrevo.allinrdm.dev.console.types.SrvModelTypeEnum;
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
 * Holds no per-run state in fields; every result, flag and connection of a run lives in locals of
 * check.
 */
public class RAS004Rule implements CheckJavaRule {

    private static final Logger logger = LoggerFactory.getLogger(RAS004Rule.class);

    /**
     * Runs the rule for one check serial and returns true once the summary and detail rows are
     * saved. It returns false when loading or checking models throws, after trying to save an
     * Error summary, or when saving fails. The stored result is Pass unless some model returns
     * something else; for example, models returning Pass, Fail, Pass store Fail. A rule that fails
     * still returns true.
     */
    @Override
    public boolean check(String serialNo, SCheckRuleDTO rule, Map<String, Object> param, IConnPool connTool) {

        // 定义规则校验结果表数据
        SCheckResultDTO ruleResult = new SCheckResultDTO();
        ruleResult.setSerialNo(serialNo);
        ruleResult.setSchemeNo(rule.getSchemeNo());
        ruleResult.setRuleId(rule.getRuleId());
        ruleResult.setRuleName(rule.getRuleName());

        // 定义当前规则校验结果状态，初始状态为通过
        RuleResult flag = RuleResult.Pass;

        // 定义结果明细记录列表
        List<SCheckResultDtlDTO> ruleResultDtlList = new ArrayList<>();
        //当前范围
        CheckScope ruleScope = (CheckScope) param.get("ruleScope");

        // resultFlag reports whether the run and its saving completed, not whether the rule
        // passed; the rule outcome goes into ruleResult.
        boolean resultFlag = true;

        // 获取校验用的数据库链接
        Connection conn = null;
        try {
            conn = connTool.getConnection();
            SrvModelInfoService srvModelInfoService = SpringContextUtils.getBean(SrvModelInfoService.class);
            // 构建查询服务模型用的入参
            SrvModelInfoDTO srvParam = new SrvModelInfoDTO();
            // The scope decides the single filter key: Srv narrows to one model id, Subs to a
            // subsystem, and any other scope, including a null ruleScope, falls back to appId.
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

            // Only the server catalog is queried, so models of other catalogs in the scope are
            // never checked.
            srvParam.setSrvModelCatalogs(Arrays.asList(SrvModelCatalogEnum.SrvServer.getCode()));

            // 根据入参查询服务模型列表
            List<SrvModelInfoDTO> checkList = srvModelInfoService.queryList(srvParam);

            // ruleResultDtlList is shared by all iterations, and each call may append details for
            // its model.
            for (SrvModelInfoDTO srvModelInfo : checkList) {
                //资源保护
                conn = connTool.getConnection(conn);
                RuleResult tmpFlag = checkSrvModelInfo(srvModelInfo, ruleResultDtlList, rule, param, conn);
                // Any non-Pass result overwrites flag, so the last non-passing model decides, and
                // a later Pass does not reset it.
                if (tmpFlag != RuleResult.Pass) {
                    flag = tmpFlag;
                }
            }
        } catch (Exception e) {
            logger.error("数据服务校验 " + e.getMessage(), e);
            // On any failure the collected details are discarded and only a summary row is
            // written.
            resultFlag = false;

            ruleResult.setRuleResult(flag.getCode());

            // 设置创建用户
            ruleResult.setCreateUser(rule.getLoginUserId());
            // 设置创建时间
            ruleResult.setCreateTime(CurrentDateUtil.getTodayDateEx2());
            // The saved summary is Error whatever flag held when the exception occurred.
            ruleResult.setRuleResult(RuleResult.Error.getCode());

            try {
                SCheckResultService sCheckResultService =
                        SpringContextUtils.getBean(SCheckResultService.class);
                // 记录校验结果
                sCheckResultService.insert(ruleResult);
            } catch (Exception e1) {
                logger.error("校验插件保存校验结果异常 {}", e1.getMessage(), e1);
            } finally {
                // 如果校验连接不为空，则释放校验连接
                if (conn != null) {
                    connTool.releaseConnection(conn);
                    // Clearing conn here keeps the outer finally from releasing the same
                    // connection a second time.
                    conn = null;
                }
            }
            // Returns false even if the Error summary could not be saved, since that failure is
            // only logged.
            return resultFlag;

        } finally {
            // 如果校验连接不为空，则释放连接
            if (conn != null) {
                // On the normal path the connection is released and cleared here, before any
                // result rows are written.
                connTool.releaseConnection(conn);
                conn = null;
            }
        }

        ruleResult.setRuleResult(flag.getCode());

        // 设置创建用户
        ruleResult.setCreateUser(rule.getLoginUserId());
        // 设置创建时间
        ruleResult.setCreateTime(CurrentDateUtil.getTodayDateEx2());

        try {
            SCheckResultService sCheckResultService =
                    SpringContextUtils.getBean(SCheckResultService.class);

            SCheckResultDtlService sCheckResultDtlService = SpringContextUtils.getBean(SCheckResultDtlService.class);

            // The summary is inserted first, so the detail batch is attempted only after that
            // insert succeeds.
            sCheckResultService.insert(ruleResult);

            if (CollectionUtils.isNotEmpty(ruleResultDtlList)) {

                // Every detail gets the same scope fields from param, a fresh dtlId and the rule
                // identity; keys absent from param become null. The creation time was already set
                // when the detail was built.
                for (SCheckResultDtlDTO dtl : ruleResultDtlList) {
                    //将范围信息设置到结果明细内。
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

                // Details are written in one batch. An exception here is logged and makes the
                // method return false.
                sCheckResultDtlService.batchInsert(ruleResultDtlList);
            }
        } catch (Exception e) {
            logger.error("校验插件保存校验结果异常 {}", e.getMessage(), e);
            return false;
        } finally {
            // 释放连接
            if (conn != null) {
                connTool.releaseConnection(conn);
            }
        }
        // Only reached when nothing threw, so this returns true.
        return resultFlag;
    }

    /**
     * Checks one service model and returns Fail when the rule applies and its success expression
     * does not yield Pass, otherwise Pass. Exceptions from lookups or expression parsing propagate
     * to check, which records Error.
     */
    private RuleResult checkSrvModelInfo(SrvModelInfoDTO srvModelInfo, List<SCheckResultDtlDTO> ruleResultDtlList, SCheckRuleDTO rule, Map<String, Object> param, Connection conn) throws Exception {
        // 当前规则校验结果状态，初始状态为通过
        RuleResult flag = RuleResult.Pass;
        // 当前规则定义中是否配置生成结果详情数据
        boolean genDtl = StringUtils.equals(rule.getRuleGenDtl(), YesOrNO.YES.getCode());
        // 获取当前规则成功条件表达式
        String testExp = rule.getRuleSucCondition();
        // 获取当前规则失败提示信息表达式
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

        // Keeps the first Input and the first Output record in list order; later records of the
        // same type are ignored.
        for (SrvModelInoutDTO inout : inoutList) {

            if ((input == null) && inout.getIoType().equals(IOType.Input.getCode())) {
                input = inout;
            }

            if ((output == null) && inout.getIoType().equals(IOType.Output.getCode())) {
                output = inout;
            }
        }
        SrvModelTypeEnum modelTypeEnum = SrvModelTypeEnum.getModelByType(srvModelInfo.getSrvModelType());
        // Only single-record update, delete and query models are checked; any other type,
        // including one getModelByType cannot map, returns Pass.
        if (modelTypeEnum == SrvModelTypeEnum.UPDATE_SINGLE || modelTypeEnum == SrvModelTypeEnum.DELETE_SINGLE || modelTypeEnum == SrvModelTypeEnum.QUERY_SINGLE) {

            // Needs an input record: with none, input is null and this call throws, so check
            // stores Error for the whole run.
            List<ModelTableFieldDTO> inputFieldList = modelTableFieldService.queryFieldWithFieldFlag(input.getTableModelId(), srvModelInfo.getSrvModelCatalog(), srvModelInfo.getSrvModelType());
            // 统计非必填的输入字段数量，全部为非必填时进行校验

            int len = inputFieldList.size();
            int notNeedCount = 0;
            for (ModelTableFieldDTO field : inputFieldList) {
                if ((field.getFieldFlag() != null) && field.getFieldFlag().equals(SrvParamFlag.NoNeed.getCode())) {
                    notNeedCount++;
                }
            }
            // The rule applies only when every input field is optional. For example, 3 fields with
            // 3 NoNeed flags go on to evaluation, while 3 with 2 return Pass; an empty list also
            // applies, since 0 equals 0. Fields with a null flag count as required.
            if (notNeedCount == len) {
                // The expression sees every param entry plus the model's properties as a map under
                // "$result"; a param key named "$result" is replaced.
                Map<String, Object> root = new HashMap<>();
                root.putAll(param);

                root.put("$result", BeanUtility.bean2Map(srvModelInfo));
                // 校验表达式
                String testRe = ExpressionUtil.parse(testExp, root);
                CheckResult cr = CheckResult.getCheckResult(testRe);
                // Any check result other than Pass marks the model Fail, and that result's code is
                // kept on the detail.
                if (cr != CheckResult.Pass) {
                    flag = RuleResult.Fail;

                    // Without details enabled, the failure shows only in the summary flag.
                    if (genDtl) {
                        SCheckResultDtlDTO dtl = new SCheckResultDtlDTO();
                        // 设置创建时间
                        dtl.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                        dtl.setCheckResult(cr.getCode());
                        // The error message is itself an expression evaluated against the same
                        // root, so it can include model properties.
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
