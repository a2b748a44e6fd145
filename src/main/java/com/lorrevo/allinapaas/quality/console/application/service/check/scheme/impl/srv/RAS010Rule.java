/*
 * Runs one quality-check rule over the service models in the requested scope, restricted to the
 * SrvServer catalog. For each model, it looks at the insert, update and output field-evaluation
 * rows marked ASSIGN whose domain field cannot be found. For each such row it evaluates the rule's
 * success expression and, on failure, its error-message expression. check drives the scan, merges
 * the per-model outcomes into one overall result, then saves one result record plus any detail
 * rows stamped with the caller's scope identifiers; checkSrvModelInfo does the per-model work and
 * appends details to a list owned by check.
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
import com.lorrevo.allinrdm.dev.console.types.FieldEvalWay;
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
 *
 * <p>
 * <b>数据服务取值未赋值校验 </b>
 * <p>
 */
public class RAS010Rule implements CheckJavaRule {
    private final static Logger logger = LoggerFactory.getLogger(RAS010Rule.class);

    /**
     * Runs this rule over every service model in scope and saves one result record plus any detail
     * rows. It returns false only when the scan itself or saving the results threw.
     */
    @Override
    public boolean check(String serialNo, SCheckRuleDTO rule, Map<String, Object> param, IConnPool connTool) {
        // The result record starts from the serial number and the rule's scheme, id and name; its
        // outcome code is set only after the scan, or on the error path.
        SCheckResultDTO ruleResult = new SCheckResultDTO();
        ruleResult.setSerialNo(serialNo);
        ruleResult.setSchemeNo(rule.getSchemeNo());
        ruleResult.setRuleId(rule.getRuleId());
        ruleResult.setRuleName(rule.getRuleName());
        // Starts at Pass and can only move away from it through the loop below.
        RuleResult flag = RuleResult.Pass;

        // Filled by checkSrvModelInfo across all models, then completed and saved in one batch
        // after the scan.
        List<SCheckResultDtlDTO> ruleResultDtlList = new ArrayList<>();

        // The scope is read by cast before the try, so a value of another type throws out of check
        // with no result saved; a missing scope matches neither branch below and falls to the
        // appId filter.
        CheckScope ruleScope = (CheckScope) param.get("ruleScope");
        boolean resultFlag = true;

        //获取连接
        Connection conn = null;
        try {
            // The connection is taken inside the try so the finally blocks below can release it
            // whatever happens.
            conn = connTool.getConnection();
            SrvModelInfoService srvModelInfoService = SpringContextUtils
                    .getBean(SrvModelInfoService.class);
            SrvModelInfoDTO srvParam = new SrvModelInfoDTO();
            // Srv scope narrows the query to a single service model id. Every other scope filters
            // by appId.
            if (ruleScope == CheckScope.Srv) {
                String srvModelId = MapUtils.getString(param, "srvModelId");
                srvParam.setSrvModelId(srvModelId);
            } else if (ruleScope == CheckScope.Subs) {
                // Subs scope filters by the subsId value in param rather than by appId.
                String subsId = MapUtils.getString(param, "subsId");
                srvParam.setSubsId(subsId);
            } else {
                String appId = MapUtils.getString(param, "appId");
                srvParam.setAppId(appId);
            }

            //只检查服务
            srvParam.setSrvModelCatalogs(Arrays.asList(SrvModelCatalogEnum.SrvServer.getCode()));

            // An empty list skips the loop and leaves flag at Pass, so a scope with no matching
            // models saves a passing result with no details.
            List<SrvModelInfoDTO> checkList = srvModelInfoService.queryList(srvParam);
            for (SrvModelInfoDTO srvModelInfo : checkList) {
                //需要确保外部事务一致性的，需要入参的时候传相同的connection对象
                conn = connTool.getConnection(conn);
                // checkSrvModelInfo returns only Pass or Fail, so a Fail from any model sticks:
                // for models A Pass, B Fail, C Pass, flag ends as Fail because the later Pass does
                // not overwrite it.
                RuleResult tmpFlag = this.checkSrvModelInfo(srvModelInfo, ruleResultDtlList, rule, param, conn);
                if (tmpFlag != RuleResult.Pass) {
                    flag = tmpFlag;
                }

            }
        } catch (Exception e) {
            // Any exception from the query or from checkSrvModelInfo lands here, so details
            // gathered from earlier models are dropped and only a result record is saved.
            logger.error("数据服务校验 " + e.getMessage(), e);
            resultFlag = false;
            ruleResult.setRuleResult(flag.getCode());
            ruleResult.setCreateUser(rule.getLoginUserId());
            ruleResult.setCreateTime(CurrentDateUtil.getTodayDateEx2());
            // This later set wins over the one above, so the outcome stored on this path is Error.
            ruleResult.setRuleResult(RuleResult.Error.getCode());
            try {
                SCheckResultService sCheckResultService = SpringContextUtils.getBean(SCheckResultService.class);
                // A failure of this insert is only logged; the method still returns false.
                sCheckResultService.insert(ruleResult);
            } catch (Exception e1) {
                logger.error("校验插件保存校验结果异常 {}",e1.getMessage(),e1);
            } finally {
                //释放连接
                if (conn != null) {
                    // Nulling conn after release keeps the outer finally from releasing the same
                    // connection a second time.
                    connTool.releaseConnection(conn);
                    conn = null;
                }
            }
            // Returning here skips the normal save below; the outer finally still runs but finds
            // conn already null.
            return resultFlag;
        } finally {
            //释放连接
            if (conn != null) {
                // On the normal path conn is released and nulled here, before the results are
                // saved, so the save below does not use it and the last finally finds nothing to
                // release.
                connTool.releaseConnection(conn);
                conn = null;
            }
        }


        // Reached only when the scan finished without an exception; the stored code is Pass unless
        // some model returned Fail.
        ruleResult.setRuleResult(flag.getCode());
        ruleResult.setCreateUser(rule.getLoginUserId());
        ruleResult.setCreateTime(CurrentDateUtil.getTodayDateEx2());

        try {
            SCheckResultService sCheckResultService = SpringContextUtils.getBean(SCheckResultService.class);
            SCheckResultDtlService sCheckResultDtlService = SpringContextUtils.getBean(SCheckResultDtlService.class);
            // The result record is inserted before the details, so if the batch insert then
            // throws, the method returns false after the result record has already gone to the
            // service.
            sCheckResultService.insert(ruleResult);

            if (CollectionUtils.isNotEmpty(ruleResultDtlList)) {
                for (SCheckResultDtlDTO dtl : ruleResultDtlList) {
                    // These values are read from param on every pass, so every detail row gets the
                    // same app, subsystem and object identifiers; a missing key gives null.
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
                    // Each row gets its own fresh id, while the shared serial number ties all rows
                    // of this run to the result record.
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

                // Details are saved only when at least one exists, in a single batch call.
                sCheckResultDtlService.batchInsert(ruleResultDtlList);
            }
        } catch (Exception e) {
            logger.error("校验插件保存校验结果异常 {}",e.getMessage(),e);
            // The save failure is logged and the caller gets false.
            return false;
        } finally {
            //释放连接
            if (conn != null) {
                connTool.releaseConnection(conn);
            }
        }
        // True here means the scan and the saves completed; whether the rule passed is carried by
        // the stored outcome code, not by this value.
        return resultFlag;
    }

    /**
     * Checks one service model and returns Fail if any qualifying evaluation row fails the rule,
     * else Pass. It makes three passes, over insert, update and output rows, each acting only on
     * rows whose evaluation way is ASSIGN and whose domain field id finds no table field.
     * Exceptions from the services or the expressions propagate to check, which then records Error
     * for the whole run.
     */
    private RuleResult checkSrvModelInfo(SrvModelInfoDTO srvModelInfo, List<SCheckResultDtlDTO> ruleResultDtlList, SCheckRuleDTO rule, Map<String, Object> param, Connection conn) throws Exception {
        RuleResult flag = RuleResult.Pass;
        //是否生成校验明细记录
        boolean genDtl = StringUtils.equals(rule.getRuleGenDtl(), YesOrNO.YES.getCode());
        String testExp = rule.getRuleSucCondition();    //检查通过条件
        String errorMsgExp = rule.getRuleErrDesc(); //错误信息

        SrvModelInoutService srvModelInoutService = SpringContextUtils.getBean(SrvModelInoutService.class);

        ModelTableFieldService modelTableFieldService = SpringContextUtils.getBean(ModelTableFieldService.class);
        //    页面字段取值方式
        IsrvEvalUpdateService isrvEvalUpdateService =
                SpringContextUtils.getBean(IsrvEvalUpdateService.class);

        IsrvEvalInsertService isrvEvalInsertService =
                SpringContextUtils.getBean(IsrvEvalInsertService.class);

        IsrvEvalOutService isrvEvalOutService =
                SpringContextUtils.getBean(IsrvEvalOutService.class);

        IsrvSqlCondService isrvSqlCondService =
                SpringContextUtils.getBean(IsrvSqlCondService.class);
        //    数据服务校验
        SrvModelValidateService srvModelValidateService =
                SpringContextUtils.getBean(SrvModelValidateService.class);

        SrvModelInoutDTO inoutParam = new SrvModelInoutDTO();
        inoutParam.setSrvModelId(srvModelInfo.getSrvModelId());
        List<SrvModelInoutDTO> inoutList = srvModelInoutService.queryList(inoutParam);
        SrvModelInoutDTO input = null;
        SrvModelInoutDTO output = null;
        // equals is called on each record's ioType, so a null ioType throws here and ends the
        // whole run as Error.
        for (SrvModelInoutDTO inout : inoutList) {
            if (input == null && inout.getIoType().equals(IOType.Input.getCode())) {
                input = inout;
            }

            if (output == null && inout.getIoType().equals(IOType.Output.getCode())) {
                output = inout;
            }
        }

        SrvModelTypeEnum.getModelByType(srvModelInfo.getSrvModelType());

        IsrvEvalInsertDTO insertParam = new IsrvEvalInsertDTO();
        insertParam.setSrvModelId(srvModelInfo.getSrvModelId());
        List<IsrvEvalInsertDTO> insertList = isrvEvalInsertService.queryList(insertParam);
        if(CollectionUtils.isNotEmpty(insertList)) {
            for (IsrvEvalInsertDTO insert : insertList) {
                ModelTableFieldDTO fieldParam = new ModelTableFieldDTO();
                fieldParam.setFieldId(insert.getTableFieldId());
                ModelTableFieldDTO tField = modelTableFieldService.queryByPk(fieldParam);
                // Rows with any other evaluation way, or with a null way, are skipped without a
                // check.
                if (FieldEvalWay.ASSIGN.getCode().equals(insert.getFieldEvalWay())) {

                    fieldParam.setFieldId(insert.getDomainFieldId());
                    tField = modelTableFieldService.queryByPk(fieldParam);
                    // A null here means the ASSIGN row's domain field id matches no table field;
                    // only that case is tested.
                    if (tField == null) {//双检查
                        Map<String, Object> root = new HashMap<>();
                        // The expression context holds every caller parameter plus $result, a map
                        // of the model's properties overlaid by the row's, so a key present in
                        // both takes the row's value.
                        root.putAll(param);
                        Map<String, Object> result = BeanUtility.bean2Map(srvModelInfo);
                        result.putAll(BeanUtility.bean2Map(insert));
                        root.put("$result", result);
                        String testRe = ExpressionUtil.parse(testExp, root);

                        // Any result other than CheckResult.Pass marks the model Fail, and the
                        // detail keeps the specific code.
                        CheckResult cr =  CheckResult.getCheckResult(testRe);
                        if (cr != CheckResult.Pass) {
                            flag = RuleResult.Fail;
                            if (genDtl) {
                                SCheckResultDtlDTO dtl = new SCheckResultDtlDTO();
                                dtl.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                                dtl.setCheckResult(cr.getCode());
                                // The error text is built from the same context, so it can refer
                                // to the model and row that failed.
                                String checkDesc = ExpressionUtil.parse(errorMsgExp, root);
                                dtl.setCheckDesc(checkDesc);
                                // Rows are added to check's shared list without scope fields;
                                // check fills those in before saving.
                                ruleResultDtlList.add(dtl);
                            }
                        }
                    }
                }
            }
        }

        // Update rows get the same ASSIGN and missing-domain-field test as insert rows, against a
        // context built from the update row.
        IsrvEvalUpdateDTO updateParam = new IsrvEvalUpdateDTO();
        updateParam.setSrvModelId(srvModelInfo.getSrvModelId());
        List<IsrvEvalUpdateDTO> updateList = isrvEvalUpdateService.queryList(updateParam);
        if(CollectionUtils.isNotEmpty(updateList)) {
            for (IsrvEvalUpdateDTO update : updateList) {
                ModelTableFieldDTO fieldParam = new ModelTableFieldDTO();
                fieldParam.setFieldId(update.getTableFieldId());
                ModelTableFieldDTO tField = modelTableFieldService.queryByPk(fieldParam);
                if (FieldEvalWay.ASSIGN.getCode().equals(update.getFieldEvalWay())) {


                    fieldParam.setFieldId(update.getDomainFieldId());
                    tField = modelTableFieldService.queryByPk(fieldParam);
                    // As with insert rows, only an unmatched domain field triggers the expression
                    // test.
                    if (tField == null) {//双检查
                        Map<String, Object> root = new HashMap<>();
                        root.putAll(param);
                        Map<String, Object> result = BeanUtility.bean2Map(srvModelInfo);
                        result.putAll(BeanUtility.bean2Map(update));
                        root.put("$result", result);
                        String testRe = ExpressionUtil.parse(testExp, root);

                        CheckResult cr =  CheckResult.getCheckResult(testRe);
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

        // Output rows are checked the same way; all three passes write to the same flag, so a
        // failure in any of them makes the model Fail.
        IsrvEvalOutDTO outParam = new IsrvEvalOutDTO();
        outParam.setSrvModelId(srvModelInfo.getSrvModelId());
        List<IsrvEvalOutDTO> outList = isrvEvalOutService.queryList(outParam);
        if(CollectionUtils.isNotEmpty(outList)) {
            for (IsrvEvalOutDTO out : outList) {
                ModelTableFieldDTO fieldParam = new ModelTableFieldDTO();
                fieldParam.setFieldId(out.getTableFieldId());
                ModelTableFieldDTO tField = modelTableFieldService.queryByPk(fieldParam);
                if (FieldEvalWay.ASSIGN.getCode().equals(out.getFieldEvalWay())) {

                    fieldParam.setFieldId(out.getDomainFieldId());
                    tField = modelTableFieldService.queryByPk(fieldParam);
                    if (tField == null) {//双检查
                        Map<String, Object> root = new HashMap<>();
                        root.putAll(param);
                        Map<String, Object> result = BeanUtility.bean2Map(srvModelInfo);
                        result.putAll(BeanUtility.bean2Map(out));
                        root.put("$result", result);
                        String testRe = ExpressionUtil.parse(testExp, root);

                        CheckResult cr =  CheckResult.getCheckResult(testRe);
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

        // Pass comes back only when no qualifying row failed, including when the model has no
        // evaluation rows at all.
        return flag;
    }
}
