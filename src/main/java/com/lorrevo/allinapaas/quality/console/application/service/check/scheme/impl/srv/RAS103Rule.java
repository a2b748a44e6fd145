/*
 * Checks domain service models for references to things that are not defined, and stores the
 * outcome as one summary row plus optional detail rows. check() picks the models by scope and runs
 * checkSrvModelInfo on each one. That method walks the model's arrangement rows, checks each row's
 * target and passes each of the row's assignments to validateAssign. It then checks the model's
 * referenced conditions through validateCondition and validateCondContent. All helpers append
 * findings to one list that check() stamps with caller context and saves after the loop, and
 * condIsRef and searchCondName find a condition's owner by trying arrangement rows, validations
 * and sections in that order.
 */
package com.lorrevo.allinapaas.quality.console.application.service.check.scheme.impl.srv;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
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
import com.lorrevo.allinrdm.dam.console.facade.DictOptionEnumService;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableFieldService;
import com.lorrevo.allinrdm.dam.console.facade.dto.DictOptionEnumDTO;
import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableFieldDTO;
import com.lorrevo.allinrdm.dev.console.facade.IsrvEvalInsertService;
import com.lorrevo.allinrdm.dev.console.facade.IsrvEvalOutService;
import com.lorrevo.allinrdm.dev.console.facade.IsrvEvalUpdateService;
import com.lorrevo.allinrdm.dev.console.facade.IsrvSqlCondService;
import com.lorrevo.allinrdm.dev.console.facade.OsrvArrangeSectionService;
import com.lorrevo.allinrdm.dev.console.facade.OsrvArrangeTableService;
import com.lorrevo.allinrdm.dev.console.facade.OsrvArrangeVarService;
import com.lorrevo.allinrdm.dev.console.facade.OsrvEvalIsrvService;
import com.lorrevo.allinrdm.dev.console.facade.OsrvEvalVarService;
import com.lorrevo.allinrdm.dev.console.facade.SrvErrorMappingService;
import com.lorrevo.allinrdm.dev.console.facade.SrvModelConditionService;
import com.lorrevo.allinrdm.dev.console.facade.SrvModelExpressionService;
import com.lorrevo.allinrdm.dev.console.facade.SrvModelExpvarService;
import com.lorrevo.allinrdm.dev.console.facade.SrvModelInfoService;
import com.lorrevo.allinrdm.dev.console.facade.SrvModelInoutService;
import com.lorrevo.allinrdm.dev.console.facade.SrvModelValidateService;
import com.lorrevo.allinrdm.dev.console.facade.dto.OsrvArrangeSectionDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.OsrvArrangeTableDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.OsrvArrangeVarDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.OsrvEvalIsrvDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.OsrvEvalVarDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvErrorMappingDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelConditionDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelExpvarDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelValidateDTO;
import com.lorrevo.allinrdm.dev.console.types.CondEvalWay;
import com.lorrevo.allinrdm.dev.console.types.DomainEvalWay;
import com.lorrevo.allinrdm.dev.console.types.DomainVarType;
import com.lorrevo.allinrdm.dev.console.types.RowOpType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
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
 * 领域服务校验：
 *   变量引用 变量未定义
 *   服务引用 服务未定义
 *   枚举变量 值未定义
 *   错误码 错误码未定义
 */
public class RAS103Rule implements CheckJavaRule {
    /**
     * Receives the stack traces from a failed check and from a failed save of the results.
     */
    private static final Logger logger = LoggerFactory.getLogger(RAS103Rule.class);
    /**
     * Read by validateAssign and validateCondContent instead of being passed in, so check() must
     * set it before any model is checked. This makes the instance hold per-run state.
     */
    private boolean genDtl;
    /**
     * Holds the rule of the current run. check() passes this field, not its own parameter, to
     * checkSrvModelInfo, and both refer to the same object once the first line of check() has run.
     */
    private SCheckRuleDTO rule;

