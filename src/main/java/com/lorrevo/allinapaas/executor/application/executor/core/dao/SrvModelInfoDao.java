/*
 * Reads, counts, deletes and updates rows of srv_model_info over a caller-supplied JDBC
 * connection, mapping result rows to SrvModelInfo beans through POJOUtils. Each method builds its
 * SQL in a ProxySQL initializer block and appends bind values to a list in the same order as the
 * placeholders it adds. It then binds them by 1-based index, runs the statement, and closes only
 * the result set and statement. The list query adds one filter per field set on a sample bean, the
 * lookups and counts use fixed app and model keys, and the delete and update change rows by app or
 * by model id. Failures inside the try blocks are rethrown unchecked with the cause attached.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SrvModelInfoDao {

    private static final Logger logger = LoggerFactory.getLogger(SrvModelInfoDao.class);

    /**
     * Shared by every method and never closed here, so the caller owns the connection and any
     * transaction around these calls.
     */
    Connection conn = null;

    public SrvModelInfoDao(Connection conn) {
        this.conn = conn;
    }

    public List<SrvModelInfo> querySrvModelInfoList(SrvModelInfo srvModelInfo) throws Exception {
        // Passes a null catalog list, so no srv_model_catalog IN condition is added.
        return this.querySrvModelInfoList(srvModelInfo, null);
    }

    /**
     * Each non-null field of the sample bean adds one condition in the fixed order below,
     * appending its value to param at the same moment so the n-th placeholder gets the n-th value.
     * A bean with no fields set and a null list selects the whole table. A null srvModelInfo
     * throws a NullPointerException at the first getter, unwrapped, because the SQL is built
     * before the try block.
     */
    public List<SrvModelInfo> querySrvModelInfoList(SrvModelInfo srvModelInfo, List<String> srvModelCatalogs) throws Exception {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.srv_model_info");
                if (srvModelInfo.getSubsId() != null) {
                    // The subquery on paas_apps_info in the allinpaas_db schema limits rows to
                    // apps of that subscription, and it can combine with the exact appId condition
                    // below.
                    WHERE("app_id in ( select app_id from `allinpaas_db`.paas_apps_info where subs_id = ? )");
                    param.add(srvModelInfo.getSubsId());
                }
                if(srvModelInfo.getAppId() != null){
                    WHERE("app_id = ?");
                    param.add(srvModelInfo.getAppId());
                }
                if(srvModelInfo.getSrvModelCatalog() != null){
                    WHERE("srv_model_catalog = ? ");
                    param.add(srvModelInfo.getSrvModelCatalog());
                }
                if(srvModelInfo.getTableModelId() != null){
                    WHERE("table_model_id = ? ");
                    param.add(srvModelInfo.getTableModelId());
                }
                // A blank id such as "  " adds no condition, because isNotBlank rejects it.
                if(srvModelInfo.getSrvModelId() != null && StringUtils.isNotBlank(srvModelInfo.getSrvModelId())){
                    if(StringUtils.contains(srvModelInfo.getSrvModelId(), ",")){
                        // For "a,b" this gives two ids, so the clause becomes srv_model_id in
                        // (?,?) with a then b queued; StringUtils.split drops empty tokens, so
                        // "a,,b" gives the same two ids.
                        String[] srvModelIds = StringUtils.split(srvModelInfo.getSrvModelId(), ",");
                        // no ids left after splitting: match the empty id
                        if (srvModelIds.length == 0) {
                            // Input such as "," or ",," reaches here, producing srv_model_id in
                            // (?) bound to an empty string.
                            srvModelIds = new String[] {""};
                        }
                        List<String> placeholders = new ArrayList<String>(srvModelIds.length);
                        for (String id : srvModelIds) {
                            placeholders.add("?");
                            param.add(id);
                        }
                        // Joining the placeholders with commas gives exactly one question mark for
                        // each id already queued, so the counts always match.
                        WHERE(String.format("srv_model_id in (%s) ", StringUtils.join(placeholders, ",")));
                    }else{
                        // An id without a comma, even one with surrounding spaces, is compared as
                        // given.
                        WHERE("srv_model_id = ? ");
                        param.add(srvModelInfo.getSrvModelId());
                    }
                }
                if(srvModelInfo.getTableModelCode() != null){
                    WHERE("table_model_code = ? ");
                    param.add(srvModelInfo.getTableModelCode());
                }
                // When given, this list adds an IN filter with one placeholder per element. It
                // applies on top of any single srvModelCatalog condition. An empty list matches
                // the empty catalog, so no row.
                if(srvModelCatalogs != null){
                    List<String> inSql = new ArrayList<String>(srvModelCatalogs.size());
                    for(String el : srvModelCatalogs){
                        inSql.add("?");
                        param.add(el);
                    }
                    if (inSql.isEmpty()) {
                        inSql.add("?");
                        param.add("");
                    }
                    // Only question marks are concatenated into the SQL; the catalog values
                    // themselves are bound, never spliced into the text.
                    WHERE("srv_model_catalog in (" + StringUtils.join(inSql, ",") + ")");
                }

            }
        }.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<SrvModelInfo> list = new ArrayList<SrvModelInfo>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                // Values are bound in the order the conditions were added above, which is the
                // order their placeholders appear.
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                SrvModelInfo bean = POJOUtils.generatePOJO(rs, SrvModelInfo.class);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            throw new RuntimeException("query queryOsrvNodeInfoList is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
    }


    /**
     * Matches on both app_id and srv_model_id. rs.next() is tested once, so at most one row is
     * mapped, and null is returned when nothing matches.
     */
    public SrvModelInfo queryById(String appId, String srvModelId) throws Exception {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.srv_model_info");
                WHERE("app_id = ?");
                param.add(appId);
                WHERE("srv_model_id = ?");
                param.add(srvModelId);
            }
        }.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<SrvModelInfo> list = new ArrayList<SrvModelInfo>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            if (rs.next()) {
                SrvModelInfo bean = POJOUtils.generatePOJO(rs, SrvModelInfo.class);
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("query queryByPk is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
        return list.isEmpty() ? null : list.get(0);
    }


    /**
     * Same single-row lookup as queryById but with no app condition, so if several apps share one
     * srv_model_id the row returned is whichever the database yields first.
     */
    public SrvModelInfo queryBySrvModelId(String srvModelId) throws Exception {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.srv_model_info");
                WHERE("srv_model_id = ?");
                param.add(srvModelId);
            }
        }.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<SrvModelInfo> list = new ArrayList<SrvModelInfo>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            if (rs.next()) {
                SrvModelInfo bean = POJOUtils.generatePOJO(rs, SrvModelInfo.class);
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("query queryByPk is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
        return list.isEmpty() ? null : list.get(0);
    }


    /**
     * Counts rows for one app within one catalog. count(1) always yields a single row, so the loop
     * assigns count once from column 1.
     */
    public int countByAppId(String appId, String srvModelCatalog) throws Exception {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                SELECT("count(1) as num");
                FROM("`allinrdm_db`.srv_model_info");
                WHERE("app_id = ?");
                param.add(appId);
                WHERE("srv_model_catalog = ? ");
                param.add(srvModelCatalog);
            }
        }.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        int count = 0;
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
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
     * Same counting pattern as countByAppId, but it narrows by table_model_id instead of catalog,
     * giving how many rows for the app point at that table model.
     */
    public int countByTableModelId(String appId, String tableModelId) throws Exception {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                SELECT("count(1) as num");
                FROM("`allinrdm_db`.srv_model_info");
                WHERE("app_id = ?");
                param.add(appId);
                WHERE("table_model_id = ? ");
                param.add(tableModelId);
            }
        }.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        int count = 0;
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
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
     * Returns the number of rows removed. A null or blank catalog drops that condition, so every
     * row of the app is deleted across all catalogs.
     */
    public int deleteByAppId(String appId, final String srvModelCatalog) {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                DELETE_FROM("`allinrdm_db`.srv_model_info");
                if (StringUtils.isNotBlank(srvModelCatalog)) {
                    // The catalog condition is added before app_id, so its value is queued first
                    // and stays aligned with the first placeholder.
                    WHERE("srv_model_catalog = ?");
                    param.add(srvModelCatalog);
                }
                WHERE("app_id = ?");
                param.add(appId);
            }
        }.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            // executeUpdate returns the affected row count, which may be 0 when no row matches.
            int re = ps.executeUpdate();
            return re;
        } catch (Exception e) {
            throw new RuntimeException("deleteByAppId is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
    }

    /**
     * Writes every column POJOUtils reports for the bean except the key, then targets the row
     * whose srv_model_id equals the bean's id. It returns the number of rows changed.
     */
    public int updateByPk(SrvModelInfo field) throws Exception {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                UPDATE("`allinrdm_db`.srv_model_info");
                List<Object[]> vals = POJOUtils.getPOJOValues(field);
                for(Object[] val : vals) {
                    // The key column is kept out of SET so it only locates the row and is never
                    // rewritten.
                    if (val[0].toString().equals("srv_model_id")) continue;
                    SET(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }
                WHERE ( "srv_model_id = ?");
                // The id is queued last because the WHERE placeholder comes after every SET
                // placeholder in the statement.
                param.add(field.getSrvModelId());
            }
        }.toString();

        // param always ends with the id, so fewer than two entries means no column was left to
        // SET. Example: if POJOUtils reports only srv_model_id, the loop adds nothing, param has
        // size 1, and 0 is returned. That return comes before any statement is prepared, so an
        // UPDATE with no SET clause is never run.
        if(param.size() < 2) return 0;

        PreparedStatement ps = null;
        ResultSet rs = null;
        int result = 0;
        try {
            ps = conn.prepareStatement(sql);
            for(int i = 0; i < param.size(); i ++) {
                ps.setObject(i+1, param.get(i));
            }
            result = ps.executeUpdate();
            return result;
        } catch (Exception e) {
            // The bound values are serialized into the message, so the failure shows exactly what
            // was sent.
            throw new RuntimeException("updateByPk is wrong " + JSON.toJSONString(param), e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
    }


}
