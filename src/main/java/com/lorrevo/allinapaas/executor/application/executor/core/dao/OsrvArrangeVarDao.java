/*
 * Looks up rows of the allinrdm_db osrv_arrange_var table over a caller-supplied JDBC connection
 * and maps them to OsrvArrangeVar. Each method assembles SQL with a ProxySQL anonymous subclass,
 * recording each bind value in a param list as its placeholder is added so positions line up, then
 * prepares, binds, maps rows and releases the result set and statement together in finally,
 * leaving the connection open. The first two methods add a predicate only for non-null inputs, so
 * a null widens the match; the third always filters on three columns, so a null narrows it to
 * nothing. Single-row methods return the first mapped row or null.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeVar;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OsrvArrangeVarDao {

    private static final Logger logger = LoggerFactory.getLogger(OsrvArrangeVarDao.class);

    Connection conn = null;

    public OsrvArrangeVarDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * 根据请求参数,生成查询语句
     */
    public List<OsrvArrangeVar> queryOsrvArrangeVarList(OsrvArrangeVar paramVO) throws Exception {
        final List<Object> param = new ArrayList<>();
        final String sql = new ProxySQL(){{
            SELECT("*");
            FROM("`allinrdm_db`.osrv_arrange_var");
            // Each filter is optional: a null field adds neither a predicate nor a value. For
            // srvModelId M1 and domainVarType T with tableModelId null, param becomes [M1, T],
            // bound at positions 1 and 2. With all three null the query reads every row of the
            // table.
            if(paramVO.getSrvModelId() != null){
                WHERE("srv_model_id = ?");
                param.add(paramVO.getSrvModelId());
            }
            if(paramVO.getTableModelId() != null){
                WHERE("table_model_id = ?");
                param.add(paramVO.getTableModelId());
            }
            if(paramVO.getDomainVarType() != null){
                WHERE("domain_var_type = ?");
                param.add(paramVO.getDomainVarType());
            }
        }}.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<OsrvArrangeVar> list = new ArrayList<>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                OsrvArrangeVar bean = POJOUtils.generatePOJO(rs, OsrvArrangeVar.class);
                list.add(bean);
            }
            // Rows are returned in database order, since no ORDER BY is added.
            return list;
        } catch (Exception e) {
            throw new RuntimeException("query queryOsrvArrangeVarList is wrong", e);
        } finally {
            // One call releases both the result set and the statement; the connection is left for
            // the caller.
            DaoSupport.closeQuietly(rs, ps);
        }
    }

    /**
     * 根据请求参数,生成查询语句
     */
    public OsrvArrangeVar queryByDomainVarId(String srvModelId, String domainVarId) throws Exception {
        final List<Object> param = new ArrayList<>();
        final String sql = new ProxySQL(){{
            SELECT("*");
            FROM("`allinrdm_db`.osrv_arrange_var");
            // With both ids null, no predicate is added and the method returns whatever row the
            // database yields first from the whole table.
            if(srvModelId != null){
                WHERE("srv_model_id = ?");
                param.add(srvModelId);
            }
            if(domainVarId != null){
                WHERE("domain_var_id = ?");
                param.add(domainVarId);
            }
        }}.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<OsrvArrangeVar> list = new ArrayList<>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                OsrvArrangeVar bean = POJOUtils.generatePOJO(rs, OsrvArrangeVar.class);
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("queryByDomainVarId is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 根据请求参数,生成查询语句
     */
    public OsrvArrangeVar queryByModelId(String srvModelId, String tableModelId, String domainVarType) throws Exception {
        final List<Object> param = new ArrayList<>();
        final String sql = new ProxySQL(){{
            SELECT("*");
            FROM("`allinrdm_db`.osrv_arrange_var");
            // Unlike the methods above, every predicate is added unconditionally; a null argument
            // binds as NULL, which no column value equals in SQL, so the method returns null
            // instead of widening the search.
            WHERE("srv_model_id = ?");
            param.add(srvModelId);
            WHERE("table_model_id = ?");
            param.add(tableModelId);
            WHERE("domain_var_type = ?");
            param.add(domainVarType);
        }}.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<OsrvArrangeVar> list = new ArrayList<>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                OsrvArrangeVar bean = POJOUtils.generatePOJO(rs, OsrvArrangeVar.class);
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("queryByDomainVarId is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
        // Only the first matching row is kept; extra matches are dropped.
        return list.isEmpty() ? null : list.get(0);
    }
}