    /**
     * The boolean tells whether the run finished and was stored. The Pass, Fail or Error verdict
     * goes only into the saved summary row, so callers must read that row to learn the outcome.
     */
    @Override
    public boolean check(String serialNo, SCheckRuleDTO rule, Map<String, Object> param, IConnPool connTool) {
        // Stored first so that this.rule, passed to each model check below, is this run's rule and
        // not one left from an earlier call on the same instance.
        this.rule = rule;
        // Detail rows are generated only when the rule's flag equals the YES code. A null flag
        // means no details.
        this.genDtl = StringUtils.equals(rule.getRuleGenDtl(), YesOrNO.YES.getCode());
        // Summary row for the whole run. Serial number, scheme and rule id identify it here, and
        // its result, user and time are filled in once the outcome is known.
        SCheckResultDTO ruleResult = new SCheckResultDTO();
        ruleResult.setSerialNo(serialNo);
        ruleResult.setSchemeNo(rule.getSchemeNo());
        ruleResult.setRuleId(rule.getRuleId());
        ruleResult.setRuleName(rule.getRuleName());
        // Starts as Pass. checkSrvModelInfo returns only Pass or Fail, so one failing model makes
        // the whole rule Fail.
        RuleResult flag = RuleResult.Pass;
        List<SCheckResultDtlDTO> ruleResultDtlList = new ArrayList<>();

        // A missing ruleScope is null and falls through to the query for the whole application.
        CheckScope ruleScope = (CheckScope) param.get("ruleScope"); // subs app
        // Stays true unless the check throws. It is the value returned on the normal path.
        boolean resultFlag = true;
        // Declared outside the try so that the catch and both finally blocks can release it.
        Connection conn = null;
        try {
            // The connection is passed down through every helper as a parameter. The lookups in
            // this class go through the Spring services fetched with SpringContextUtils.
            conn = connTool.getConnection();
            // Like every service in this class, it is fetched from the Spring context on each
            // call.
            SrvModelInfoService srvModelInfoService = SpringContextUtils.getBean(SrvModelInfoService.class);
            // 按检查范围确定待检查的服务模型
            SrvModelInfoDTO srvParam = new SrvModelInfoDTO();
            // Exactly one scope filter is set: the model id for Srv, the subsystem id for Subs,
            // and the application id otherwise. For example, ruleScope Subs with subsId S1 sends a
            // query filtered by subsId S1 and the catalog list only.
            if (ruleScope == CheckScope.Srv) {
                // MapUtils.getString gives null when the key is missing, so the filter value can
                // be null.
                String srvModelId = MapUtils.getString(param, "srvModelId");
                srvParam.setSrvModelId(srvModelId);
            } else if (ruleScope == CheckScope.Subs) {
                String subsId = MapUtils.getString(param, "subsId");
                srvParam.setSubsId(subsId);
            } else {
                String appId = MapUtils.getString(param, "appId");
                srvParam.setAppId(appId);
            }
            // 仅检查领域服务模型
            srvParam.setSrvModelCatalogs(Arrays.asList(new String[]{SrvModelCatalogEnum.ComponentServer.getCode(),
                    SrvModelCatalogEnum.TradeServer.getCode(), SrvModelCatalogEnum.BackServer.getCode(), SrvModelCatalogEnum.SdkServer.getCode()}));
            // Only the four domain service catalogs are fetched. An empty list leaves flag at Pass
            // and saves no details.
            List<SrvModelInfoDTO> checkList = srvModelInfoService.queryList(srvParam);
            // Every model is checked even after one fails, so findings from all models collect in
            // the same detail list.
            for (SrvModelInfoDTO srvModelInfo : checkList) {
                // conn is reassigned so the releases in the finally blocks act on the connection
                // handed out last.
                conn = connTool.getConnection(conn);
                // Findings are appended to the shared list. An exception from any model leaves the
                // loop for the catch below, and the findings gathered so far are then not saved.
                RuleResult tmpFlag = this.checkSrvModelInfo(srvModelInfo, ruleResultDtlList, this.rule, param, conn);
                if (tmpFlag != RuleResult.Pass) {
                    flag = tmpFlag;
                }
            }
        } catch (Exception e) {
            // On this path only the summary row is written. No detail rows are saved.
            logger.error("领域服务核验 " + e.getMessage(), e);
            // Apart from a failed save, only this makes check() return false.
            resultFlag = false;
            ruleResult.setRuleResult(flag.getCode());
            ruleResult.setCreateUser(rule.getLoginUserId());
            ruleResult.setCreateTime(CurrentDateUtil.getTodayDateEx2());
            // Error replaces the Pass or Fail code set just before, so a run that threw is stored
            // as Error whatever the models checked so far found.
            ruleResult.setRuleResult(RuleResult.Error.getCode());
            try {
                SCheckResultService sCheckResultService = SpringContextUtils.getBean(SCheckResultService.class);
                // If this insert fails it is only logged, and the method still returns false.
                sCheckResultService.insert(ruleResult);
            } catch (Exception e1) {
                logger.error("校验插件保存校验结果异常 {}", e1.getMessage(), e1);
            } finally {
                // Released and set to null here, so the outer finally finds nothing left to
                // release.
                if (conn != null) {
                    connTool.releaseConnection(conn);
                    conn = null;
                }
            }
            // Returning from the catch still runs the outer finally, which now sees conn as null.
            return resultFlag;
        } finally {
            // On the normal path this releases the connection before the results are saved. conn
            // then becomes null, so the finally after the save has nothing to release.
            if (conn != null) {
                connTool.releaseConnection(conn);
                conn = null;
            }
        }

        // Reached only when no exception was thrown, so flag holds Pass or Fail here.
        ruleResult.setRuleResult(flag.getCode());
        ruleResult.setCreateUser(rule.getLoginUserId());
        ruleResult.setCreateTime(CurrentDateUtil.getTodayDateEx2());
        try {
            SCheckResultService sCheckResultService = SpringContextUtils.getBean(SCheckResultService.class);
            SCheckResultDtlService sCheckResultDtlService = SpringContextUtils.getBean(SCheckResultDtlService.class);
            // The summary row is inserted even when no detail was found.
            sCheckResultService.insert(ruleResult);
            // With genDtl off, no helper adds to the list, so only the summary row is written.
            if (CollectionUtils.isNotEmpty(ruleResultDtlList)) {
                for (SCheckResultDtlDTO dtl : ruleResultDtlList) {
                    // These values come from the caller's param. Every detail row therefore
                    // carries the same app, subs and object context, not that of the model it was
                    // found in.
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
                    // Each detail gets a fresh id. The serial number and rule id tie it to the
                    // summary row.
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
                    // Each detail's create time was already set when the helper built it.
                    dtl.setCreateUser(rule.getLoginUserId());
                }
                // Details are written in one batch after the summary. If the summary insert
                // throws, no details are written.
                sCheckResultDtlService.batchInsert(ruleResultDtlList);
            }
        } catch (Exception e) {
            logger.error("校验插件保存校验结果异常 {}", e.getMessage(), e);
            // A save failure is logged and makes check() return false.
            return false;
        } finally {
            if (conn != null) {
                connTool.releaseConnection(conn);
            }
        }
        // resultFlag is still true here, because the only path that sets it to false returns from
        // the catch.
        return resultFlag;
    }

