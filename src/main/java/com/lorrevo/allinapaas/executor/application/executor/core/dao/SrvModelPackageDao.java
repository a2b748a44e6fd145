/*
 * Reads and deletes rows of srv_model_package through a Connection that the caller supplies and
 * keeps open. Each method builds its SQL with ProxySQL while adding bound values to a list in the
 * same order as their "?", then prepares the statement and binds the values 1..n. For queries, it
 * maps every row to SrvModelPackage with POJOUtils.generatePOJO. Errors raised while running the
 * statement come back as a RuntimeException wrapping the cause, and only the statements and result
 * sets opened here are closed.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelPackage;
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

public class SrvModelPackageDao {
    private static final Logger logger = LoggerFactory.getLogger(SrvModelPackageDao.class);

    /**
     * Shared by every method and set once in the constructor. Nothing checks it for null: a null
     * connection makes prepareStatement throw inside the try, so it surfaces as the wrapped
     * RuntimeException.
     */
    Connection conn = null;

    public SrvModelPackageDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * Each non-null field of paramVO adds one "= ?" filter. With both app_id and package_id null,
     * all packages are returned.
     */
    public List<SrvModelPackage> querySrvModelPackageList(SrvModelPackage paramVO) throws Exception {
        // Values are added in the same order as their "?", so the 1-based binding below lines up
        // with them.
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.srv_model_package");
                if(paramVO.getAppId() != null) {
                    WHERE("app_id = ?");
                    param.add(paramVO.getAppId());
                }
                if(paramVO.getPackageId() != null) {
                    WHERE("package_id = ?");
                    param.add(paramVO.getPackageId());
                }

            }
        }.toString();

        PreparedStatement ps = null;
        ;
        ResultSet rs = null;
        List<SrvModelPackage> list = new ArrayList<>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                // Example: appId "a1" and packageId "p1" give two filters, bound as 1 = "a1" and 2
                // = "p1".
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                SrvModelPackage bean = POJOUtils.generatePOJO(rs, SrvModelPackage.class);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            throw new RuntimeException("query querySrvModelPackageList is wrong", e);
        } finally {
            // The nested finally closes ps even when rs.close throws. These closes run outside the
            // catch, so a close failure escapes as a plain SQLException rather than wrapped, and
            // it replaces any exception already on its way out.
            try {
                if (rs != null) rs.close();
            } finally {
                if (ps != null) ps.close();
            }
        }
    }

    /**
     * Returns the first package with that package_id, or null when there is none.
     */
    public SrvModelPackage querySrvModelPackageById(String packageId) throws Exception {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.srv_model_package");
                // An id with no match gives an empty list and so null. A null packageId binds
                // NULL, which equals no row, so it also gives null.
                WHERE("package_id = ?");
                param.add(packageId);

            }
        }.toString();

        PreparedStatement ps = null;
        ;
        ResultSet rs = null;
        List<SrvModelPackage> list = new ArrayList<>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                SrvModelPackage bean = POJOUtils.generatePOJO(rs, SrvModelPackage.class);
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("query querySrvModelPackageList is wrong", e);
        } finally {
            try {
                if (rs != null) rs.close();
            } finally {
                if (ps != null) ps.close();
            }
        }
        // Reached only after a successful query, because failures are rethrown above.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Deletes every package of the app and returns how many rows went. The count is 0 when the app
     * has none.
     */
    public int deleteByAppId(String appId) throws SQLException {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                DELETE_FROM("`allinrdm_db`.srv_model_package");
                WHERE("app_id = ?");
                param.add(appId);
            }
        }.toString();

        PreparedStatement ps = null;
        ;
        // rs stays null because a delete yields no result set, so only ps is closed below.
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
            // A close failure here is thrown as the SQLException the method declares. It is not
            // wrapped like errors from the update.
            if (ps != null) ps.close();
        }
    }

}
