/*
 * Reads and updates rows of the paas_env_info table through a connection supplied by the caller.
 * Queries turn an example PaasEnvInfo into equality filters, or take an env_id, render the SQL
 * with ProxySQL, bind the values by position, and map the rows back with POJOUtils. The table name
 * is not schema-qualified, so it resolves against the connection's default schema. Failures are
 * rethrown as RuntimeException; the connection itself is never closed here.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEnvInfo;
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

public class PaasEnvInfoDao {
    private static final Logger logger = LoggerFactory.getLogger(PaasEnvInfoDao.class);

    Connection conn = null;

    public PaasEnvInfoDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * Filters on every column/value pair POJOUtils derives from paramVO and returns the matches
     * sorted by env_order, or an empty list when nothing matches.
     */
    public List<PaasEnvInfo> queryPaasEnvInfo(final PaasEnvInfo paramVO) throws SQLException {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("paas_env_info");
                List<Object[]> vals = POJOUtils.getPOJOValues(paramVO);
                for (Object[] val : vals) {
                    WHERE(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }

                ORDER_BY("env_order");
            }
        }.toString();

        PreparedStatement ps = null;
        ResultSet rs = null;
        List<PaasEnvInfo> list = new ArrayList<PaasEnvInfo>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                PaasEnvInfo bean = POJOUtils.generatePOJO(rs, PaasEnvInfo.class);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            throw new RuntimeException("query queryPaasEnvInfoList is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
    }

    public PaasEnvInfo queryByPk(final String envId) throws SQLException {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("paas_env_info");
                WHERE("env_id = ?");
                param.add(envId);

                // Ordering has no effect on the outcome when env_id is unique, but if several rows
                // share an env_id, the one with the lowest env_order is returned.
                ORDER_BY("env_order");
            }
        }.toString();

        PreparedStatement ps = null;
        ResultSet rs = null;
        List<PaasEnvInfo> list = new ArrayList<PaasEnvInfo>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                PaasEnvInfo bean = POJOUtils.generatePOJO(rs, PaasEnvInfo.class);
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("queryByPk is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
        // Returns null on no match, so callers must null-check the result.
        return list.isEmpty() ? null : list.get(0);
    }


    public boolean updateByPk(final PaasEnvInfo paramVO) throws Exception {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                UPDATE("paas_env_info");
                List<Object[]> vals = POJOUtils.getPOJOValues(paramVO);
                for (Object[] val : vals) {
                    // env_id is the key and is excluded from SET; every other pair from paramVO is
                    // written, in the order POJOUtils returns it.
                    if (val[0].toString().equals("env_id")) {
                        continue;
                    }
                    SET(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }
                WHERE("env_id = ? ");
                // Added last to match the WHERE placeholder, which follows all SET placeholders in
                // the rendered UPDATE.
                param.add(paramVO.getEnvId());
            }
        }.toString();
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            int updatedRows = ps.executeUpdate();
            // True only when exactly one row changed: an unknown env_id gives 0 and returns false
            // instead of throwing.
            return updatedRows == 1;
        } catch (Exception e) {
            throw new RuntimeException("query updateByPk is wrong", e);
        } finally {
            // The statement is closed directly, not through DaoSupport, so a failure while closing
            // propagates to the caller as an exception.
            if (ps != null) {
                ps.close();
            }
        }
    }

}