    /**
     * Checks one domain service model: the target of every arrangement row must exist, then every
     * referenced condition is checked. The returned flag becomes Fail only for a missing called
     * service, sub-section or assigned variable. Problems found by validateAssign,
     * validateCondContent and validateCondition add detail rows but leave the flag as it is.
     */
    private RuleResult checkSrvModelInfo(SrvModelInfoDTO srvModelInfo, List<SCheckResultDtlDTO> ruleResultDtlList,
                                         SCheckRuleDTO rule, Map<String, Object> param, Connection conn) throws Exception {
        // Only the row checks below can set this to Fail. The condition check at the end never
        // changes it.
        RuleResult flag = RuleResult.Pass;
        // Same test as the genDtl field. The row checks in this method use this local copy.
        boolean genDtl = StringUtils.equals(rule.getRuleGenDtl(), YesOrNO.YES.getCode());
        SrvModelInfoService srvModelInfoService = SpringContextUtils.getBean(SrvModelInfoService.class);
        SrvModelInoutService srvModelInoutService = SpringContextUtils.getBean(SrvModelInoutService.class);
        ModelTableFieldService modelTableFieldService = SpringContextUtils.getBean(ModelTableFieldService.class);
        IsrvEvalUpdateService isrvEvalUpdateService = SpringContextUtils.getBean(IsrvEvalUpdateService.class);
        IsrvEvalInsertService isrvEvalInsertService = SpringContextUtils.getBean(IsrvEvalInsertService.class);
        IsrvEvalOutService isrvEvalOutService = SpringContextUtils.getBean(IsrvEvalOutService.class);
        IsrvSqlCondService isrvSqlCondService = SpringContextUtils.getBean(IsrvSqlCondService.class);
        SrvModelValidateService srvModelValidateService = SpringContextUtils.getBean(SrvModelValidateService.class);
        OsrvArrangeSectionService osrvArrangeSectionService = SpringContextUtils.getBean(OsrvArrangeSectionService.class);
        OsrvArrangeVarService osrvArrangeVarService = SpringContextUtils.getBean(OsrvArrangeVarService.class);
        OsrvArrangeTableService osrvArrangeTableService = SpringContextUtils.getBean(OsrvArrangeTableService.class);
        OsrvEvalIsrvService osrvEvalIsrvService = SpringContextUtils.getBean(OsrvEvalIsrvService.class);
        OsrvEvalVarService osrvEvalVarService = SpringContextUtils.getBean(OsrvEvalVarService.class);

        // Model id used for the row query and for the variable lookups below.
        String srvModelId = srvModelInfo.getSrvModelId();
        //获取片段信息 判断配置的规则片段是否存在
        OsrvArrangeSectionDTO sectionParam = new OsrvArrangeSectionDTO();
        sectionParam.setSrvModelId(srvModelInfo.getSrvModelId());
        sectionParam.setAppId(srvModelInfo.getAppId());
        // Sections are filtered by both the model id and the application id.
        List<OsrvArrangeSectionDTO> sectionList = osrvArrangeSectionService.queryList(sectionParam);
        // Keyed by section id; rows and sub-section targets are resolved against it. When ids
        // repeat, the last section wins.
        Map<String, OsrvArrangeSectionDTO> sectionMap = new HashMap<>();
        // A null or empty section list leaves the map empty, so no row can resolve its section or
        // a sub-section target.
        if(CollectionUtils.isNotEmpty(sectionList)){
            for(OsrvArrangeSectionDTO section : sectionList){
                sectionMap.put(section.getSectionId(), section);
            }
        }
        // 获取规则编排的所有任务行 判断配置的规则任务是否存在
        OsrvArrangeTableDTO tableParam = new OsrvArrangeTableDTO();
        tableParam.setSrvModelId(srvModelId);
        // Rows are fetched by model id only. The order the service returns them in sets the order
        // of the detail rows.
        List<OsrvArrangeTableDTO> tableRows = osrvArrangeTableService.queryList(tableParam);
        if(CollectionUtils.isNotEmpty(tableRows)){
            for(OsrvArrangeTableDTO row : tableRows){
                // The section is used only for message and location text. It is still dereferenced
                // whenever a row produces either one, so each row's section id must be among this
                // model's sections. Otherwise a NullPointerException ends the whole check.
                OsrvArrangeSectionDTO tbSection = sectionMap.get(row.getSectionId());
                // All five service-call row types get the same check: the target id must be the
                // primary key of an existing service model.
                if(RowOpType.Serve.getCode().equals(row.getRowOpType()) || RowOpType.TServe.getCode().equals(row.getRowOpType())
                ||RowOpType.BServe.getCode().equals(row.getRowOpType()) || RowOpType.RServe.getCode().equals(row.getRowOpType())
                || RowOpType.SServe.getCode().equals(row.getRowOpType())){
                    SrvModelInfoDTO srvModelParam = new SrvModelInfoDTO();
                    srvModelParam.setSrvModelId(row.getRowOpTargetId());
                    // queryByPk returning null for the target id is what counts as an undefined
                    // service.
                    SrvModelInfoDTO opTarget = srvModelInfoService.queryByPk(srvModelParam);
                    if(opTarget == null){ // 未定义
                        // cr is set to Fail here, so the test below always holds and flag becomes
                        // Fail.
                        CheckResult cr = CheckResult.Fail;

                        if (cr != CheckResult.Pass) {
                            flag = RuleResult.Fail;
                            if (genDtl) {
                                SCheckResultDtlDTO dtl = new SCheckResultDtlDTO();
                                dtl.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                                dtl.setCheckResult(cr.getCode());
                                // Example: model Order, code ORD01, section main, row 3 and target
                                // Pay give "Order ORD01 片段[main]第[3]行调用服务[Pay]未定义".
                                String checkDesc = String.format("%s %s 片段[%s]第[%s]行调用服务[%s]未定义", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(), tbSection.getSectionDesc(),row.getTableRowNo(), row.getRowOpTargetName());
                                dtl.setCheckDesc(checkDesc);
                                ruleResultDtlList.add(dtl);
                            }
                        }
                    }
                    // 检查调用服务行的赋值信息
                    OsrvEvalIsrvDTO evalParam = new OsrvEvalIsrvDTO();
                    evalParam.setTableRowId(row.getTableRowId());
                    // Assignments are looked up by the arrangement row id.
                    List<OsrvEvalIsrvDTO> evalList = osrvEvalIsrvService.queryList(evalParam);
                    boolean breakOutFlag = false;
                    if(CollectionUtils.isNotEmpty(evalList)){
                        for(OsrvEvalIsrvDTO eval : evalList){
                            // The location text is the section description plus the row number,
                            // e.g. main and 3 give "main第3行".
                            validateAssign(srvModelInfo,
                                    String.format("%s第%s行", tbSection.getSectionDesc(), row.getTableRowNo())
                                    ,eval.getIsrvEvalWay(), eval.getEvalContent(), ruleResultDtlList, conn);
                        }
                    }
                    if(breakOutFlag){
                        break;
                    }
                } else if(StringUtils.equals(row.getRowOpType(), RowOpType.SubSection.getCode())){
                    // 子片段是否存在
                    OsrvArrangeSectionDTO subSection = sectionMap.get(row.getRowOpTargetId());
                    if(subSection == null) {
                        CheckResult cr = CheckResult.Fail;

                        if (cr != CheckResult.Pass) {
                            flag = RuleResult.Fail;
                            if (genDtl) {
                                SCheckResultDtlDTO dtl = new SCheckResultDtlDTO();
                                dtl.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                                dtl.setCheckResult(cr.getCode());
                                // Same layout as the service message, with the SubSection type's
                                // display name placed before the target name in brackets.
                                String checkDesc = String.format("%s %s 片段[%s]第[%s]行%s[%s]未定义", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(), tbSection.getSectionDesc(),row.getTableRowNo(), RowOpType.SubSection.getName(), row.getRowOpTargetName());
                                dtl.setCheckDesc(checkDesc);
                                ruleResultDtlList.add(dtl);
                            }
                        }
                    }
                } else if(StringUtils.equals(row.getRowOpType(), RowOpType.EXIT.getCode())){
                    // Exit rows have no target to check.
                    continue;
                } else {
                    //其他情况为变量赋值，检查赋值变量是否存在
                    OsrvArrangeVarDTO varTarget = osrvArrangeVarService.queryByDomainVarId(srvModelId, row.getRowOpTargetId());
                    if(varTarget == null){ // 未定义
                        CheckResult cr = CheckResult.Fail;

                        if (cr != CheckResult.Pass) {
                            flag = RuleResult.Fail;
                            if (genDtl) {
                                SCheckResultDtlDTO dtl = new SCheckResultDtlDTO();
                                dtl.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                                dtl.setCheckResult(cr.getCode());
                                String checkDesc = String.format("%s %s 片段[%s]第[%s]行赋值变量[%s]未定义", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(), tbSection.getSectionDesc(),row.getTableRowNo(), row.getRowOpTargetName());
                                dtl.setCheckDesc(checkDesc);
                                ruleResultDtlList.add(dtl);
                            }
                        }
                        // Without the target the variable type is unknown, so the row's
                        // assignments are not checked.
                        continue;
                    }

                    boolean breakOutFlag = false;
                    // The target's variable type picks where the row's assignments live. Var
                    // targets use the variable assignment list with domain eval ways, and every
                    // other type uses the service assignment list. The type must not be null,
                    // since equals is called on it.
                    if(varTarget.getDomainVarType().equals(DomainVarType.Var.getCode())){
                        OsrvEvalVarDTO evalParam = new OsrvEvalVarDTO();
                        evalParam.setTableRowId(row.getTableRowId());
                        // Variable assignments are also keyed by the arrangement row id. The eval
                        // way passed on is a domain eval way, which validateAssign compares with
                        // the FORMULA and ASSIGN codes.
                        List<OsrvEvalVarDTO> evalList = osrvEvalVarService.queryList(evalParam);
                        if(CollectionUtils.isNotEmpty(evalList)){
                            for(OsrvEvalVarDTO eval : evalList) {
                                validateAssign(srvModelInfo,
                                        String.format("%s第%s行", tbSection.getSectionDesc(), row.getTableRowNo())
                                        , eval.getDomainEvalWay(), eval.getEvalContent(), ruleResultDtlList, conn);
                            }
                        }
                    } else {
                        OsrvEvalIsrvDTO evalParam = new OsrvEvalIsrvDTO();
                        evalParam.setTableRowId(row.getTableRowId());
                        // Same query as for service rows, so non-Var targets share the service
                        // assignment table.
                        List<OsrvEvalIsrvDTO> evalList = osrvEvalIsrvService.queryList(evalParam);
                        if(CollectionUtils.isNotEmpty(evalList)) {
                            for (OsrvEvalIsrvDTO eval : evalList) {
                                validateAssign(srvModelInfo,
                                        String.format("%s第%s行", tbSection.getSectionDesc(), row.getTableRowNo())
                                        , eval.getIsrvEvalWay(), eval.getEvalContent(), ruleResultDtlList, conn);
                            }
                        }
                    }

                    if(breakOutFlag){
                        break;
                    }
                }
            }
        }
        // 校验服务模型中被引用的条件
        validateCondition(srvModelInfo, ruleResultDtlList, conn);
        // Only Pass or Fail can be returned. An exception from any lookup propagates to check().
        return flag;
    }

