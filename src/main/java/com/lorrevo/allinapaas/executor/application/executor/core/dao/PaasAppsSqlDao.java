/*
 * Reads and deletes rows of allinpaas_db.paas_apps_sql over a caller-supplied JDBC connection that
 * is never closed here. The query matches one "column = ?" per pair from POJOUtils.getPOJOValues
 * and returns rows ordered by execute_order. Bind values are added in the same order as their
 * placeholders, and any failure during execution is rethrown as a RuntimeException.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsSql;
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

public class PaasAppsSqlDao {

    private static final Logger logger = LoggerFactory.getLogger(PaasAppsSqlDao.class);
    Connection conn = null;

    public PaasAppsSqlDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * The returned list follows execute_order ascending, so callers can run the statements in list
     * order.
     */
    public List<PaasAppsSql> queryPaasAppsSqlList(PaasAppsSql paramVO) throws Exception {

        //封装参数
        final List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinpaas_db`.paas_apps_sql");
                List<Object[]> vals = POJOUtils.getPOJOValues(paramVO);
                for(Object[] val : vals) {
                    WHERE(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }
                ORDER_BY("execute_order");
            }
        }.toString();

        //执行查询 操作
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<PaasAppsSql> list = new ArrayList<PaasAppsSql>();
        try {
            ps = conn.prepareStatement(sql);
            for(int i=0; i<param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                //解析成POJO对象
                PaasAppsSql bean = POJOUtils.generatePOJO(rs, PaasAppsSql.class);
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("query queryPaasAppsSqlList is wrong", e);
        } finally {
            // A single call closes both the result set and the statement.
            DaoSupport.closeQuietly(rs, ps);
        }

        return list;

    }

    /**
     * Returns the number of rows removed for the app, or zero when there are none.
     */
    public int deleteByAppId(String appId) throws SQLException {

        //封装参数
        final List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                DELETE_FROM("`allinpaas_db`.paas_apps_sql");
                WHERE("app_id = ?");
                param.add(appId);
            }
        }.toString();

        //执行删除 操作
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = conn.prepareStatement(sql);
            for(int i=0; i<param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            int re = ps.executeUpdate();
            //返回删除的记录数
            return re;
        } catch (Exception e) {
            throw new RuntimeException("deleteByAppId is wrong", e);
        } finally {
            if (ps != null) {
                // Unlike the quiet closes elsewhere, a failure here propagates as a SQLException
                // out of the finally block.
                ps.close();
            }
        }
    }

}
