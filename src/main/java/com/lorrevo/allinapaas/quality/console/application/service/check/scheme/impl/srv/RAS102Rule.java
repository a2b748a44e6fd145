/*
 * Checks, for each service model in scope, that every loop section's domain variable can be found,
 * and records the outcome. check() picks the service models by scope (service model, subsystem or,
 * by default, application), limited to four catalogs. It runs checkSrvModelInfo on each one, and
 * any non-Pass result becomes the rule's overall result. checkSrvModelInfo appends detail rows to
 * a list shared with check(), which later stamps each row with the caller's context from param and
 * saves the summary and the rows. An exception while querying or checking saves only an Error
 * summary and no detail rows.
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
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dam.console.facade.ModelTableFieldService;
import com.lorrevo.allinrdm.dev.console.facade.IsrvEvalInsertService;
import com.lorrevo.allinrdm.dev.console.facade.IsrvEvalOutService;
import com.lorrevo.allinrdm.dev.console.facade.IsrvEvalUpdateService;
import com.lorrevo.allinrdm.dev.console.facade.IsrvSqlCondService;
import com.lorrevo.allinrdm.dev.console.facade.OsrvArrangeSectionService;
import com.lorrevo.allinrdm.dev.console.facade.OsrvArrangeVarService;
import com.lorrevo.allinrdm.dev.console.facade.SrvModelInfoService;
import com.lorrevo.allinrdm.dev.console.facade.SrvModelInoutService;
import com.lorrevo.allinrdm.dev.console.facade.SrvModelValidateService;
import com.lorrevo.allinrdm.dev.console.facade.dto.OsrvArrangeSectionDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.OsrvArrangeVarDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.types.SectionType;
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
 * 核验服务构件中循环段引用的领域变量是否存在
 **/
public class RAS102Rule implements CheckJavaRule {

    private static final Logger logger = LoggerFactory.getLogger(RAS102Rule.class);