    /**
     * Row-level overload: with no condition, messages use rowTargetName as the location.
     */
    private boolean validateAssign(SrvModelInfoDTO srvModelInfo, String rowTargetName, String evalWay, String evalContent,
                                   List<SCheckResultDtlDTO> ruleResultDtlList, Connection conn) throws Exception {
        return validateAssign(srvModelInfo, null, rowTargetName, evalWay, evalContent, ruleResultDtlList, conn);
    }

    /**
     * Checks one assignment of way FORMULA or ASSIGN; any other eval way is accepted without
     * checks. Returns false when the expression fails or when the variable or field is undefined.
     * Detail rows are added only when genDtl is set, but valid drops to false either way.
     */
    private boolean validateAssign(SrvModelInfoDTO srvModelInfo, SrvModelConditionDTO cond, String rowTargetName, String evalWay, String evalContent,
                                   List<SCheckResultDtlDTO> ruleResultDtlList, Connection conn) throws Exception {
        // The services are fetched again on every call, once per assignment checked.
        OsrvArrangeVarService osrvArrangeVarService = SpringContextUtils.getBean(OsrvArrangeVarService.class);
        ModelTableFieldService modelTableFieldService = SpringContextUtils.getBean(ModelTableFieldService.class);
        SrvModelExpressionService srvModelExpressionService = SpringContextUtils.getBean(SrvModelExpressionService.class);
        SrvModelExpvarService srvModelExpvarService = SpringContextUtils.getBean(SrvModelExpvarService.class);
        String srvModelId= srvModelInfo.getSrvModelId();
        // Only the FORMULA parse failure and the ASSIGN variable or field checks below set this to
        // false.
        boolean valid = true; //true为验证通过，false为不通过
        // The formula content is JSON that holds expId. Each variable of that expression is
        // checked like one side of a condition, with the same cond used for the message text.
        if(DomainEvalWay.FORMULA.getCode().equals(evalWay)) {
            // 表达式从表达式表中找到表达式配置， 并检查表达式中定义的变量是否都有定义
            try {
                // Everything in this try, including the nested checks of each expression variable,
                // falls into the catch below. Any exception from those lookups is therefore
                // reported as an expression parse error and sets valid to false.
                Map formulaExpression = JSON.parseObject(evalContent, Map.class);
                // A missing expId key gives null, and the expression variable query then runs with
                // a null expId.
                String expId = MapUtils.getString(formulaExpression, "expId");
                SrvModelExpvarDTO expVarParam = new SrvModelExpvarDTO();
                expVarParam.setSrvModelId(srvModelInfo.getSrvModelId());
                expVarParam.setExpId(expId);
                // Expression variables are filtered by this model and the expression id.
                List<SrvModelExpvarDTO> expVarList = srvModelExpvarService.queryList(expVarParam);
                Map<String, Object> paramMap = new HashMap<>(expVarList.size());
                for (SrvModelExpvarDTO expVar : expVarList) {
                    String varEvalWay = expVar.getEvalWay(); // 表达式变量类型
                    String varEvalContent = expVar.getEvalContent(); // 表达式变量内容 同条件赋值
                    // 同条件中的赋值，判断变量/表达式是否定义
                    this.validateCondContent(srvModelInfo, cond, varEvalWay, varEvalContent, ruleResultDtlList, conn);
                }
            } catch (Exception e) {
                // 解析异常的记录错误，表达式解析错误
                valid = false;
                CheckResult cr = CheckResult.Fail;
                if (cr != CheckResult.Pass) {
                    if (genDtl) {
                        SCheckResultDtlDTO dtl = new SCheckResultDtlDTO();
                        dtl.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                        dtl.setCheckResult(cr.getCode());
                        String checkDesc = "";
                        if (cond != null) {
                            // searchCondName queries the rows, validations and sections again. It
                            // runs only when a message is built.
                            String condName = searchCondName(cond, conn);
                            // With a condition, the message names the condition's owner first and
                            // then the condition itself.
                            checkDesc = String.format("%s %s %s-%s运算表达式解析错误", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(), condName, cond.getCondName());
                        } else {
                            // For example, model Order with code ORD01 at main第3行 gives "Order
                            // ORD01 main第3行运算表达式解析错误".
                            checkDesc = String.format("%s %s %s运算表达式解析错误", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(), rowTargetName);
                        }
                        dtl.setCheckDesc(checkDesc);
                        ruleResultDtlList.add(dtl);
                    }
                }
            }
        } else if(DomainEvalWay.ASSIGN.getCode().equals(evalWay)) {
            // 判断变量是否存在，以及引用的字段是否存在
            Map map = JSON.parseObject(evalContent, Map.class);
            // Missing id, type, table code, table name and field code default to an empty string,
            // while tdType and objectId become null.
            String domainVarId = MapUtils.getString(map,"domainVarId", "");
            String domainVarType = MapUtils.getString(map,"domainVarType", "");
            String tableModelCode = MapUtils.getString(map,"tableModelCode", "");
            String tableModelName = MapUtils.getString(map,"tableModelName", "");
            String tdType = MapUtils.getString(map, "tdType");
            String objectId = MapUtils.getString(map, "objectId");
            String paramFieldCode = MapUtils.getString(map, "paramFieldCode", "");
            // The first lookup matches this model's variable by its id.
            OsrvArrangeVarDTO varTarget = osrvArrangeVarService.queryByDomainVarId(srvModelId, domainVarId);
            // Fallback when no variable has this id: the first variable of the model that has the
            // same table model object and the same variable type is accepted instead.
            if(varTarget == null){
                OsrvArrangeVarDTO varParam = new OsrvArrangeVarDTO();
                varParam.setSrvModelId(srvModelId);
                varParam.setTableModelId(objectId);
                varParam.setDomainVarType(domainVarType);
                // For example, if id V9 is not found but V2 has the same objectId T1 and the same
                // type, V2 is accepted and its fields are checked below.
                List<OsrvArrangeVarDTO> varList = osrvArrangeVarService.queryList(varParam);
                if(CollectionUtils.isNotEmpty(varList)){
                    varTarget = varList.get(0);
                }
            }
            if(varTarget == null){ // 未定义
                valid = false;
                CheckResult cr = CheckResult.Fail;
                if (cr != CheckResult.Pass) {
                    if (genDtl) {
                        SCheckResultDtlDTO dtl = new SCheckResultDtlDTO();
                        dtl.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                        dtl.setCheckResult(cr.getCode());
                        String checkDesc = "";
                        if (cond != null) {
                            String condName = searchCondName(cond, conn);
                            checkDesc = String.format("%s %s %s-%s变量[%s]未定义", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(), condName, cond.getCondName(), tableModelName);
                        } else {
                            // For example, model Order ORD01 at main第3行 with table name Customer
                            // gives "Order ORD01 main第3行变量[Customer]未定义".
                            checkDesc = String.format("%s %s %s变量[%s]未定义", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(), rowTargetName, tableModelName);
                        }
                        dtl.setCheckDesc(checkDesc);
                        ruleResultDtlList.add(dtl);
                    }
                }
            } else { // 查询变量是否包含字段
                // tdType O marks an output parameter, whose fields are not checked. A missing
                // tdType is treated as input and checked.
                if (!StringUtils.equals("O", tdType)) { // 出参不检查字段
                    ModelTableFieldDTO fieldCheck = new ModelTableFieldDTO();
                    // The field check uses the objectId from the content, not the table model of
                    // the variable found above.
                    fieldCheck.setObjectId(objectId);
                    fieldCheck.setFieldCode(paramFieldCode);
                    // Only emptiness matters: the field exists when any row matches both the
                    // object id and the field code.
                    List<ModelTableFieldDTO> fieldExists = modelTableFieldService.queryListByPage(fieldCheck);
                    if (CollectionUtils.isEmpty(fieldExists)) {
                        valid = false;
                        CheckResult cr = CheckResult.Fail;
                        if (cr != CheckResult.Pass) {
                            if (genDtl) {
                                SCheckResultDtlDTO dtl = new SCheckResultDtlDTO();
                                dtl.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                                dtl.setCheckResult(cr.getCode());
                                String checkDesc = "";
                                if (cond != null) {
                                    String condName = searchCondName(cond, conn);
                                    checkDesc = String.format("%s %s %s%s变量[%s]-[%s]未定义", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(), condName, cond.getCondName(), tableModelName, paramFieldCode);
                                } else {
                                    // For example, table name Customer and field code cust_no give
                                    // "Order ORD01 main第3行变量[Customer]-[cust_no]未定义".
                                    checkDesc = String.format("%s %s %s变量[%s]-[%s]未定义", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(), rowTargetName, tableModelName, paramFieldCode);
                                }
                                dtl.setCheckDesc(checkDesc);
                                ruleResultDtlList.add(dtl);
                            }
                        }
                    }
                }
            }
        }
        // Also true for any eval way other than FORMULA or ASSIGN, since neither branch runs.
        return valid;
    }

