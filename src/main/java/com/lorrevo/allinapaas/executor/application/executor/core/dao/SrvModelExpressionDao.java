/*
 * Reads rows of srv_model_expression over a JDBC connection supplied by the caller, mapping each
 * row to a SrvModelExpression bean through POJOUtils. queryList turns the column and value pairs
 * POJOUtils extracts from a sample bean into "col = ?" filters, and queryByPk matches on exp_id.
 * Both build their SQL in a ProxySQL initializer block and queue bind values in placeholder order.
 * Both bind by 1-based index and close the result set and statement afterwards, leaving the
 * connection open.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelExpression;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SrvModelExpressionDao {

    private static final Logger logger = LoggerFactory.getLogger(OsrvArrangeTableDao.class);

    /**
     * Used by both queries and not closed here, so the caller keeps ownership of the connection.
     */
    Connection conn = null;

    public SrvModelExpressionDao(Connection conn) {
        this.conn = conn;
    }

    public List<SrvModelExpression> queryList(SrvModelExpression paramVO) {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.srv_model_expression");
                // Slot 0 of each pair becomes the column in a "col = ?" condition and slot 1 is
                // queued as its value, keeping the n-th placeholder aligned with the n-th value.
                List<Object[]> vals = POJOUtils.getPOJOValues(paramVO);
                for (Object[] val : vals) {
                    WHERE(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }
            }
        }.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<SrvModelExpression> list = new ArrayList<SrvModelExpression>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                // JDBC parameter indexes are 1-based, so list position i binds to placeholder i +
                // 1.
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                SrvModelExpression bean = POJOUtils.generatePOJO(rs, SrvModelExpression.class);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            // Failures are rethrown unchecked, carrying the original exception as the cause.
            throw new RuntimeException("query queryList is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
    }

    public SrvModelExpression queryByPk(String pkId) {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.srv_model_expression");
                WHERE("exp_id = ?");
                param.add(pkId);
            }
        }.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<SrvModelExpression> list = new ArrayList<SrvModelExpression>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                SrvModelExpression bean = POJOUtils.generatePOJO(rs, SrvModelExpression.class);
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("query queryByPk is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
        // All matching rows are mapped, but only the first read is returned; an unknown exp_id
        // gives null.
        return list.isEmpty() ? null : list.get(0);
    }



}
