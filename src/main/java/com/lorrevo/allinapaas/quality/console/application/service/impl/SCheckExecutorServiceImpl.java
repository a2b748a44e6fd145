/*
 * Runs one check scheme in the caller's thread. It loads the scheme, resolves its scope into a
 * CheckScope and builds one parameter map describing the checked object with its app and
 * subsystem. It then runs every rule of the scheme in order, all under one new serial number and
 * one shared connection pool. SQL rules go through SqlRule, and other rules through the class
 * named in their content. A rule that cannot be loaded or throws gets an error result row instead
 * of ending the run. Finally, updateByPk receives the serial number together with the target id.
 */
package com.lorrevo.allinapaas.quality.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoService;
import com.lorrevo.allinapaas.design.console.facade.SSubsInfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.SSubsInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.impl.ConnPoolForDruid;
import com.lorrevo.allinapaas.quality.console.application.service.check.scheme.impl.SqlRule;
import com.lorrevo.allinapaas.quality.console.application.service.check.scheme.inf.CheckJavaRule;
import com.lorrevo.allinapaas.quality.console.facade.SCheckExecutorService;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckResultDTO;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckResultService;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckRuleDTO;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckRuleService;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckSchemeDTO;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckSchemeService;
import com.lorrevo.allinapaas.quality.console.types.CheckScope;
import com.lorrevo.allinapaas.quality.console.types.RuleResult;
import com.lorrevo.allinrdm.dev.console.facade.PageModelInfoService;
import com.lorrevo.allinrdm.dev.console.facade.SrvModelInfoService;
import com.lorrevo.allinrdm.dev.console.facade.dto.PageModelInfoDTO;
import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInfoDTO;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 校验方案执行：按方案的校验范围确定校验对象，依次执行方案下的规则（s_check_rule，按 rule_order），
 * 各规则把结果写入 s_check_result / s_check_result_dtl，最后把校验对象编号记到本次结果的 ref_id
 */
@Service("sCheckExecutorServiceImpl")
public class SCheckExecutorServiceImpl implements SCheckExecutorService {

    private static final Logger logger = LoggerFactory.getLogger(SCheckExecutorServiceImpl.class);

    /** 规则类型：sql 规则（rule_content 为 SQL），其余为 java 规则（rule_content 为 CheckJavaRule 实现类） */
    private static final String RULE_TYPE_SQL = "sql";

    @Autowired
    private SCheckSchemeService sCheckSchemeService;

    @Autowired
    private SCheckRuleService sCheckRuleService;

    @Autowired
    private SCheckResultService sCheckResultService;

    @Autowired
    private SSubsInfoService sSubsInfoService;

    @Autowired
    private PaasAppsInfoService paasAppsInfoService;

    @Autowired
    private PageModelInfoService pageModelInfoService;

    @Autowired
    private SrvModelInfoService srvModelInfoService;

    /**
     * 同步执行校验方案
     * @param schemeNo 方案编号
     * @param id 校验对象编号（按方案范围：子系统、应用、页面模型或服务模型编号）
     * @param userId 操作用户
     * @return 本次执行的校验流水号
     */
    @Override
    public List<String> executeSchemeSync(String schemeNo, String id, String userId) {
        // The lookup key holds only the scheme number. A null result aborts with a
        // RuntimeException before anything is written.
        SCheckSchemeDTO scheme = new SCheckSchemeDTO();
        scheme.setSchemeNo(schemeNo);
        scheme = sCheckSchemeService.queryByPk(scheme);
        if (scheme == null) {
            throw new RuntimeException(String.format("校验方案 %s 不存在", schemeNo));
        }
        // A scope code that CheckScope.getByCode does not resolve also aborts here, before any
        // rule runs.
        CheckScope scope = CheckScope.getByCode(scheme.getSchemeScope());
        if (scope == null) {
            throw new RuntimeException(String.format("校验方案 %s 的校验范围 %s 无效", schemeNo, scheme.getSchemeScope()));
        }
        // The map is built once, and the same instance goes to every rule, so a change one rule
        // makes is seen by the rules after it.
        Map<String, Object> param = buildScopeParam(scope, id);

        SCheckRuleDTO ruleParam = new SCheckRuleDTO();
        ruleParam.setSchemeNo(schemeNo);
        // Sorting is stable, with null orders last. Example: rules with orders 3, null and 1 run
        // as 1, then 3, then the null one. Equal orders keep the order queryList returned.
        List<SCheckRuleDTO> rules = sCheckRuleService.queryList(ruleParam).stream()
                .sorted(Comparator.comparing(SCheckRuleDTO::getRuleOrder, Comparator.nullsLast(Comparator.naturalOrder())))
                .collect(Collectors.toList());

        // This one value ties every rule's result rows to this run, and it is also the return
        // value.
        String serialNo = UUIDUtil.getUUID();
        // Created fresh for each run and handed to every rule in turn.
        IConnPool connPool = new ConnPoolForDruid();
        for (SCheckRuleDTO rule : rules) {
            // Writes the caller's user id into each rule DTO from queryList before that rule is
            // checked.
            rule.setLoginUserId(userId);
            try {
                // A type equal to "sql" exactly (case-sensitive and null-safe) runs through a new
                // SqlRule. Any other type, null included, loads ruleContent as a class and calls
                // its no-arg constructor. A missing class, a missing constructor or a class that
                // is not a CheckJavaRule throws into the catch below.
                CheckJavaRule checker = StringUtils.equals(RULE_TYPE_SQL, rule.getRuleType())
                        ? new SqlRule()
                        : (CheckJavaRule) Class.forName(rule.getRuleContent()).getDeclaredConstructor().newInstance();
                // The boolean is only logged, so a false result does not stop later rules.
                boolean re = checker.check(serialNo, rule, param, connPool);
                logger.info("校验方案 {} 规则 {} 执行结果 {}", schemeNo, rule.getRuleId(), re);
            } catch (Exception e) {
                // 规则无法加载或执行时记一条异常结果
                logger.error("校验方案 {} 规则 {} 执行异常 {}", schemeNo, rule.getRuleId(), e.getMessage(), e);
                // The error row records the serial number, scheme, rule id and name, the Error
                // code, the user and the current time. If this insert throws, the exception leaves
                // the method and the remaining rules never run.
                SCheckResultDTO error = new SCheckResultDTO();
                error.setSerialNo(serialNo);
                error.setSchemeNo(schemeNo);
                error.setRuleId(rule.getRuleId());
                error.setRuleName(rule.getRuleName());
                error.setRuleResult(RuleResult.Error.getCode());
                error.setCreateUser(userId);
                error.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                sCheckResultService.insert(error);
            }
        }

        // 本次流水的全部规则结果关联到校验对象
        SCheckResultDTO ref = new SCheckResultDTO();
        // Reached even when the scheme has no rules or every rule failed. The DTO carries only the
        // serial number and the target id.
        ref.setSerialNo(serialNo);
        ref.setRefId(id);
        sCheckResultService.updateByPk(ref);
        // Always a one-element list.
        return Collections.singletonList(serialNo);
    }

