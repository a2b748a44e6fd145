/*
 * Reads and updates rows of the schema-qualified `allinpaas_db`.paas_ecs_info table over a JDBC
 * connection handed in by the caller. Each method builds SQL through an anonymous ProxySQL
 * subclass whose initializer also fills a local parameter list, so placeholders and bound values
 * are appended in the same order. It then binds the values by position, maps each result row into
 * a PaasEcsInfo with POJOUtils, and wraps any failure in a RuntimeException. Statements and result
 * sets are closed in finally blocks, but the shared connection is left open for its owner.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEcsInfo;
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

public class PaasEcsInfoDao {
    private static final Logger logger = LoggerFactory.getLogger(PaasEcsInfoDao.class);

    /**
     * Shared by every method and never closed here, so the caller controls the connection's
     * lifetime and any transaction it belongs to.
     */
    Connection conn = null;

    public PaasEcsInfoDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * Matches rows equal to every column/value pair that POJOUtils.getPOJOValues extracts from the
     * example object. An empty pair list yields no WHERE condition at all.
     */
    public List<PaasEcsInfo> queryPaasEcsInfo(final PaasEcsInfo paasEcsInfo) throws SQLException {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinpaas_db`.paas_ecs_info");
                // Each pair holds the column name at index 0 and its value at index 1; the name
                // goes into the SQL text and the value into param, keeping the nth "?" tied to the
                // nth list entry.
                List<Object[]> vals = POJOUtils.getPOJOValues(paasEcsInfo);
                for (Object[] val : vals) {
                    WHERE(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }
            }
        }.toString();

        PreparedStatement ps = null;
        ResultSet rs = null;
        List<PaasEcsInfo> list = new ArrayList<PaasEcsInfo>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                // JDBC parameter indexes start at 1, hence i + 1; param.get(0) binds to the first
                // placeholder.
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                PaasEcsInfo bean = POJOUtils.generatePOJO(rs, PaasEcsInfo.class);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            throw new RuntimeException("query queryPaasEcsInfoList is wrong", e);
        } finally {
            // Only the result set and statement are released; conn stays open for later calls on
            // this DAO.
            DaoSupport.closeQuietly(rs, ps);
        }
    }


    public List<PaasEcsInfo> queryPaasEcsInfoNotApp(final PaasEcsInfo paasEcsInfo) throws SQLException {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinpaas_db`.paas_ecs_info");
                List<Object[]> vals = POJOUtils.getPOJOValues(paasEcsInfo);
                for (Object[] val : vals) {
                    WHERE(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }

                // ifnull maps a NULL app_id to '', so rows whose app_id is NULL or the empty
                // string both match; this condition comes after the example-based filters and
                // binds no parameter.
                WHERE("ifnull(app_id, '') = ''");
            }
        }.toString();

        PreparedStatement ps = null;
        ResultSet rs = null;
        List<PaasEcsInfo> list = new ArrayList<PaasEcsInfo>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                PaasEcsInfo bean = POJOUtils.generatePOJO(rs, PaasEcsInfo.class);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            throw new RuntimeException("query queryPaasEcsInfoList is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
    }

    /**
     * Looks up one row by ecs_id and returns it, or null when nothing matches.
     */
    public PaasEcsInfo queryByPk(final String ecsId) throws SQLException {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinpaas_db`.paas_ecs_info");
                WHERE("ecs_id = ?");
                param.add(ecsId);
            }
        }.toString();

        PreparedStatement ps = null;
        ResultSet rs = null;
        List<PaasEcsInfo> list = new ArrayList<PaasEcsInfo>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                PaasEcsInfo bean = POJOUtils.generatePOJO(rs, PaasEcsInfo.class);
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("query queryPaasEcsInfoList is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
        // If several rows came back, only the first is returned; an empty result becomes null
        // rather than an exception.
        return list.isEmpty() ? null : list.get(0);
    }



    public boolean updateByPk(final PaasEcsInfo ecs) {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                UPDATE("`allinpaas_db`.paas_ecs_info");
                List<Object[]> vals = POJOUtils.getPOJOValues(ecs);
                for (Object[] val : vals) {
                    // ecs_id is the row key, so it is kept out of the SET clause and used only in
                    // WHERE.
                    if (val[0].toString().equals("ecs_id")) {
                        continue;
                    }
                    SET(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }
                // The key value is added after all SET values because the WHERE placeholder
                // follows the SET placeholders in the rendered UPDATE.
                WHERE("ecs_id = ?");
                param.add(ecs.getEcsId());
            }
        }.toString();
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            ps.executeUpdate();
            // Returns true whenever executeUpdate finishes without an exception, including when no
            // row had that ecs_id; the row count is not checked.
            return true;
        } catch (Exception e) {
            throw new RuntimeException("update by pk is wrong", e);
        } finally {
            DaoSupport.closeQuietly(null, ps);
        }
    }

    public List<PaasEcsInfo> queryPaasEcsInfoWithAppDu(final PaasEcsInfo paasEcsInfo) throws SQLException {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                SELECT("ecs.*");
                // The left join on both app_id and paas_du_id keeps ECS rows with no matching
                // paas_apps_du row. Only ecs.* is selected, so mapping into PaasEcsInfo ignores du
                // columns, and an ECS row matching several du rows comes back once per match.
                FROM("`allinpaas_db`.paas_ecs_info ecs left join `allinpaas_db`.paas_apps_du du on ecs.app_id = du.app_id and ecs.paas_du_id = du.paas_du_id ");
                List<Object[]> vals = POJOUtils.getPOJOValues(paasEcsInfo);
                for (Object[] val : vals) {
                    // The "ecs." prefix keeps filter columns from clashing with same-named columns
                    // of the joined du table, such as app_id.
                    WHERE(String.format("ecs.%s = ?", val[0].toString()));
                    param.add(val[1]);
                }
            }
        }.toString();

        PreparedStatement ps = null;
        ResultSet rs = null;
        List<PaasEcsInfo> list = new ArrayList<PaasEcsInfo>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                PaasEcsInfo bean = POJOUtils.generatePOJO(rs, PaasEcsInfo.class);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            throw new RuntimeException("query queryPaasEcsInfoList is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
    }



}
