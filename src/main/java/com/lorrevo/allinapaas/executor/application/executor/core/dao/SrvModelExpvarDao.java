/*
 * Reads rows of srv_model_expvar over a caller-supplied JDBC connection, turning each into a
 * SrvModelExpvar bean through POJOUtils. queryList filters by the column and value pairs POJOUtils
 * extracts from a sample bean and sorts by expvar_order, while queryByPk matches on expvar_id.
 * Each method builds SQL in a ProxySQL initializer block and queues bind values in placeholder
 * order. It then binds them by 1-based index and closes the result set and statement in finally,
 * leaving the connection to the caller.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelExpvar;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SrvModelExpvarDao {

    private static final Logger logger = LoggerFactory.getLogger(OsrvArrangeTableDao.class);

    /**
     * Shared by both queries and never closed by this class.
     */
    Connection conn = null;

    public SrvModelExpvarDao(Connection conn) {
        this.conn = conn;
    }

    public List<SrvModelExpvar> queryList(SrvModelExpvar paramVO) {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.srv_model_expvar");
                // Slot 0 of each pair names the column for a "col = ?" condition and slot 1 is
                // queued as its value, so values line up with placeholders by position.
                List<Object[]> vals = POJOUtils.getPOJOValues(paramVO);
                for (Object[] val : vals) {
                    WHERE(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }
                // Placed after the filter loop so the ordering clause follows all conditions; with
                // no direction given, SQL sorts expvar_order ascending.
                ORDER_BY("expvar_order");
            }
        }.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<SrvModelExpvar> list = new ArrayList<SrvModelExpvar>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                // Placeholders are 1-based in JDBC, hence i + 1.
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                SrvModelExpvar bean = POJOUtils.generatePOJO(rs, SrvModelExpvar.class);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            // Every failure becomes an unchecked exception with the cause attached.
            throw new RuntimeException("query queryList is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
    }

    public SrvModelExpvar queryByPk(String expvarId) {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.srv_model_expvar");
                WHERE("expvar_id = ?");
                param.add(expvarId);
            }
        }.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<SrvModelExpvar> list = new ArrayList<SrvModelExpvar>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                SrvModelExpvar bean = POJOUtils.generatePOJO(rs, SrvModelExpvar.class);
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("query queryByPk is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
        // Matching rows are all mapped, then the first is returned, or null when expvar_id matches
        // nothing.
        return list.isEmpty() ? null : list.get(0);
    }



}