    /**
     * Needs param to hold ruleScope as a CheckScope; a missing or other value falls to the last
     * branch and filters by appId alone.
     */
    @Override
    public boolean check(String serialNo, SCheckRuleDTO rule, Map<String, Object> param, IConnPool connTool) {
        SCheckResultDTO ruleResult = new SCheckResultDTO();
        ruleResult.setSerialNo(serialNo);
        ruleResult.setSchemeNo(rule.getSchemeNo());
        ruleResult.setRuleId(rule.getRuleId());
        ruleResult.setRuleName(rule.getRuleName());

        // Starts as Pass and changes only when a service model yields a non-Pass result; with an
        // empty query result the summary is saved as Pass with no details.
        RuleResult flag = RuleResult.Pass;
        List<SCheckResultDtlDTO> ruleResultDtlList = new ArrayList<>();
        CheckScope ruleScope = (CheckScope) param.get("ruleScope");
        // 返回值
        boolean resultFlag = true;

        Connection conn = null;
        try {
            // Fetched before the query; the finally blocks below return it whether the check ends
            // normally or throws.
            conn = connTool.getConnection();
            SrvModelInfoService srvModelInfoService = SpringContextUtils.getBean(SrvModelInfoService.class);
            SrvModelInfoDTO srvParam = new SrvModelInfoDTO();
            if (ruleScope == CheckScope.Srv) { // 针对领域服务的校验
                String srvModelId = MapUtils.getString(param, "srvModelId");
                srvParam.setSrvModelId(srvModelId);
            } else if (ruleScope == CheckScope.Subs) {  // 针对领域对象的校验
                String subsId = MapUtils.getString(param, "subsId");
                srvParam.setSubsId(subsId);
            } else { // 针对服务构件的校验
                String appId = MapUtils.getString(param, "appId");
                srvParam.setAppId(appId);
            }
            // Only service models of the component, trade, back and SDK catalogs are checked,
            // whatever the scope.
            srvParam.setSrvModelCatalogs(Arrays.asList(SrvModelCatalogEnum.ComponentServer.getCode(),
                    SrvModelCatalogEnum.TradeServer.getCode(), SrvModelCatalogEnum.BackServer.getCode(),
                    SrvModelCatalogEnum.SdkServer.getCode()));
            List<SrvModelInfoDTO> checkList = srvModelInfoService.queryList(srvParam);
            for (SrvModelInfoDTO srvModelInfo : checkList) {
                // Reassigns conn from the pool on each iteration, handing it the previous one, so
                // the release below acts on whichever connection is held last.
                conn = connTool.getConnection(conn);
                RuleResult tmpFlag = this.checkSrvModelInfo(srvModelInfo, ruleResultDtlList, rule, param, conn);
                // The helper returns only Pass or Fail, so one failing service model makes the
                // whole rule Fail even if later ones pass.
                if (tmpFlag != RuleResult.Pass) {
                    flag = tmpFlag;
                }
            }  // end for
        } catch (Exception e) {
            logger.error("领域服务核验 " + e.getMessage(), e);
            // On any exception only the summary row is saved, as Error; detail rows already
            // collected for earlier service models are dropped.
            resultFlag = false;
            ruleResult.setRuleResult(flag.getCode());
            ruleResult.setCreateUser(rule.getLoginUserId());
            ruleResult.setCreateTime(CurrentDateUtil.getTodayDateEx2());
            // Overrides the line above, so the stored result here is always Error.
            ruleResult.setRuleResult(RuleResult.Error.getCode());
            try {
                SCheckResultService sCheckResultService = SpringContextUtils.getBean(SCheckResultService.class);
                sCheckResultService.insert(ruleResult);
            } catch (Exception e1) {
                logger.error("校验插件保存校验结果异常 {}", e1.getMessage(), e1);
            } finally {
                if (conn != null) {
                    connTool.releaseConnection(conn);
                    conn = null;
                }
            }
            // Returns before the save step below; the outer finally still runs and finds conn
            // already null.
            return resultFlag;
        } finally {
            // Runs on the normal path too, so the connection is returned before any results are
            // saved.
            if (conn != null) {
                connTool.releaseConnection(conn);
                conn = null;
            }
        }
        // 保存校验结果
        ruleResult.setRuleResult(flag.getCode());
        // The summary is saved on the normal path even when flag is Fail.
        ruleResult.setCreateUser(rule.getLoginUserId());
        ruleResult.setCreateTime(CurrentDateUtil.getTodayDateEx2());
        try {
            SCheckResultService sCheckResultService = SpringContextUtils.getBean(SCheckResultService.class);
            SCheckResultDtlService sCheckResultDtlService = SpringContextUtils.getBean(SCheckResultDtlService.class);
            // The summary row is inserted before the details; a failure in either insert is logged
            // and makes the method return false.
            sCheckResultService.insert(ruleResult);
            // 保存详细信息
            if (CollectionUtils.isNotEmpty(ruleResultDtlList)) {
                // The rows come from checkSrvModelInfo with only time, result and description set;
                // here every row gets the same context values read from param.
                for (SCheckResultDtlDTO dtl : ruleResultDtlList) {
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
                    // Each row gets a fresh UUID as its id, so rows from one run never share ids.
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
                // All rows are written in one batch call, made only when at least one row was
                // collected.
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
        // The method returns false only when querying, checking or saving throws. A rule that
        // finds Fail still returns true.
        return resultFlag;
    }

    /**
     * Returns Fail if any loop section of the given service model names a domain variable that
     * cannot be found and the rule's success expression does not evaluate to Pass for it;
     * otherwise returns Pass. Detail rows are added to the shared list only when the rule asks for
     * them.
     */
    private RuleResult checkSrvModelInfo(SrvModelInfoDTO srvModelInfo, List<SCheckResultDtlDTO> ruleResultDtlList,
                                         SCheckRuleDTO rule, Map<String, Object> param, Connection conn) throws Exception {
        // 核验状态
        RuleResult flag = RuleResult.Pass;
        // Details are produced only when ruleGenDtl equals the YES code exactly; null or any other
        // value turns them off.
        boolean genDtl = StringUtils.equals(rule.getRuleGenDtl(), YesOrNO.YES.getCode());
        // 测试表达式
        String testExp = rule.getRuleSucCondition();
        String errorMsgExp = rule.getRuleErrDesc();

        SrvModelInoutService srvModelInoutService = SpringContextUtils.getBean(SrvModelInoutService.class);
        ModelTableFieldService modelTableFieldService = SpringContextUtils.getBean(ModelTableFieldService.class);
        IsrvEvalUpdateService isrvEvalUpdateService = SpringContextUtils.getBean(IsrvEvalUpdateService.class);
        IsrvEvalInsertService isrvEvalInsertService = SpringContextUtils.getBean(IsrvEvalInsertService.class);
        IsrvEvalOutService isrvEvalOutService = SpringContextUtils.getBean(IsrvEvalOutService.class);
        IsrvSqlCondService isrvSqlCondService = SpringContextUtils.getBean(IsrvSqlCondService.class);
        SrvModelValidateService srvModelValidateService = SpringContextUtils.getBean(SrvModelValidateService.class);
        OsrvArrangeSectionService osrvArrangeSectionService = SpringContextUtils.getBean(OsrvArrangeSectionService.class);
        OsrvArrangeVarService osrvArrangeVarService = SpringContextUtils.getBean(OsrvArrangeVarService.class);

        // 查询服务构件的排列段
        String srvModelId = srvModelInfo.getSrvModelId();
        OsrvArrangeSectionDTO sectionParam = new OsrvArrangeSectionDTO();
        sectionParam.setSrvModelId(srvModelInfo.getSrvModelId());
        sectionParam.setAppId(srvModelInfo.getAppId());
        // Sections are queried by both the service model id and its application id.
        List<OsrvArrangeSectionDTO> sectionList = osrvArrangeSectionService.queryList(sectionParam);
        Map<String, OsrvArrangeSectionDTO> sectionMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(sectionList)) {
            for (OsrvArrangeSectionDTO section : sectionList) {
                sectionMap.put(section.getSectionId(), section);
                // Sections with blank content are skipped, whatever their type.
                if (StringUtils.isNotBlank(section.getSectionContent())) {
                    if (StringUtils.equals(section.getSectionType(), SectionType.ConditionSection.getCode())) {
                        Map<String, Object> sectionCondMap = JSON.parseObject(section.getSectionContent(), Map.class);
                        String condName = MapUtils.getString(sectionCondMap, "condName");
                        Object tags = MapUtils.getObject(sectionCondMap, "tags");
                        String tagsStr = JSON.toJSONString(tags);

                    } else if (StringUtils.equals(section.getSectionType(), SectionType.ForEachSection.getCode())) {
                        // Loop section content is JSON for an arrange variable; text that cannot
                        // be parsed throws, which ends the whole run in check() with an Error
                        // result.
                        OsrvArrangeVarDTO loopVar = JSON.parseObject(section.getSectionContent(), OsrvArrangeVarDTO.class);
                        String varId = loopVar.getDomainVarId();
                        // Looks the variable up by service model and domain variable id; null
                        // means the loop refers to a variable the model does not have.
                        OsrvArrangeVarDTO varTarget = osrvArrangeVarService.queryByDomainVarId(srvModelId, varId);
                        // When the variable is found, no expression is evaluated and the section
                        // counts as passed.
                        if(varTarget == null) {
                            // 为空时执行校验表达式
                            // 初始化环境参数
                            Map<String, Object> root = new HashMap<>();
                            // Copying param first lets the expressions read the caller's context
                            // by key alongside $result.
                            root.putAll(param);
                            // Later putAll calls overwrite earlier keys: a key in both
                            // srvModelInfo and section ends with the section's value, and a key
                            // also in loopVar ends with the loop variable's value.
                            Map<String, Object> result = BeanUtility.bean2Map(srvModelInfo);
                            result.putAll(BeanUtility.bean2Map(section));
                            result.putAll(BeanUtility.bean2Map(loopVar));
                            root.put("$result", result);
                            // The success condition is evaluated once per missing variable; its
                            // text result is mapped to a CheckResult, and any value other than
                            // Pass marks the service model as failed.
                            String testRe = ExpressionUtil.parse(testExp, root);
                            CheckResult cr = CheckResult.getCheckResult(testRe);
                            if (cr != CheckResult.Pass) {
                                flag = RuleResult.Fail;
                                if (genDtl) {
                                    SCheckResultDtlDTO dtl = new SCheckResultDtlDTO();
                                    dtl.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                                    dtl.setCheckResult(cr.getCode());
                                    // The error description is built from the same root, so it can
                                    // refer to fields of the service model, section and loop
                                    // variable that failed.
                                    String checkDesc = ExpressionUtil.parse(errorMsgExp, root);
                                    dtl.setCheckDesc(checkDesc);
                                    ruleResultDtlList.add(dtl);
                                }
                            }
                        }
                    }
                }
            }
        }
        // flag never returns to Pass once set to Fail, so one bad loop section fails the whole
        // service model.
        return flag;
    }
}
