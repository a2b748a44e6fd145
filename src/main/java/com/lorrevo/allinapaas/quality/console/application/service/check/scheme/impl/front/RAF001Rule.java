/*
 * Checks that an application's page models fill in the parameters they mark as required, and
 * records the result as a header with optional detail rows. check queries page models by appId,
 * narrowed to one pageModelId when the rule scope is Page, and runs checkPageModelInfo on each.
 * That method appends detail records to a list shared across models and returns Fail when a
 * required parameter lacks its content. After the pooled connection is released, the header is
 * inserted and then the details in one batch, each stamped with the serial, the rule and the param
 * map's subsystem, application and object fields. If querying or checking throws, only an Error
 * header is saved and false is returned.
 */
package com.lorrevo.allinapaas.quality.console.application.service.check.scheme.impl.front;

import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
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
import com.lorrevo.allinrdm.dev.console.facade.PageModelInfoService;
import com.lorrevo.allinrdm.dev.console.facade.PageModelParamService;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelParamDTO;
import com.lorrevo.allinrdm.dev.console.types.ParamType;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RAF001Rule implements CheckJavaRule {

    private static final Logger logger = LoggerFactory.getLogger(RAF001Rule.class);

    /**
     * resultFlag is cleared only in the exception path. The return value therefore reports whether
     * the check ran and was saved, while the stored header carries Pass or Fail.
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

        // Read by cast before the try, so a value of another type fails the call before anything
        // is saved. A missing entry is null, which is not Page, so the query is not narrowed to
        // one model.
        CheckScope ruleScope = (CheckScope) param.get("ruleScope");
        boolean resultFlag = true;
        Connection conn = null;
        try {
            conn = connTool.getConnection();
            PageModelInfoService pageModelInfoService = SpringContextUtils.getBean(PageModelInfoService.class);
            PageModelInfoDTO modelParam = new PageModelInfoDTO();

            // Only Page scope narrows the query to a single model. Every other scope checks all
            // models of the application.
            if (ruleScope == CheckScope.Page) {
                String pageModelId = MapUtils.getString(param, "pageModelId");
                modelParam.setPageModelId(pageModelId);
            }

            String appId = MapUtils.getString(param, "appId");
            modelParam.setAppId(appId);
            List<PageModelInfoDTO> checkList = pageModelInfoService.queryList(modelParam);
            // An empty model list leaves flag at Pass, so the rule is recorded as passing with no
            // details.
            for (PageModelInfoDTO modelInfo : checkList) {
                conn = connTool.getConnection(conn);
                RuleResult tmpFlag = checkPageModelInfo(modelInfo, ruleResultDtlList, rule, param, conn);
                // A non-Pass model result overwrites flag, and a later passing model leaves it
                // unchanged, so one failing model fails the rule.
                if (tmpFlag != RuleResult.Pass) {
                    flag = tmpFlag;
                }
            }
        } catch (Exception e) {
            logger.error("数据服务校验 " + e.getMessage(), e);
            // From here on the method returns false whether or not the Error header below is
            // saved.
            resultFlag = false;
            //保存规则检查数据
            ruleResult.setRuleResult(flag.getCode());
            ruleResult.setCreateUser(rule.getLoginUserId());
            ruleResult.setCreateTime(CurrentDateUtil.getTodayDateEx2());
            // This overwrites the code set above, so this header reads Error. The method then
            // returns without reaching the save block below.
            ruleResult.setRuleResult(RuleResult.Error.getCode());
            try {
                SCheckResultService sCheckResultService = SpringContextUtils.getBean(SCheckResultService.class);
                sCheckResultService.insert(ruleResult);
            } catch (Exception e1) {
                logger.error("校验插件保存校验结果异常 {}", e1.getMessage(), e1);
            } finally {
                if (conn != null) {
                    connTool.releaseConnection(conn);
                    // Nulling conn stops the outer finally from releasing the same connection a
                    // second time.
                    conn = null;
                }
            }
            return resultFlag;
        } finally {
            // On the normal path the connection is released and nulled here, before the save. The
            // save block below runs without holding it, and its finally finds nothing to release.
            if (conn != null) {
                connTool.releaseConnection(conn);
                conn = null;
            }
        }

        //保存规则检查数据
        ruleResult.setRuleResult(flag.getCode());
        ruleResult.setCreateUser(rule.getLoginUserId());
        ruleResult.setCreateTime(CurrentDateUtil.getTodayDateEx2());
        try {
            SCheckResultService sCheckResultService = SpringContextUtils.getBean(SCheckResultService.class);
            SCheckResultDtlService sCheckResultDtlService = SpringContextUtils.getBean(SCheckResultDtlService.class);
            sCheckResultService.insert(ruleResult);
            // Details exist only if some parameter failed and the rule asked for details.
            if (CollectionUtils.isNotEmpty(ruleResultDtlList)) {
                for(SCheckResultDtlDTO dtl : ruleResultDtlList) {
                    String subsId = MapUtils.getString(param, "subsId");
                    String subsCode = MapUtils.getString(param, "subsCode");
                    String subsName = MapUtils.getString(param, "subsName");
                    // These param values are the same for every detail; each detail still gets its
                    // own UUID as dtlId.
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
                    // The param's object fields are written unconditionally. checkPageModelInfo
                    // never sets object fields on its details, so nothing from the check is
                    // overwritten.
                    dtl.setObjectId(objectId);
                    dtl.setObjectCode(objectCode);
                    dtl.setObjectName(objectName);
                    dtl.setCreateUser(rule.getLoginUserId());
                }
                sCheckResultDtlService.batchInsert(ruleResultDtlList);
            }
        } catch (Exception e) {
            logger.error("校验插件保存校验结果异常 {}", e.getMessage(), e);
            // A failed save makes this method return false. A Fail result alone does not.
            return false;
        } finally {
            if (conn != null) {
                connTool.releaseConnection(conn);
            }
        }
        return resultFlag;
    }

    /**
     * Queries the model's parameters (need state YES, query ref "query") and checks each required
     * one by type. A kv parameter needs a non-blank value; fields and formFields need a field
     * list, linkeds need links, conds need query fields and buttons need buttons. Other types are
     * not checked. It returns Fail if any check fails and Pass otherwise, and it appends a detail
     * to ruleResultDtlList for each failure only when detail generation is on.
     */
    public RuleResult checkPageModelInfo(PageModelInfoDTO modelInfo, List<SCheckResultDtlDTO> ruleResultDtlList, SCheckRuleDTO rule, Map<String, Object> param, Connection conn) throws Exception {
        RuleResult flag = RuleResult.Pass;

        boolean genDtl = StringUtils.equals(rule.getRuleGenDtl(), YesOrNO.YES.getCode());
        PageModelParamService pageModelParamService = SpringContextUtils.getBean(PageModelParamService.class);
        PageModelParamDTO modelParam = new PageModelParamDTO();
        modelParam.setPageModelId(modelInfo.getPageModelId());
        modelParam.setNeedState(YesOrNO.YES.getCode());
        // Integer.MAX_VALUE as size so that all of the model's parameters come back in one call.
        modelParam.setSize(Integer.MAX_VALUE);
        modelParam.setQueryRef("query");
        List<PageModelParamDTO> paramList = pageModelParamService.queryList(modelParam);
        if (CollectionUtils.isNotEmpty(paramList)) {
            for (PageModelParamDTO vo : paramList) {
                // The need state is checked again, so only parameters marked YES are examined even
                // if the service returns others.
                if (!StringUtils.equals(vo.getNeedState(), YesOrNO.YES.getCode())) {
                    continue;
                }

                if (StringUtils.equals(vo.getParamType(), ParamType.kv.getCode())) {
                    if (StringUtils.isBlank(vo.getParamValue())) {
                        flag = RuleResult.Fail;
                        // cr is set to Fail here, so the detail below records Fail's code.
                        CheckResult cr = CheckResult.Fail;
                        if (cr != CheckResult.Pass) {
                            flag = RuleResult.Fail;

                            if (genDtl) {
                                SCheckResultDtlDTO dtl = new SCheckResultDtlDTO();
                                dtl.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                                dtl.setCheckResult(cr.getCode());
                                // For a model named Orders with code ORD and a parameter status,
                                // the description reads "Orders ORD status 参数是必填项参数，不能为空".
                                String checkDesc = String.format("%s %s %s 参数是必填项参数，不能为空", modelInfo.getPageModelName(), modelInfo.getPageModelCode(), vo.getParamCode());
                                dtl.setCheckDesc(checkDesc);
                                ruleResultDtlList.add(dtl);
                            }
                        }
                    }
                } else if (StringUtils.equals(vo.getParamType(), ParamType.fields.getCode()) || StringUtils.equals(vo.getParamType(), ParamType.formFields.getCode())) {
                    // fields and formFields share one check: a null or empty field list fails.
                    if (CollectionUtils.isEmpty(vo.getFields())) {
                        flag = RuleResult.Fail;
                        CheckResult cr = CheckResult.Fail;
                        if (cr != CheckResult.Pass) {
                            flag = RuleResult.Fail;

                            if (genDtl) {
                                SCheckResultDtlDTO dtl = new SCheckResultDtlDTO();
                                dtl.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                                dtl.setCheckResult(cr.getCode());
                                String checkDesc = String.format("%s %s %s 参数字段列表，不能为空", modelInfo.getPageModelName(), modelInfo.getPageModelCode(), vo.getParamCode());
                                dtl.setCheckDesc(checkDesc);
                                ruleResultDtlList.add(dtl);
                            }
                        }
                    }
                } else if (StringUtils.equals(vo.getParamType(), ParamType.linkeds.getCode())) {
                    // A null or empty link list fails this parameter.
                    if (CollectionUtils.isEmpty(vo.getLinkeds())) {
                        flag = RuleResult.Fail;
                        CheckResult cr = CheckResult.Fail;
                        if (cr != CheckResult.Pass) {
                            flag = RuleResult.Fail;

                            if (genDtl) {
                                SCheckResultDtlDTO dtl = new SCheckResultDtlDTO();
                                dtl.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                                dtl.setCheckResult(cr.getCode());
                                String checkDesc = String.format("%s %s %s 参数链接列表，不能为空", modelInfo.getPageModelName(), modelInfo.getPageModelCode(), vo.getParamCode());
                                dtl.setCheckDesc(checkDesc);
                                ruleResultDtlList.add(dtl);
                            }
                        }
                    }
                } else if (StringUtils.equals(vo.getParamType(), ParamType.conds.getCode())) {
                    // conds parameters are judged by their query fields, not by their field list.
                    if (CollectionUtils.isEmpty(vo.getQueryFields())) {
                        flag = RuleResult.Fail;
                        CheckResult cr = CheckResult.Fail;
                        if (cr != CheckResult.Pass) {
                            flag = RuleResult.Fail;

                            if (genDtl) {
                                SCheckResultDtlDTO dtl = new SCheckResultDtlDTO();
                                dtl.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                                dtl.setCheckResult(cr.getCode());
                                String checkDesc = String.format("%s %s %s 查询条件字段，不能为空", modelInfo.getPageModelName(), modelInfo.getPageModelCode(), vo.getParamCode());
                                dtl.setCheckDesc(checkDesc);
                                ruleResultDtlList.add(dtl);
                            }
                        }
                    }
                } else if (StringUtils.equals(vo.getParamType(), ParamType.buttons.getCode())) {
                    // A null or empty button list fails this parameter.
                    if (CollectionUtils.isEmpty(vo.getButtons())) {
                        flag = RuleResult.Fail;
                        CheckResult cr = CheckResult.Fail;
                        if (cr != CheckResult.Pass) {
                            flag = RuleResult.Fail;

                            if (genDtl) {
                                SCheckResultDtlDTO dtl = new SCheckResultDtlDTO();
                                dtl.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                                dtl.setCheckResult(cr.getCode());
                                String checkDesc = String.format("%s %s %s 列表按钮，不能为空", modelInfo.getPageModelName(), modelInfo.getPageModelCode(), vo.getParamCode());
                                dtl.setCheckDesc(checkDesc);
                                ruleResultDtlList.add(dtl);
                            }
                        }
                    }
                }
            }
        }
        // Pass only when every required parameter of this model has its content. Details for this
        // model are already in the caller's list.
        return flag;
    }

}
