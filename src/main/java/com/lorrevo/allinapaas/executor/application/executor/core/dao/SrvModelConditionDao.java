/*
 * Reads condition rows from srv_model_condition over a caller-supplied JDBC connection and maps
 * each to a SrvModelCondition bean through POJOUtils. One query filters by whatever column and
 * value pairs POJOUtils extracts from a sample bean, and the other filters by cond_ref_id. Both
 * sort by cond_order and queue bind values in the same order as their placeholders. Both bind by
 * 1-based index and close the result set and statement but not the connection. Although both
 * declare a checked Exception, every failure inside their try blocks is rethrown as a
 * RuntimeException.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelCondition;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SrvModelConditionDao {

    private static final Logger logger = LoggerFactory.getLogger(SrvModelConditionDao.class);

    /**
     * Shared by both queries and never closed by this class, so the caller decides when the
     * connection ends.
     */
    Connection conn = null;

    public SrvModelConditionDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * A sample bean with no values reported by POJOUtils adds no condition, so the whole table
     * comes back in cond_order.
     */
    public List<SrvModelCondition> querySrvModelConditionList(SrvModelCondition paramVO) throws Exception {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.srv_model_condition");
                // Slot 0 of each pair is used as the column name and slot 1 as its bound value, so
                // placeholder n is bound to the n-th value queued here.
                List<Object[]> vals = POJOUtils.getPOJOValues(paramVO);
                for(Object[] val : vals) {
                    WHERE(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }
                //相同条件组，按序执行
                ORDER_BY("cond_order");
            }
        }.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<SrvModelCondition> list = new ArrayList<SrvModelCondition>();
        try {
            ps = conn.prepareStatement(sql);
            for(int i = 0; i < param.size(); i ++) {
                // Bind values are set in the order they were queued, matching the order the
                // conditions were added.
                ps.setObject(i+1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                SrvModelCondition bean = POJOUtils.generatePOJO(rs, SrvModelCondition.class);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            throw new RuntimeException("query querySrvModelConditionList is wrong", e);
        } finally {
            // Result set and statement are closed in separate calls inside finally, so they are
            // released whether the query returns or throws.
            DaoSupport.closeQuietly(rs);
            DaoSupport.closeQuietly(ps);
        }
    }

    /**
     * Returns every condition sharing one cond_ref_id, sorted by cond_order; no match gives an
     * empty list, never null.
     */
    public List<SrvModelCondition> querySrvCondListByRefId(String condRefId) throws Exception {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.srv_model_condition");
                WHERE("cond_ref_id = ?");
                param.add(condRefId);
                //相同条件组，按序执行
                ORDER_BY("cond_order");
            }
        }.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<SrvModelCondition> list = new ArrayList<SrvModelCondition>();
        try {
            ps = conn.prepareStatement(sql);
            for(int i = 0; i < param.size(); i ++) {
                ps.setObject(i+1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                SrvModelCondition bean = POJOUtils.generatePOJO(rs, SrvModelCondition.class);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            // The message is the same as the list query's, so the cause attached is what tells the
            // two failures apart.
            throw new RuntimeException("query querySrvModelConditionList is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs);
            DaoSupport.closeQuietly(ps);
        }
    }


}