    /**
     * Checks both sides of every referenced condition of the model. The page size is raised to
     * Integer.MAX_VALUE so that all conditions come back in one query.
     */
    private boolean validateCondition(SrvModelInfoDTO srvModelInfo, List<SCheckResultDtlDTO> ruleResultDtlList, Connection conn) throws Exception {
        SrvModelConditionService srvModelConditionService = SpringContextUtils.getBean(SrvModelConditionService.class);
        // 拼接查询条件
        SrvModelConditionDTO condParam = new SrvModelConditionDTO();
        condParam.setAppId(srvModelInfo.getAppId());
        condParam.setSrvModelId(srvModelInfo.getSrvModelId());
        condParam.setSize(Integer.MAX_VALUE); // 查询所有条件
        // Conditions are filtered by application and model, so conditions of other models are
        // never checked here.
        List<SrvModelConditionDTO> condList = srvModelConditionService.queryList(condParam);
        if(CollectionUtils.isNotEmpty(condList)){
            for(SrvModelConditionDTO cond : condList){
                // 仅校验被引用的条件
                boolean condIsRef = condIsRef(cond, conn);
                if(!condIsRef){
                    continue;
                }
                // 校验条件左侧
                validateCondContent(srvModelInfo, cond, cond.getLeftEvalWay(), cond.getLeftEvalContent(), ruleResultDtlList, conn);
                // 校验条件右侧
                validateCondContent(srvModelInfo, cond, cond.getRightEvalWay(), cond.getRightEvalContent(), ruleResultDtlList, conn);
            }
        }
        // Always returns true. Findings are reported only as detail rows, and failures only as
        // exceptions.
        return true;
    }

