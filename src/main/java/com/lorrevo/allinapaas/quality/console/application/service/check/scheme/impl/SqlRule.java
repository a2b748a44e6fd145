/*
 * Runs a rule's SQL template against a pooled connection, judges each returned row with the rule's
 * success expression, and records the outcome. check hands the template and the caller's param map
 * to executeSql, which turns every ${...} placeholder into a bound "?" parameter and returns the
 * rows as column-name maps. Each row is evaluated with param plus "$result" in scope, and any
 * non-Pass row marks the rule Fail and, when detail generation is on, yields a detail record. The
 * header result is inserted first and the details follow in one batch.
 */
package com.lorrevo.allinapaas.quality.console.application.service.check.scheme.impl;

import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;
import com.lorrevo.allinapaas.quality.console.application.service.check.scheme.inf.CheckJavaRule;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckResultDTO;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckResultDtlDTO;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckResultDtlService;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckResultService;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckRuleDTO;
import com.lorrevo.allinapaas.quality.console.types.CheckResult;
import com.lorrevo.allinapaas.quality.console.types.RuleResult;
import com.lorrevo.sdk.beans.core.spring.ExpressionUtil;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.POJOUtils;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SqlRule implements CheckJavaRule {

    private static final Logger logger = LoggerFactory.getLogger(SqlRule.class);

    /**
     * Returns true only when every row passes and the save succeeds. It returns false when the SQL
     * fails (after trying to save an Error header), when any row fails, or when saving throws.
     * With an empty result set the loop never runs, so the rule is recorded as Pass with no
     * details.
     */
    @Override
    public boolean check(String serialNo, SCheckRuleDTO rule, Map<String, Object> param, IConnPool connTool) {
        SCheckResultDTO ruleResult = new SCheckResultDTO();
        ruleResult.setSerialNo(serialNo);
        ruleResult.setSchemeNo(rule.getSchemeNo());
        ruleResult.setRuleId(rule.getRuleId());
        ruleResult.setRuleName(rule.getRuleName());
        // Starts as Pass and can only move to Fail, so one failing row is enough to fail the whole
        // rule.
        RuleResult flag = RuleResult.Pass;
        List<SCheckResultDtlDTO> ruleResultDtlList = new ArrayList<>();
        List<Map<String, Object>> sqlRs = null;
        try {
            sqlRs = executeSql(param, rule.getRuleContent(), connTool);
        } catch (Exception e) {
            //保存规则检查数据
            ruleResult.setRuleResult(flag.getCode());
            ruleResult.setCreateUser(rule.getLoginUserId());
            ruleResult.setCreateTime(CurrentDateUtil.getTodayDateEx2());
            // Overrides the Pass code set just above, so a rule whose SQL could not run is stored
            // as Error, with no details.
            ruleResult.setRuleResult(RuleResult.Error.getCode());
            Connection conn = null;
            try {
                // The connection is held only around the insert and is released in finally; the
                // insert itself goes through the Spring-managed service.
                conn = connTool.getConnection();
                SCheckResultService sCheckResultService = SpringContextUtils.getBean(SCheckResultService.class);
                sCheckResultService.insert(ruleResult);
            } catch (Exception e1) {
                logger.error("sql校验插件保存校验结果异常 {}", e1.getMessage(), e1);
                return false;
            } finally {
                if (conn != null) {
                    connTool.releaseConnection(conn);
                }
            }
            // Reached whether or not the Error header was saved, so a SQL failure always yields
            // false.
            return false;
        }

        // Details are built only when the rule's gen-detail flag equals the YES code; otherwise a
        // failing rule stores just the header.
        boolean genDtl = StringUtils.equals(rule.getRuleGenDtl(), YesOrNO.YES.getCode());
        String testExp = rule.getRuleSucCondition();
        String errorMsgExp = rule.getRuleErrDesc();
        for (Map<String, Object> row : sqlRs) {
            // A fresh map per row keeps one row's "$result" out of the next evaluation. Param keys
            // are copied first, so a param entry named "$result" is replaced by the row.
            Map<String, Object> root = new HashMap<>();
            root.putAll(param);
            root.put("$result", row);
            String testRe = ExpressionUtil.parse(testExp, root);
            // The expression's text is mapped to a CheckResult, and anything other than Pass
            // counts as a failure here.
            CheckResult cr = CheckResult.getCheckResult(testRe);
            if (cr != CheckResult.Pass) {
                flag = RuleResult.Fail;

                if (genDtl) {
                    SCheckResultDtlDTO dtl = new SCheckResultDtlDTO();
                    dtl.setCreateTime(CurrentDateUtil.getTodayDateEx2());
                    dtl.setCheckResult(cr.getCode());
                    // The error description is evaluated against the same root, so it can quote
                    // columns of the failing row through "$result".
                    String checkDesc = ExpressionUtil.parse(errorMsgExp, root);
                    dtl.setCheckDesc(checkDesc);
                    // Rows may name the offending object through columns called objectId,
                    // objectCode and objectName. Blank values are left unset so the param's values
                    // can fill them in later.
                    String objectId = MapUtils.getString(row, "objectId");
                    String objectCode = MapUtils.getString(row, "objectCode");
                    String objectName = MapUtils.getString(row, "objectName");
                    if (StringUtils.isNotBlank(objectId)) {
                        dtl.setObjectId(objectId);
                    }
                    if (StringUtils.isNotBlank(objectCode)) {
                        dtl.setObjectCode(objectCode);
                    }
                    if (StringUtils.isNotBlank(objectName)) {
                        dtl.setObjectName(objectName);
                    }
                    ruleResultDtlList.add(dtl);
                }
            }
        }

        //保存规则检查数据
        ruleResult.setRuleResult(flag.getCode());
        ruleResult.setCreateUser(rule.getLoginUserId());
        ruleResult.setCreateTime(CurrentDateUtil.getTodayDateEx2());
        Connection conn = null;
        try {
            conn = connTool.getConnection();
            SCheckResultService sCheckResultService = SpringContextUtils.getBean(SCheckResultService.class);
            SCheckResultDtlService sCheckResultDtlService = SpringContextUtils.getBean(SCheckResultDtlService.class);

            // The header is inserted before its details. A failure while saving makes the method
            // return false.
            sCheckResultService.insert(ruleResult);
            if (CollectionUtils.isNotEmpty(ruleResultDtlList)) {
                for(SCheckResultDtlDTO dtl : ruleResultDtlList) {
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
                    // Object identity taken from the row wins; the param's object fields are used
                    // only where the row left them blank.
                    if (StringUtils.isBlank(dtl.getObjectId())) {
                        dtl.setObjectId(objectId);
                    }
                    if (StringUtils.isBlank(dtl.getObjectCode())) {
                        dtl.setObjectCode(objectCode);
                    }
                    if (StringUtils.isBlank(dtl.getObjectName())) {
                        dtl.setObjectName(objectName);
                    }
                    dtl.setCreateUser(rule.getLoginUserId());
                }
                sCheckResultDtlService.batchInsert(ruleResultDtlList);
            }
        } catch (Exception e) {
            logger.error("sql校验插件保存校验结果异常 {}", e.getMessage(), e);
            return false;
        } finally {
            if (conn != null) {
                connTool.releaseConnection(conn);
            }
        }
        // Reached only after a successful save, so at this point the return depends on the rows
        // alone.
        return flag == RuleResult.Pass;
    }

    /**
     * Substitutes placeholders, runs the query and returns every row as a map built by
     * POJOUtils.generateMap. Any failure is logged with the template and rethrown as a
     * RuntimeException, which check turns into an Error result. Example: "select * from t where
     * app_id = ${appId} and code = ${code}" becomes "select * from t where app_id = ? and code =
     * ?" with two parameters evaluated from paramRoot in that order.
     */
    private List<Map<String, Object>> executeSql(Map<String, Object> paramRoot, String sqlTemplate, IConnPool connTool) {
        List<Map<String, Object>> resultList = new ArrayList<>();
        Connection conn = null;
        try {
            conn = connTool.getConnection(conn);

            List param = new ArrayList();
            // \S+? allows no whitespace inside a placeholder and is reluctant, so "${a}${b}" with
            // nothing between them matches as two tokens and yields two "?".
            Pattern paramRegex = Pattern.compile("(\\$\\{\\S+?\\})");
            Matcher m = paramRegex.matcher(sqlTemplate);
            List<String> finds = new ArrayList<>();
            while (m.find()) {
                finds.add(m.group(1));
            }
            // Matcher.replaceAll resets the matcher before replacing, so running it after the find
            // loop still replaces every placeholder. The order of finds matches the order of "?"
            // in sql.
            String sql = m.replaceAll("?");

            for (String f : finds) {
                // The whole placeholder text, braces included, is evaluated as an expression
                // against paramRoot and bound as a String, so values never enter the SQL text.
                String val = ExpressionUtil.parse(f, paramRoot);
                param.add(val);
            }


            PreparedStatement ps = null;
            ResultSet rs = null;
            try {
                ps = conn.prepareStatement(sql);
                for (int i = 0; i < param.size(); i++) {
                    // JDBC parameter indexes start at 1, hence i + 1.
                    ps.setObject(i + 1, param.get(i));
                }
                rs = ps.executeQuery();
                while (rs.next()) {
                    Map<String, Object> obj = POJOUtils.generateMap(rs);
                    resultList.add(obj);
                }
            } catch (Exception e) {
                throw new RuntimeException("executeSql is wrong {}", e);
            } finally {
                // Under JDBC, closing the statement also closes its result set.
                if (ps != null) {
                    try {
                        ps.close();
                    } catch (SQLException e) {
                        logger.error(e.getMessage(), e);
                    }
                }
            }
        } catch (Exception e) {
            // The inner RuntimeException lands here too, so such failures are logged with the
            // template and wrapped a second time.
            logger.error("sql校验插件执行 {} 异常 {}", sqlTemplate, e.getMessage(), e);
            throw new RuntimeException(String.format("sql校验插件执行 %s 异常 %s", sqlTemplate, e.getMessage()), e);
        } finally {
            if (conn != null) {
                connTool.releaseConnection(conn);
            }
        }
        return resultList;
    }

}
