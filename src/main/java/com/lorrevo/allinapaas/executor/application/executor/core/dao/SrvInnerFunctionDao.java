/*
 * Reads rows of the srv_inner_function table over a JDBC connection supplied by the caller,
 * turning each row into a SrvInnerFunction bean through POJOUtils. queryList builds its filter
 * from the column and value pairs POJOUtils extracts from a sample bean, while queryByPk looks up
 * rows by inner_func_code. Both methods build SQL in a ProxySQL initializer block and queue each
 * bind value in the same order as its placeholder. They then bind by 1-based index and close the
 * result set and statement, leaving the connection open.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvInnerFunction;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SrvInnerFunctionDao {

    private static final Logger logger = LoggerFactory.getLogger(OsrvArrangeTableDao.class);

    /**
     * Shared by every query on this instance and never closed here, so the caller owns the
     * connection's lifecycle and transaction.
     */
    Connection conn = null;

    public SrvInnerFunctionDao(Connection conn) {
        this.conn = conn;
    }

    public List<SrvInnerFunction> queryList(SrvInnerFunction paramVO) {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.srv_inner_function");
                // Each pair holds a column name in slot 0 and a value in slot 1; the name becomes
                // a "col = ?" condition and the value is queued at once, so the n-th placeholder
                // receives the n-th queued value.
                List<Object[]> vals = POJOUtils.getPOJOValues(paramVO);
                for (Object[] val : vals) {
                    WHERE(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }
            }
        }.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<SrvInnerFunction> list = new ArrayList<SrvInnerFunction>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                // JDBC parameter indexes start at 1, hence i + 1 for the zero-based list position.
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                SrvInnerFunction bean = POJOUtils.generatePOJO(rs, SrvInnerFunction.class);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            // Any failure, SQL or mapping, is rethrown unchecked with the original exception kept
            // as the cause.
            throw new RuntimeException("query queryList is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
    }

    public SrvInnerFunction queryByPk(String pkId) {
        List param = new ArrayList();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.srv_inner_function");
                WHERE("inner_func_code = ?");
                param.add(pkId);
            }
        }.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<SrvInnerFunction> list = new ArrayList<SrvInnerFunction>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                SrvInnerFunction bean = POJOUtils.generatePOJO(rs, SrvInnerFunction.class);
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("query queryByPk is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
        // Every matching row is mapped first; no match yields null rather than an exception, and
        // with several matches the first one read is returned.
        return list.isEmpty() ? null : list.get(0);
    }



}