    // 解析校验条件内容
    private void validateCondContent(SrvModelInfoDTO srvModelInfo, SrvModelConditionDTO cond, String evalWay, String evalContent,
                                           List<SCheckResultDtlDTO> ruleResultDtlList, Connection conn) throws Exception {
        // Handles ASSIGN, ENUM, ERROR and FUNC contents; any other eval way adds nothing.
        if(CondEvalWay.ASSIGN.getCode().equals(evalWay)){
            // The condition's eval way is passed on unchanged. validateAssign runs its ASSIGN
            // branch only when this code equals the DomainEvalWay ASSIGN code.
            validateAssign(srvModelInfo, cond, null, evalWay, evalContent, ruleResultDtlList, conn);
        } else if(CondEvalWay.ENUM.getCode().equals(evalWay)){
            // 枚举值需要判断枚举字典中是否定义了，枚举项是否定义了
            Map map = JSON.parseObject(evalContent, Map.class);
            String dictId = MapUtils.getString(map, "dictId");
            String dictCode = MapUtils.getString(map, "dictCode");
            String optionCode = MapUtils.getString(map, "optionCode");
            String optionEnum = MapUtils.getString(map, "optionEnum");
            String optionName = MapUtils.getString(map, "optionName");
            DictOptionEnumService dictOptionEnumService = SpringContextUtils.getBean(DictOptionEnumService.class);
            DictOptionEnumDTO optionParam = new DictOptionEnumDTO();
            optionParam.setDictId(dictId);
            optionParam.setOptionCode(optionCode);
            // The option must match both the dictionary id and the option code. dictCode and
            // optionName from the content are used only in the message.
            List<DictOptionEnumDTO> checkList = dictOptionEnumService.queryList(optionParam);
            if(CollectionUtils.isEmpty(checkList)){ // 未定义
                CheckResult cr = CheckResult.Fail;
                if (cr != CheckResult.Pass) {
                    if (genDtl) {
                        SCheckResultDtlDTO dtl = new SCheckResultDtlDTO();
                        dtl.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                        dtl.setCheckResult(cr.getCode());
                        String checkDesc = "";
                        if (cond != null) {
                            String condName = searchCondName(cond, conn);
                            // For example, owner R1, condition C1, dictionary D01 and option Red
                            // give "Order ORD01 R1条件列表C1赋值的枚举值D01 Red未定义".
                            checkDesc = String.format("%s %s %s条件列表%s赋值的枚举值%s %s未定义", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(), condName, cond.getCondName(), dictCode, optionName);
                        } else {
                            checkDesc = String.format("%s %s 赋值的枚举值%s %s未定义", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(), dictCode, optionName);
                        }
                        dtl.setCheckDesc(checkDesc);
                        ruleResultDtlList.add(dtl);
                    }
                }
            }
        } else if(CondEvalWay.ERROR.getCode().equals(evalWay)) {
            //  错误码赋值的时候要判断错误码定义是否存在
            Map map = JSON.parseObject(evalContent, Map.class);
            // The error code is looked up in the application named in the content, which may
            // differ from the model's application.
            String errorAppId = MapUtils.getString(map, "appId");
            String errorCode = MapUtils.getString(map, "errorCode");
            String errorMessage = MapUtils.getString(map, "errorMessage");

            SrvErrorMappingService srvErrorMappingService = SpringContextUtils.getBean(SrvErrorMappingService.class);
            SrvErrorMappingDTO errorParam = new SrvErrorMappingDTO();
            errorParam.setAppId(errorAppId);
            errorParam.setErrorCode(errorCode);
            // The error mapping must match both that application id and the error code.
            List<SrvErrorMappingDTO> checkList = srvErrorMappingService.queryList(errorParam);
            if(CollectionUtils.isEmpty(checkList)){ // 未定义
                CheckResult cr = CheckResult.Fail;
                if (cr != CheckResult.Pass) {
                    if (genDtl) {
                        SCheckResultDtlDTO dtl = new SCheckResultDtlDTO();
                        dtl.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                        dtl.setCheckResult(cr.getCode());
                        String checkDesc = "";
                        if (cond != null) {
                            String condName = searchCondName(cond, conn);
                            checkDesc = String.format("%s %s %s条件列表%s赋值的错误码%s %s未定义", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(), condName, cond.getCondName(), errorCode, errorMessage);
                        } else {
                            checkDesc = String.format("%s %s 赋值的错误码%s %s未定义", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(), errorCode, errorMessage);
                        }
                        dtl.setCheckDesc(checkDesc);
                        ruleResultDtlList.add(dtl);
                    }
                }
            }
            // 错误码关联的应用信息是否存在
            if(!srvModelInfo.getAppId().equals(errorAppId)){
                PaasAppsInfoService paasAppsInfoService = SpringContextUtils.getBean(PaasAppsInfoService.class);
                PaasAppsInfoDTO errorAppInfo = new PaasAppsInfoDTO();
                errorAppInfo.setAppId(errorAppId);
                errorAppInfo = paasAppsInfoService.queryByPk(errorAppInfo);
                // A missing application adds a second detail with the same text as a missing error
                // code, so the two cases cannot be told apart from the message alone.
                if(errorAppInfo == null){
                    CheckResult cr = CheckResult.Fail;
                    if (cr != CheckResult.Pass) {
                        if (genDtl) {
                            SCheckResultDtlDTO dtl = new SCheckResultDtlDTO();
                            dtl.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                            dtl.setCheckResult(cr.getCode());
                            String checkDesc = "";
                            if (cond != null) {
                                String condName = searchCondName(cond, conn);
                                checkDesc = String.format("%s %s %s条件列表%s赋值的错误码%s %s未定义", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(), condName, cond.getCondName(), errorCode, errorMessage);
                            } else {
                                checkDesc = String.format("%s %s 赋值的错误码%s %s未定义", srvModelInfo.getSrvModelName(), srvModelInfo.getSrvModelCode(), errorCode, errorMessage);
                            }
                            dtl.setCheckDesc(checkDesc);
                            ruleResultDtlList.add(dtl);
                        }
                    }
                }
            }
        } else if(CondEvalWay.FUNC.getCode().equals(evalWay)){
            // Only parameterList is checked. Each entry's evalWay and evalContent go through
            // validateAssign with the same condition. A value there that is not a list throws
            // ClassCastException.
            Map<String, Object> evalContentMap = JSON.parseObject(evalContent, Map.class);
            Map<String, Object> func = MapUtils.getMap(evalContentMap, "func");
            Map<String, Object> parameters = MapUtils.getMap(func, "parameters");
            List<Map<String, Object>> parameterList = (List<Map<String, Object>>) evalContentMap.get("parameterList");
            if(CollectionUtils.isNotEmpty(parameterList)){
                // 校验函数各参数的赋值
                for(Map<String, Object> param : parameterList){
                    // Parameters whose way is neither FORMULA nor ASSIGN pass without checks in
                    // validateAssign.
                    String funcEvalWay = MapUtils.getString(param, "evalWay");
                    String funcEvalContent = MapUtils.getString(param, "evalContent");
                    validateAssign(srvModelInfo, cond, null, funcEvalWay, funcEvalContent, ruleResultDtlList, conn);
                }
            }
        }
    }

