/*
 * Queries osrv_eval_var, filtered by whichever of the parameter object's srv model id and table
 * row id are set, and maps the rows, in field_order order, into OsrvEvalVar objects. Each
 * condition is added together with its bound value, so the placeholders and param stay in step.
 * The result set and statement are closed inline, and a failed close is logged as a warning rather
 * than thrown. The connection from the constructor stays open.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvEvalVar;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads allinrdm_db.osrv_eval_var on the caller's connection.
 */
public class OsrvEvalVarDao {

    private static final Logger logger = LoggerFactory.getLogger(OsrvEvalVarDao.class);

    Connection conn = null;

    public OsrvEvalVarDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * 根据请求参数,生成查询语句
     * @throws Exception
     * @param paramVO
     */
    public List<OsrvEvalVar> queryOsrvEvalVarList(OsrvEvalVar paramVO) throws Exception {
        final List<Object> param = new ArrayList<>();
        // paramVO must not be null: its getters are called while the SQL is built, outside the
        // try, so the NullPointerException would not be wrapped.
        final String sql = new ProxySQL(){{
            SELECT("*");
            FROM("`allinrdm_db`.osrv_eval_var");
            // Only non-null fields filter the query. If both are null, all rows are returned.
            if(paramVO.getSrvModelId() != null){
                WHERE("srv_model_id = ?");
                param.add(paramVO.getSrvModelId());
            }
            if(paramVO.getTableRowId() != null){
                WHERE("table_row_id = ?");
                param.add(paramVO.getTableRowId());
            }
            // The result is ordered by field_order only.
            ORDER_BY("field_order");
        }}.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<OsrvEvalVar> list = new ArrayList<>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                // Example: with only tableRowId set there is one placeholder, and that value binds
                // at index 1.
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                OsrvEvalVar bean = POJOUtils.generatePOJO(rs, OsrvEvalVar.class);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            throw new RuntimeException("query queryOsrvEvalVarList is wrong", e);
        } finally {
            // Each close has its own catch, so a failed rs.close() still lets ps be closed and
            // never replaces the returned list or the thrown exception.
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                    logger.warn("close ResultSet failed", e);
                }
            }
            if (ps != null) {
                try {
                    ps.close();
                } catch (Exception e) {
                    logger.warn("close PreparedStatement failed", e);
                }
            }
        }
    }
}
