/*
 * Reads every isrv_eval_update row in the allinrdm_db schema whose srv_model_id matches the given
 * bean, sorted by record_keyid ascending, and maps each row into an IsrvEvalUpdate. The SQL text
 * and its bind values are gathered together in one builder block, then bound by position to a
 * PreparedStatement on a connection the caller supplies and keeps open.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.IsrvEvalUpdate;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IsrvEvalUpdateDao {

    private static final Logger logger = LoggerFactory.getLogger(OsrvArrangeTableDao.class);

    Connection conn = null;

    public IsrvEvalUpdateDao(Connection conn){ this.conn = conn;}

    public List<IsrvEvalUpdate> queryIsrvEvalUpdateList(IsrvEvalUpdate paramVO) {
        List param = new ArrayList();

        // The builder calls run in the anonymous subclass's instance initializer, so
        // paramVO.getSrvModelId() is read here, outside the try, and a null paramVO throws
        // NullPointerException unwrapped.
        String sql = new ProxySQL() {{
            SELECT("*");
            FROM("`allinrdm_db`.isrv_eval_update");
            WHERE("srv_model_id = ?");
            param.add(paramVO.getSrvModelId());
            ORDER_BY("record_keyid asc");
        }}.toString();

        PreparedStatement ps = null;
        ResultSet rs = null;
        List<IsrvEvalUpdate> list = new ArrayList<>();
        try {
            ps = conn.prepareStatement(sql);
            // JDBC placeholders are 1-based, so list index 0 binds to parameter 1.
            for (int i = 0; i < param.size(); i++) {
                ps.setObject((i + 1), param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                IsrvEvalUpdate bean = POJOUtils.generatePOJO(rs, IsrvEvalUpdate.class);
                list.add(bean);
            }
        } catch (Exception e) {
            // Any failure, including row mapping, leaves as an unchecked exception with the cause
            // attached.
            throw new RuntimeException("query queryIsrvEvalUpdateList is wrong", e);
        } finally {
            // The result set is closed before its statement, and close failures are swallowed so
            // they neither replace the returned list nor the exception in flight.
            if (rs != null) {
                try { rs.close(); } catch (Exception ignore) { }
            }
            if (ps != null) {
                try { ps.close(); } catch (Exception ignore) { }
            }
        }
        return list;
    }
}
