/*
 * Reads the allinrdm_db osrv_arrange_table table over a caller-supplied JDBC connection, mapping
 * each row to an OsrvArrangeTable. Both queries build SQL with a ProxySQL anonymous subclass while
 * a param list records bind values in placeholder order, then prepare, bind by position, map rows,
 * and close the result set and statement in finally. The connection stays open for the caller. The
 * list query filters by the example bean's field values and orders by table_row_no; the lookup
 * returns one row by table_row_id or null.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeTable;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OsrvArrangeTableDao {

    private static final Logger logger = LoggerFactory.getLogger(OsrvArrangeTableDao.class);

    Connection conn = null;

    public OsrvArrangeTableDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * 根据请求参数,生成查询语句
     * @throws Exception
     * @param paramVO
     */
    public List<OsrvArrangeTable> queryOsrvArrangeTableList(OsrvArrangeTable paramVO) throws Exception {
        final List<Object> param = new ArrayList<>();
        final String sql = new ProxySQL(){{
            SELECT("*");
            FROM("`allinrdm_db`.osrv_arrange_table");
            // Every pair yields one equality predicate on the column named by element 0, with
            // element 1 bound as its value; if the bean yields no pairs, no predicate is added and
            // nothing narrows the result.
            List<Object[]> vals = POJOUtils.getPOJOValues(paramVO);
            for (Object[] val : vals) {
                WHERE(String.format("%s = ?", val[0].toString()));
                param.add(val[1]);
            }
            ORDER_BY("table_row_no asc");
        }}.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<OsrvArrangeTable> list = new ArrayList<>();
        try {
            ps = conn.prepareStatement(sql);
            // JDBC placeholders are 1-based, so param index i binds to position i + 1.
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                OsrvArrangeTable bean = POJOUtils.generatePOJO(rs, OsrvArrangeTable.class);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            throw new RuntimeException("query queryOsrvArrangeTableList is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs);
            DaoSupport.closeQuietly(ps);
        }
    }

    /**
     * 根据请求参数,生成查询语句
     * @throws Exception
     */
    public OsrvArrangeTable queryByPk(String tableRowId) throws Exception {
        final List<Object> param = new ArrayList<>();
        final String sql = new ProxySQL(){{
            SELECT("*");
            FROM("`allinrdm_db`.osrv_arrange_table");
            // A null tableRowId is not guarded: it binds as NULL, which no row equals, so the
            // method returns null.
            WHERE("table_row_id = ?");
            param.add(tableRowId);
        }}.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<OsrvArrangeTable> list = new ArrayList<>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                OsrvArrangeTable bean = POJOUtils.generatePOJO(rs, OsrvArrangeTable.class);
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("query queryOsrvArrangeTableList is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs);
            DaoSupport.closeQuietly(ps);
        }
        // The first mapped row wins; with no ORDER BY, duplicates of the id come back in whatever
        // order the database gives.
        return list.isEmpty() ? null : list.get(0);
    }
}
