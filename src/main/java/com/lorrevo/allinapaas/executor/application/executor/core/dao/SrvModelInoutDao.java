/*
 * Reads and writes rows of the srv_model_inout table over a JDBC connection supplied by the
 * caller. Most methods build their SQL with an anonymous ProxySQL subclass. Its initializer adds
 * clauses and pushes each bound value onto a list in the same order as its "?" placeholder. The
 * list is then bound by position with setObject, starting at index 1. Query rows are mapped to
 * SrvModelInout beans through POJOUtils.generatePOJO, and any failure during execution is rethrown
 * as a RuntimeException carrying the cause. Statements and result sets are released in finally
 * through DaoSupport.closeQuietly, while the connection itself is never closed or committed here.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SrvModelInoutDao {
    private static final Logger logger = LoggerFactory.getLogger(SrvModelInoutDao.class);

    /**
     * Every method shares this connection; the caller owns it and decides when to close it and how
     * transactions end.
     */
    Connection conn = null;

    public SrvModelInoutDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * Each non-null filter field of paramVO adds one equality condition; with all four null, no
     * WHERE is added and every row of the table is returned.
     */
    public List<SrvModelInout> querySrvModelInoutList(SrvModelInout paramVO) throws Exception {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.srv_model_inout");
                // A condition and its value are always added together so placeholder positions and
                // param indexes stay aligned; e.g. with only tableModelId and ioType set, param is
                // [tableModelId, ioType], bound at positions 1 and 2.
                if(paramVO.getSrvModelId() != null) {
                    WHERE("srv_model_id = ?");
                    param.add(paramVO.getSrvModelId());
                }
                if(paramVO.getTableModelId() != null) {
                    WHERE("table_model_id = ?");
                    param.add(paramVO.getTableModelId());
                }
                if(paramVO.getTableModelCode() != null) {
                    WHERE("table_model_code = ?");
                    param.add(paramVO.getTableModelCode());
                }
                if(paramVO.getIoType() != null) {
                    WHERE("io_type = ?");
                    param.add(paramVO.getIoType());
                }

            }
        }.toString();

        PreparedStatement ps = null;
        ;
        ResultSet rs = null;
        List<SrvModelInout> list = new ArrayList<>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                // POJOUtils maps the columns of the current row onto a new bean.
                SrvModelInout bean = POJOUtils.generatePOJO(rs, SrvModelInout.class);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            throw new RuntimeException("query querySrvModelInoutList is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
    }

    /**
     * Only srvModelId is optional; tableModelId and ioType are always added as conditions, so a
     * null there is bound as SQL NULL and "= ?" then matches no row.
     */
    public SrvModelInout querySrvModelInout(String srvModelId, String tableModelId, String ioType) throws Exception {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.srv_model_inout");
                if(srvModelId != null) {
                    WHERE("srv_model_id = ?");
                    param.add(srvModelId);
                }
                WHERE("table_model_id = ?");
                param.add(tableModelId);
                WHERE("io_type = ?");
                param.add(ioType);
            }
        }.toString();

        PreparedStatement ps = null;
        ;
        ResultSet rs = null;
        List<SrvModelInout> list = new ArrayList<>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                SrvModelInout bean = POJOUtils.generatePOJO(rs, SrvModelInout.class);
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("query querySrvModelInoutList is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
        // There is no ORDER BY, so when several rows match, the one returned is whichever the
        // database yields first; no match gives null.
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Looks up the output-side ('O') row for services whose ids appear as row_op_target_id in
     * osrv_arrange_table for the given service and table row number.
     */
    public SrvModelInout queryOsrvArrangeVarMapInout(String srvModelId, Integer tableRowNo) throws Exception {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.srv_model_inout");
                WHERE("srv_model_id in ( " +
                        "select row_op_target_id from `allinrdm_db`.osrv_arrange_table where srv_model_id = ? and table_row_no = ? )");
                // Both values feed the subquery's two placeholders, in the order srv_model_id then
                // table_row_no.
                param.add(srvModelId);
                param.add(tableRowNo);
                WHERE("io_type = 'O'");
            }
        }.toString();

        PreparedStatement ps = null;
        ;
        ResultSet rs = null;
        List<SrvModelInout> list = new ArrayList<>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                SrvModelInout bean = POJOUtils.generatePOJO(rs, SrvModelInout.class);
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("query querySrvModelInoutList is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Counts rows with the given table_model_id whose srv_model_id belongs to a srv_model_info row
     * of the given app with catalog 'D'.
     */
    public int countByTableModelId(String appId, String tableModelId) throws Exception {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                SELECT("count(1) as num");
                FROM("`allinrdm_db`.srv_model_inout si");
                WHERE("exists ( select srv_model_id from `allinrdm_db`.srv_model_info srv where srv.app_id = ? " +
                        "and  si.srv_model_id = srv.srv_model_id and srv_model_catalog = 'D')");
                // appId is added before tableModelId to match the order of the WHERE calls, since
                // the subquery's placeholder is registered first.
                param.add(appId);
                WHERE("table_model_id = ? ");
                param.add(tableModelId);
            }
        }.toString();

        PreparedStatement ps = null;
        ;
        ResultSet rs = null;
        int count = 0;
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            // count(1) yields a single row, so the loop reads it once; count stays 0 only if no
            // row comes back.
            while (rs.next()) {
                count = rs.getInt(1);
            }
            return count;
        } catch (Exception e) {
            throw new RuntimeException("query countByAppId is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
    }

    /**
     * Inserts one row with a column and "?" for each pair from getPOJOValues, where val[0] is the
     * column name and val[1] its value. Returns true only when exactly one row was affected, and
     * false for any other count.
     */
    public boolean insert(SrvModelInout obj) throws SQLException {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                INSERT_INTO("`allinrdm_db`.srv_model_inout");
                List<Object[]> vals = POJOUtils.getPOJOValues(obj);
                for (Object[] val : vals) {
                    VALUES(val[0].toString(), "?");
                    param.add(val[1]);
                }
            }
        }.toString();

        PreparedStatement ps = null;
        ;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            int re = ps.executeUpdate();
            if (re != 1)
                return false;
        } catch (Exception e) {
            throw new RuntimeException("insert is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
        return true;
    }

    /**
     * Returns the number of rows deleted, 0 when no row has this record_key_id.
     */
    public int deleteByPk(String recordKeyId) throws SQLException {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                DELETE_FROM("`allinrdm_db`.srv_model_inout");
                WHERE("record_key_id = ?");
                param.add(recordKeyId);
            }
        }.toString();

        PreparedStatement ps = null;
        ;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            int re = ps.executeUpdate();
            return re;
        } catch (Exception e) {
            throw new RuntimeException("insert is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
    }

    /**
     * Sets every column reported by getPOJOValues except the key, which is moved to the WHERE
     * clause so it identifies the row instead of being rewritten.
     */
    public int updateByPk(SrvModelInout field) throws SQLException {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                UPDATE("`allinrdm_db`.srv_model_inout");
                List<Object[]> vals = POJOUtils.getPOJOValues(field);
                for (Object[] val : vals) {
                    if (val[0].toString().equals("record_key_id"))
                        continue;
                    SET(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }
                WHERE("record_key_id = ?");
                param.add(field.getRecordKeyId());
            }
        }.toString();
        // The key is always appended last, so fewer than two params means there is no column to
        // SET. E.g. a bean yielding only record_key_id leaves param at size 1, and the method
        // returns 0 without touching the database.
        if (param.size() < 2)
            return 0;
        PreparedStatement ps = null;
        ;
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
            DaoSupport.closeQuietly(rs, ps);
        }
    }

    /**
     * Fetches all rows whose srv_model_id is in the given list in one query; the list size fixes
     * the number of placeholders.
     */
    public List<SrvModelInout> batchQueryBySrvModelIds(List<String> srvModelIds) throws Exception {

        // Builds one "?" per id joined by commas, e.g. three ids give "in(?,?,?)", bound in list
        // order below.
        String querySql = "select * from `allinrdm_db`.srv_model_inout where srv_model_id in(" +
                srvModelIds.stream().map(s -> "?").collect(Collectors.joining(",")) + ")";

        PreparedStatement ps = null;
        ;
        ResultSet rs = null;
        List<SrvModelInout> list = new ArrayList<>();
        try {
            ps = conn.prepareStatement(querySql);
            for (int i = 0; i < srvModelIds.size(); i++) {
                ps.setObject(i + 1, srvModelIds.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                SrvModelInout bean = POJOUtils.generatePOJO(rs, SrvModelInout.class);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            throw new RuntimeException("query querySrvModelInoutList is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
    }
}
