/*
 * Builds a parameterized SELECT on srv_model_feature keyed by srv_model_id, binds the key, maps
 * each row to a SrvModelFeature and returns the first one, while closing the result set and
 * statement but leaving the caller's connection open.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelFeature;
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

/**
 * Reads srv_model_feature over a connection owned by the caller. The connection is never closed
 * here.
 */
public class SrvModelFeatureDao {

    /**
     * Used here only to warn when closing the result set or statement fails.
     */
    private static final Logger logger = LoggerFactory.getLogger(SrvModelFeatureDao.class);

    /**
     * Supplied by the caller and used by every query, so it must stay open for each call.
     */
    Connection conn = null;

    public SrvModelFeatureDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * Finds the feature row keyed by srv_model_id. Returns the first match, or null. Errors
     * surface as RuntimeException rather than the declared SQLException.
     */
    public SrvModelFeature queryByPk(String srvModelId) throws SQLException {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.srv_model_feature");
                WHERE("srv_model_id = ?");
                // Binding below is by position, so each value is added right after its
                // placeholder.
                param.add(srvModelId);
            }
        }.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<SrvModelFeature> list = new ArrayList<SrvModelFeature>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            // Every matching row is mapped, though only the first is returned.
            while (rs.next()) {
                SrvModelFeature bean = POJOUtils.generatePOJO(rs, SrvModelFeature.class);
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("queryByPk is wrong", e);
        } finally {
            // Each close has its own try, so a failed result-set close still lets the statement
            // close. A close failure is only logged and never replaces the result or the rethrown
            // query error.
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (SQLException e) {
                logger.warn("queryByPk failed to close result set", e);
            }
            try {
                if (ps != null) {
                    ps.close();
                }
            } catch (SQLException e) {
                logger.warn("queryByPk failed to close statement", e);
            }
        }
        // No matching row gives null, not an exception. With several rows, the first one the query
        // returns wins.
        return list.isEmpty() ? null : list.get(0);
    }
}