    // 判断配置是独立配置的条件，还是属于某个语句/步骤的条件，判断标准是在表中能否找到对应的位置；[编排任务行、服务校验错误处理、规则配置条件]
    private boolean condIsRef(SrvModelConditionDTO cond, Connection conn) throws Exception {
        OsrvArrangeTableService osrvArrangeTableService = SpringContextUtils.getBean(OsrvArrangeTableService.class);
        OsrvArrangeSectionService osrvArrangeSectionService = SpringContextUtils.getBean(OsrvArrangeSectionService.class);
        SrvModelValidateService srvModelValidateService = SpringContextUtils.getBean(SrvModelValidateService.class);
        // The ref id is tried first as an arrangement row id, then as a validation rule id, then
        // as a section id. The first match counts.
        String condRefId = cond.getCondRefId();
        OsrvArrangeTableDTO tableParam = new OsrvArrangeTableDTO();
        tableParam.setTableRowId(condRefId);
        // A row found here marks the condition as a row condition, and the other two lookups are
        // skipped.
        OsrvArrangeTableDTO table = osrvArrangeTableService.queryByPk(tableParam);
        if(table != null){
            return true;
        } else {
            SrvModelValidateDTO validateParam = new SrvModelValidateDTO();
            validateParam.setRuleId(condRefId);
            SrvModelValidateDTO validate = srvModelValidateService.queryByPk(validateParam);
            if (validate != null) {
                return true;
            } else {
                OsrvArrangeSectionDTO sectionParam = new OsrvArrangeSectionDTO();
                sectionParam.setSectionId(condRefId);
                OsrvArrangeSectionDTO section = osrvArrangeSectionService.queryByPk(sectionParam);
                if (section != null) {
                    // The section content is parsed as JSON before true is returned, so content
                    // that does not parse throws and ends the model check.
                    Map<String, Object> sectionCondMap = JSON.parseObject(section.getSectionContent(), Map.class);
                    String condName = MapUtils.getString(sectionCondMap, "condName");
                    return true;
                }
            }
        }
        // A ref id that matches none of the three means the condition is treated as standalone and
        // skipped by validateCondition.
        return false;
    }

