/*
 * Reads isrv_sql_info rows from allinrdm_db for the srv_model_id of the given bean, ordered by
 * sql_id ascending, and maps each one to IsrvSqlInfo. The query and its bind list are filled in
 * one builder block, then bound by position on the caller's connection, which stays open after the
 * call.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.IsrvSqlInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IsrvSqlInfoDao {

    private static final Logger logger = LoggerFactory.getLogger(OsrvArrangeTableDao.class);

    Connection conn = null;

    public IsrvSqlInfoDao(Connection conn){ this.conn = conn;}

    public List<IsrvSqlInfo> queryIsrvSqlInfoList(IsrvSqlInfo paramVO) {
        List param = new ArrayList();

        // The builder body runs during construction, outside the try, so a null paramVO fails here
        // with an unwrapped NullPointerException.
        String sql = new ProxySQL() {{
            SELECT("*");
            FROM("`allinrdm_db`.isrv_sql_info");
            WHERE("srv_model_id = ?");
            param.add(paramVO.getSrvModelId());
            ORDER_BY("sql_id asc");
        }}.toString();

        PreparedStatement ps = null;
        ResultSet rs = null;
        List<IsrvSqlInfo> list = new ArrayList<>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject((i + 1), param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                IsrvSqlInfo bean = POJOUtils.generatePOJO(rs, IsrvSqlInfo.class);
                list.add(bean);
            }
        } catch (Exception e) {
            // Any SQL or mapping failure is rethrown unchecked with the original cause attached.
            throw new RuntimeException("query queryIsrvSqlInfoList is wrong", e);
        } finally {
            // Each close sits in its own try, so a failure closing the result set still lets the
            // statement close.
            try {
                if (rs != null) {
                    rs.close();
                }
            } catch (Exception ignore) {
            }
            try {
                if (ps != null) {
                    ps.close();
                }
            } catch (Exception ignore) {
            }
        }
        return list;
    }
}
