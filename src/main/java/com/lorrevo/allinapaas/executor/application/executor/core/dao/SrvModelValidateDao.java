/*
 * Reads validation rules from srv_model_validate, either with equality filters taken from a
 * SrvModelValidate or by rule_id. Both methods build the SQL with ProxySQL, bind the collected
 * values 1..n in the order they were added, and map each row with POJOUtils.generatePOJO. Query
 * errors are wrapped in a RuntimeException and close errors are dropped, so neither method
 * declares a checked exception.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelValidate;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SrvModelValidateDao {
    private static final Logger logger = LoggerFactory.getLogger(OsrvArrangeTableDao.class);
    Connection conn = null;

    public SrvModelValidateDao(Connection conn){
        this.conn = conn;
    }

    /**
     * Every value that getPOJOValues reports for paramVO becomes an equality filter. Rules come
     * back in ascending rule_sort order.
     */
    public List<SrvModelValidate> queryIsrvValidateRuleList(SrvModelValidate paramVO) {
        List param = new ArrayList();
        String sql = new ProxySQL(){{
            SELECT("*");
            FROM("`allinrdm_db`.srv_model_validate");
            // The filters depend only on what getPOJOValues reports for paramVO. If it reports no
            // entries, no filter is added and every rule is returned, sorted.
            List<Object[]> vals = POJOUtils.getPOJOValues(paramVO);
            for (Object[] val : vals) {
                // The column name comes from val[0] and goes into the SQL text. Only the value is
                // bound through "?".
                WHERE(String.format("%s = ?",val[0].toString()));
                param.add(val[1]);
            }
            // Rules that share a rule_sort value have no fixed order among themselves.
            ORDER_BY("rule_sort asc");
        }}.toString();
        PreparedStatement ps = null;;
        ResultSet rs = null;
        List<SrvModelValidate> list = new ArrayList<>();
        try {
            ps = conn.prepareStatement(sql);
            for(int i = 0 ;i <param.size();i++){
                ps.setObject(i+1,param.get(i));
            }
            rs = ps.executeQuery();
            while(rs.next()){
                SrvModelValidate bean = POJOUtils.generatePOJO(rs, SrvModelValidate.class);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            throw new RuntimeException("query queryIsrvEvalInsertList is wrong",e);
        } finally {
            // Each close has its own try, so a failure closing rs still lets ps be closed. Close
            // errors are swallowed instead of replacing the method's result or exception.
            try { if (rs != null) rs.close(); } catch (Exception ignore) {}
            try { if (ps != null) ps.close(); } catch (Exception ignore) {}
        }
    }
    /**
     * Returns the rule with that rule_id, or null when none exists.
     */
    public SrvModelValidate queryByPk(String ruleId) {
        List param = new ArrayList();
        String sql = new ProxySQL(){{
            SELECT("*");
            FROM("`allinrdm_db`.srv_model_validate");
            // rule_id is matched by equality. If several rows share it, the first one read is
            // returned.
            WHERE("rule_id = ?");
            param.add(ruleId);
        }}.toString();
        PreparedStatement ps = null;;
        ResultSet rs = null;
        List<SrvModelValidate> list = new ArrayList<>();
        try {
            ps = conn.prepareStatement(sql);
            for(int i = 0 ;i <param.size();i++){
                ps.setObject(i+1,param.get(i));
            }
            rs = ps.executeQuery();
            while(rs.next()){
                SrvModelValidate bean = POJOUtils.generatePOJO(rs, SrvModelValidate.class);
                list.add(bean);
            }
        } catch (Exception e) {
            // The wrapped exception keeps the SQL failure as its cause.
            throw new RuntimeException("query queryByPk is wrong",e);
        } finally {
            try { if (rs != null) rs.close(); } catch (Exception ignore) {}
            try { if (ps != null) ps.close(); } catch (Exception ignore) {}
        }
        // Reached only after a successful query, because failures are rethrown above.
        return list.isEmpty() ? null : list.get(0);
    }

}
