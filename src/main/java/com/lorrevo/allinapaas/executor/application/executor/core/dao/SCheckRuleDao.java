/*
 * Reads and writes rows of the s_check_rule table through a JDBC Connection handed in by the
 * caller, mapping each row to an SCheckRule bean. Each method builds its SQL with an anonymous
 * ProxySQL subclass and collects bind values into a list in the same order the "?" placeholders
 * are appended. It then binds the values by position, runs the statement and closes it in finally.
 * Filters, inserts and updates take their columns from POJOUtils.getPOJOValues, so the bean's
 * column/value pairs decide the SQL. Paged reads also use the count and page-SQL helpers of
 * AbstractPortalPageDao, and failures in the JDBC part surface as a RuntimeException wrapping the
 * cause.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SCheckRule;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SCheckRuleDao extends AbstractPortalPageDao {

    private static final Logger logger = LoggerFactory.getLogger(SCheckRuleDao.class);
    /**
     * This is the same connection passed to the superclass. No method here closes, commits or
     * rolls it back, so its lifetime and transactions belong to the caller.
     */
    Connection conn = null;

    public SCheckRuleDao(Connection conn) {
        super(conn);
        this.conn = conn;
    }

    /**
     * Returns one page of rules, filtered by the bean's values and sorted by rule_order. paramVO
     * carries both the filter values and the paging state, which the inherited helpers read and
     * adjust before the page query runs.
     */
    public List<SCheckRule> queryListByPage(SCheckRule paramVO) {

        // Holds bind values and is filled inside the initializer block below. Entry i is bound to
        // placeholder i + 1, so each add must stay in step with exactly one appended "?".
        final List param = new ArrayList();

        String sql = new ProxySQL() {{
            SELECT("*");
            FROM("`allinpaas_db`.s_check_rule");
            // Each pair is [column name, value], and every pair becomes one "column = ?"
            // condition, so which fields filter the query depends wholly on what getPOJOValues
            // returns.
            List<Object[]> vals = POJOUtils.getPOJOValues(paramVO);
            for (Object[] val : vals) {
                WHERE(String.format("%s = ?", val[0].toString()));
                param.add(val[1]);
            }
            ORDER_BY("rule_order asc");
        }}.toString();

        // The count runs first, on the unpaged SQL with the same bind values, before
        // checkAndSetPageInfo and buildPageSql set and apply the paging.
        queryTotalRecord(sql, paramVO, param);
        paramVO.checkAndSetPageInfo();
        String limitSql = buildPageSql(paramVO, sql);

        PreparedStatement ps = null;
        ResultSet rs = null;
        List<SCheckRule> list = new ArrayList<>();
        try {
            // limitSql is bound with the same param list, so the paging form must carry exactly
            // the placeholders of the unpaged SQL.
            ps = conn.prepareStatement(limitSql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                SCheckRule bean = POJOUtils.generatePOJO(rs, SCheckRule.class);
                list.add(bean);
            }
        } catch (Exception e) {
            // SQL building sits outside this try, so errors raised there reach the caller
            // unwrapped.
            throw new RuntimeException("queryListByPage is wrong", e);
        } finally {
            // Under JDBC, closing the statement also closes its ResultSet, which is why rs is not
            // closed directly. A close failure is only logged, so it cannot replace the returned
            // list or the wrapped exception.
            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException e) {
                    logger.error(e.getMessage(), e);
                }
            }
        }
        return list;
    }


    /**
     * Applies the same filter and rule_order sort as queryListByPage but returns every matching
     * row, with no count or paging. It declares Exception, yet JDBC failures arrive as
     * RuntimeException.
     */
    public List<SCheckRule> queryList(SCheckRule paramVO) throws Exception {

        final List param = new ArrayList();

        String sql = new ProxySQL() {{
            SELECT("*");
            FROM("`allinpaas_db`.s_check_rule");
            List<Object[]> vals = POJOUtils.getPOJOValues(paramVO);
            for (Object[] val : vals) {
                WHERE(String.format("%s = ?", val[0].toString()));
                param.add(val[1]);
            }
            ORDER_BY("rule_order asc");
        }}.toString();

        PreparedStatement ps = null;
        ResultSet rs = null;
        List<SCheckRule> list = new ArrayList<>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                SCheckRule bean = POJOUtils.generatePOJO(rs, SCheckRule.class);
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("queryList is wrong", e);
        } finally {
            DaoSupport.closeQuietly(ps);
        }
        return list;
    }


    /**
     * Looks up a rule by rule_id and returns the first mapped row, or null when none matches.
     */
    public SCheckRule queryByPk(String ruleId) throws Exception {

        final List param = new ArrayList();

        String sql = new ProxySQL() {{
            SELECT("*");
            FROM("`allinpaas_db`.s_check_rule");
            WHERE("rule_id = ?");
            param.add(ruleId);
        }}.toString();

        PreparedStatement ps = null;
        ResultSet rs = null;
        List<SCheckRule> list = new ArrayList<>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                SCheckRule bean = POJOUtils.generatePOJO(rs, SCheckRule.class);
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("query queryByPk is wrong", e);
        } finally {
            DaoSupport.closeQuietly(ps);
        }

        return list.isEmpty() ? null : list.get(0);
    }


    /**
     * Inserts one row whose columns are the pairs from getPOJOValues. It returns true only when
     * exactly one row was affected and false for any other count.
     */
    public boolean insert(final SCheckRule obj) throws SQLException {

        final List param = new ArrayList();

        String sql = new ProxySQL() {{
            INSERT_INTO("`allinpaas_db`.s_check_rule");
            List<Object[]> vals = POJOUtils.getPOJOValues(obj);
            for (Object[] val : vals) {
                VALUES(val[0].toString(), "?");
                param.add(val[1]);
            }
        }}.toString();

        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            int re = ps.executeUpdate();
            // This early return still runs the finally block, so the statement is closed on this
            // path too.
            if (re != 1) return false;
        } catch (Exception e) {
            throw new RuntimeException("insert is wrong", e);
        } finally {
            DaoSupport.closeQuietly(ps);
        }
        return true;
    }


    /**
     * Returns the affected row count, which is 0 when no row has this rule_id.
     */
    public int deleteByPk(String ruleId) throws SQLException {

        final List param = new ArrayList();

        String sql = new ProxySQL() {{
            DELETE_FROM("`allinpaas_db`.s_check_rule");
            WHERE("rule_id = ?");
            param.add(ruleId);
        }}.toString();

        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            int re = ps.executeUpdate();
            return re;
        } catch (Exception e) {
            throw new RuntimeException("deleteByPk is wrong", e);
        } finally {
            DaoSupport.closeQuietly(ps);
        }
    }


    /**
     * Updates the row named by field.getRuleId(), setting every other column that getPOJOValues
     * returns. For example, pairs rule_id, rule_order and one other column give param [order,
     * other, id]: two SET placeholders, then the WHERE placeholder last.
     */
    public int updateByPk(final SCheckRule field) throws SQLException {

        final List param = new ArrayList();

        String sql = new ProxySQL() {{
            UPDATE("`allinpaas_db`.s_check_rule");
            List<Object[]> vals = POJOUtils.getPOJOValues(field);
            for (Object[] val : vals) {
                // The key column is skipped so it is never rewritten; it is bound once, at the
                // end, for the WHERE.
                if (val[0].toString().equals("rule_id")) continue;
                SET(String.format("%s = ?", val[0].toString()));
                param.add(val[1]);
            }
            WHERE("rule_id = ?");
            // Added after the loop so the last placeholder, the one in WHERE, receives the key.
            param.add(field.getRuleId());
        }}.toString();

        // only the key was collected, nothing to update
        if (param.size() < 2) return 0;

        PreparedStatement ps = null;
        ResultSet rs = null;
        int result = 0;
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            result = ps.executeUpdate();
            return result;
        } catch (Exception e) {
            throw new RuntimeException("updateByPk is wrong", e);
        } finally {
            DaoSupport.closeQuietly(ps);
        }
    }

}
