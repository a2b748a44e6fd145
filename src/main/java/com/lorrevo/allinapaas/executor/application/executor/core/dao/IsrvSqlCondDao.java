/*
 * Loads isrv_sql_cond rows from allinrdm_db, either for one srv_model_id ordered by cond_id or for
 * a list of srv_model_id values in a single IN query, mapping each row to IsrvSqlCond. Both
 * methods bind values by position, wrap failures in RuntimeException, and close the result set and
 * statement but not the connection, which the caller owns.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.IsrvSqlCond;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IsrvSqlCondDao {

    private static final Logger logger = LoggerFactory.getLogger(OsrvArrangeTableDao.class);

    Connection conn = null;

    public IsrvSqlCondDao(Connection conn){ this.conn = conn;}

    public List<IsrvSqlCond> queryIsrvSqlCondList(IsrvSqlCond paramVO) {
        List param = new ArrayList();

        // The initializer runs while the builder is constructed; adding the value right after
        // WHERE keeps the param list in the same order as the ? markers.
        String sql = new ProxySQL() {{
            SELECT("*");
            FROM("`allinrdm_db`.isrv_sql_cond");
            WHERE("srv_model_id = ?");
            param.add(paramVO.getSrvModelId());
            ORDER_BY("cond_id asc");
        }}.toString();

        PreparedStatement ps = null;
        ResultSet rs = null;
        List<IsrvSqlCond> list = new ArrayList<>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                // Position i + 1 because JDBC parameters start at 1.
                ps.setObject((i + 1), param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                IsrvSqlCond bean = POJOUtils.generatePOJO(rs, IsrvSqlCond.class);
                list.add(bean);
            }
        } catch (Exception e) {
            throw new RuntimeException("query queryIsrvSqlCondList is wrong", e);
        } finally {
            // The result set is released before the statement that produced it.
            DaoSupport.closeQuietly(rs);
            DaoSupport.closeQuietly(ps);
        }
        return list;
    }

    public List<IsrvSqlCond> queryIsrvSqlCondWithSrvModelIds(List<String> srvModelIds) {
        // One "?" is generated per id, so ["A","B","C"] gives in(?,?,?) and the loop binds A, B
        // and C to positions 1 to 3. With no ORDER BY, rows come back in whatever order the
        // database returns them.
        String querySql = "select * from `allinrdm_db`.isrv_sql_cond where srv_model_id in(" +
                srvModelIds.stream().map(s -> "?").collect(Collectors.joining(",")) + ");";
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<IsrvSqlCond> list = new ArrayList<>();
        try {
            ps = conn.prepareStatement(querySql);
            for (int i = 0; i < srvModelIds.size(); i++) {
                ps.setObject((i + 1), srvModelIds.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                IsrvSqlCond bean = POJOUtils.generatePOJO(rs, IsrvSqlCond.class);
                list.add(bean);
            }
        } catch (Exception e) {
            // The message matches the one in queryIsrvSqlCondList, so the stack trace, not the
            // text, tells the two apart.
            throw new RuntimeException("query queryIsrvSqlCondList is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs);
            DaoSupport.closeQuietly(ps);
        }
        return list;
    }


}
