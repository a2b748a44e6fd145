/*
 * Reads and deletes rows in allinpaas_db tables tied to an application, using a JDBC connection
 * handed both to the AbstractPortalPageDao superclass and to a local field. Queries build SQL with
 * a ProxySQL anonymous subclass, collect bind values in placeholder order, then prepare, bind by
 * position and map rows to PaasAppsAction; the deletes run executeUpdate and return the affected
 * row count. Statements and result sets are released in finally, but nothing here commits or
 * closes the connection, so whether a delete persists depends on the caller's transaction
 * handling. JDBC failures surface as a RuntimeException wrapping the cause.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsAction;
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

public class PaasAppsActionDao extends AbstractPortalPageDao{

    private static final Logger logger = LoggerFactory.getLogger(PaasAppsActionDao.class);

    /**
     * Kept here as well as passed to super; every method of this class uses this field.
     */
    Connection conn = null;

    public PaasAppsActionDao(Connection conn) {
        super(conn);
        this.conn = conn;
    }

    public List<PaasAppsAction> queryList(PaasAppsAction paramVO) throws Exception {
        final List<Object> param = new ArrayList<>();
        final String sql = new ProxySQL(){{
            SELECT("*");
            FROM("`allinpaas_db`.paas_apps_action");
            // Each pair from the example bean becomes one equality predicate, with the column
            // taken from element 0 and the value from element 1, added to param in step with its
            // placeholder.
            List<Object[]> vals = POJOUtils.getPOJOValues(paramVO);
            for (Object[] val : vals) {
                WHERE(String.format("%s = ?", val[0].toString()));
                param.add(val[1]);
            }
            // Rows sort by action_group and then by action_order within a group, both ascending by
            // default.
            ORDER_BY("action_group, action_order ");
        }}.toString();

        PreparedStatement ps = null;
        ResultSet rs = null;
        List<PaasAppsAction> list = new ArrayList<>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                PaasAppsAction bean = POJOUtils.generatePOJO(rs, PaasAppsAction.class);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            throw new RuntimeException("queryList is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs);
            DaoSupport.closeQuietly(ps);
        }
    }

    public PaasAppsAction queryByPk(String appId, String actionId) throws Exception {
        final List<Object> param = new ArrayList<>();
        final String sql = new ProxySQL(){{
            SELECT("*");
            FROM("`allinpaas_db`.paas_apps_action");
            // Both appId and actionId are always filtered on; only the first match is returned, or
            // null when none exists or either argument is null.
            WHERE("app_id = ?");
            param.add(appId);
            WHERE("action_id = ?");
            param.add(actionId);
        }}.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<PaasAppsAction> list = new ArrayList<>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                PaasAppsAction bean = POJOUtils.generatePOJO(rs, PaasAppsAction.class);
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("query queryByPk is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs);
            DaoSupport.closeQuietly(ps);
        }
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Removes every action row for the application in one statement and returns the count, so 0
     * means the app had none; a null appId matches nothing and returns 0. JDBC errors come back
     * wrapped as RuntimeException rather than as the declared SQLException.
     */
    public int deleteByAppId(String appId) throws SQLException {
        final List<Object> param = new ArrayList<>();
        final String sql = new ProxySQL(){{
            DELETE_FROM("`allinpaas_db`.paas_apps_action");
            WHERE("app_id = ?");
            param.add(appId);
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
            throw new RuntimeException("deleteByAppId is wrong", e);
        } finally {
            DaoSupport.closeQuietly(ps);
        }
    }

    /**
     * Targets the paas_apps_du table rather than paas_apps_action, with the same app_id filter and
     * row-count result; deleting an application's actions does not touch its paas_apps_du rows
     * unless this is also called.
     */
    public int deleteDuByAppId(String appId) throws SQLException {
        final List<Object> param = new ArrayList<>();
        final String sql = new ProxySQL(){{
            DELETE_FROM("`allinpaas_db`.paas_apps_du");
            WHERE("app_id = ?");
            param.add(appId);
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
            throw new RuntimeException("deleteByAppId is wrong", e);
        } finally {
            // Only the statement needs closing, since executeUpdate opens no result set.
            DaoSupport.closeQuietly(ps);
        }
    }


}