    /**
     * Resolves the display name of the condition's owner, using the same lookup order as
     * condIsRef. A row gives its condition name, a validation gives its rule name, and a section
     * gives the condName key of its content. Returns an empty string when the ref id matches none
     * of them.
     */
    private String searchCondName(SrvModelConditionDTO cond, Connection conn) throws Exception {
        OsrvArrangeTableService osrvArrangeTableService = SpringContextUtils.getBean(OsrvArrangeTableService.class);
        OsrvArrangeSectionService osrvArrangeSectionService = SpringContextUtils.getBean(OsrvArrangeSectionService.class);
        SrvModelValidateService srvModelValidateService = SpringContextUtils.getBean(SrvModelValidateService.class);
        String condRefId = cond.getCondRefId();
        OsrvArrangeTableDTO tableParam = new OsrvArrangeTableDTO();
        tableParam.setTableRowId(condRefId);
        OsrvArrangeTableDTO table = osrvArrangeTableService.queryByPk(tableParam);
        if(table != null){
            // Gives the row's condition name field, which can itself be null.
            return table.getRowCondName();
        } else {
            SrvModelValidateDTO validateParam = new SrvModelValidateDTO();
            validateParam.setRuleId(condRefId);
            SrvModelValidateDTO validate = srvModelValidateService.queryByPk(validateParam);
            if (validate != null) {
                // A validation owner is named by its rule name.
                return validate.getRuleName();
            } else {
                OsrvArrangeSectionDTO sectionParam = new OsrvArrangeSectionDTO();
                sectionParam.setSectionId(condRefId);
                OsrvArrangeSectionDTO section = osrvArrangeSectionService.queryByPk(sectionParam);
                if (section != null) {
                    // Same parse as in condIsRef. A missing condName key gives null, and the
                    // message then shows null.
                    Map<String, Object> sectionCondMap = JSON.parseObject(section.getSectionContent(), Map.class);
                    String condName = MapUtils.getString(sectionCondMap, "condName");
                    return condName;
                }
            }
        }
        // The empty string leaves the owner part of the message blank.
        return "";
    }
}