    /**
     * 规则使用的校验范围参数：ruleScope、子系统、应用及校验对象（objectId/objectCode/objectName）
     */
    private Map<String, Object> buildScopeParam(CheckScope scope, String id) {
        Map<String, Object> param = new HashMap<>();
        param.put("ruleScope", scope);
        String appId = null;
        String subsId = null;
        // Subs and App scopes use id directly as the starting subsystem or app id. The lookups
        // further down add names and the object keys.
        if (scope == CheckScope.Subs) {
            subsId = id;
        } else if (scope == CheckScope.App) {
            appId = id;
        } else if (scope == CheckScope.Page) {
            // Page scope takes its app id from the page model, and the page becomes the checked
            // object. If the page is not found, the map holds only ruleScope and pageModelId.
            param.put("pageModelId", id);
            PageModelInfoDTO pageParam = new PageModelInfoDTO();
            pageParam.setPageModelId(id);
            PageModelInfoDTO page = pageModelInfoService.queryByPk(pageParam);
            if (page != null) {
                appId = page.getAppId();
                putObject(param, page.getPageModelId(), page.getPageModelCode(), page.getPageModelName());
            }
        } else {
            // Any scope other than Subs, App and Page is resolved as a service model, the same way
            // as a page.
            param.put("srvModelId", id);
            SrvModelInfoDTO srvParam = new SrvModelInfoDTO();
            srvParam.setSrvModelId(id);
            SrvModelInfoDTO srv = srvModelInfoService.queryByPk(srvParam);
            if (srv != null) {
                appId = srv.getAppId();
                putObject(param, srv.getSrvModelId(), srv.getSrvModelCode(), srv.getSrvModelName());
            }
        }
        // Skipped for Subs scope, because appId stays null there. For the other scopes, the app's
        // subsystem id replaces subsId, which is how they reach the subsystem step.
        if (StringUtils.isNotBlank(appId)) {
            param.put("appId", appId);
            PaasAppsInfoDTO app = new PaasAppsInfoDTO();
            app.setAppId(appId);
            app = paasAppsInfoService.queryByPk(app);
            if (app != null) {
                param.put("appCode", app.getAppCode());
                param.put("appName", app.getAppName());
                param.put("appType", app.getAppType());
                subsId = app.getSubsId();
                // Only App scope makes the app the checked object, since Page and service scopes
                // already set it above.
                if (scope == CheckScope.App) {
                    putObject(param, app.getAppId(), app.getAppCode(), app.getAppName());
                }
            }
        }
        // Example: Page scope with a page in app A1 of subsystem S1 ends up with ruleScope,
        // pageModelId, the page's object keys, A1's four app keys and S1's three subs keys. A
        // blank subsId leaves out every subs key.
        if (StringUtils.isNotBlank(subsId)) {
            param.put("subsId", subsId);
            SSubsInfoDTO subs = new SSubsInfoDTO();
            subs.setSubsId(subsId);
            subs = sSubsInfoService.queryByPk(subs);
            if (subs != null) {
                param.put("subsCode", subs.getSubsCode());
                param.put("subsName", subs.getSubsName());
                // Only Subs scope makes the subsystem the checked object.
                if (scope == CheckScope.Subs) {
                    putObject(param, subs.getSubsId(), subs.getSubsCode(), subs.getSubsName());
                }
            }
        }
        return param;
    }

    /**
     * The three object keys are only ever written together here, so a rule sees all three or none.
     * Individual values may still be null.
     */
    private static void putObject(Map<String, Object> param, String objectId, String objectCode, String objectName) {
        param.put("objectId", objectId);
        param.put("objectCode", objectCode);
        param.put("objectName", objectName);
    }
}
