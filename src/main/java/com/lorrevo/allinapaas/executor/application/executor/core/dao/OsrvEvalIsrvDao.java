/*
 * Queries osrv_eval_isrv with an equality filter built from whichever of three fields of the
 * parameter object are set, and maps each result row into an OsrvEvalIsrv. The SQL text and its
 * bound values are built together inside a ProxySQL initializer, so each placeholder and its value
 * share one position. The statement runs on the connection given to the constructor. The result
 * set and statement are released in finally, but the connection is not.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvEvalIsrv;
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
 * Reads allinrdm_db.osrv_eval_isrv on the caller's connection.
 */
public class OsrvEvalIsrvDao {

    private static final Logger logger = LoggerFactory.getLogger(OsrvEvalIsrvDao.class);

    Connection conn = null;

    public OsrvEvalIsrvDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * 根据请求参数,生成查询语句
     * @throws Exception
     * @param paramVO
     */
    public List<OsrvEvalIsrv> queryOsrvEvalIsrvList(OsrvEvalIsrv paramVO) throws Exception {
        final List<Object> param = new ArrayList<>();
        // A null paramVO fails here with a NullPointerException while the SQL is built, before the
        // try block, so it is not wrapped in the RuntimeException below.
        final String sql = new ProxySQL(){{
            SELECT("*");
            FROM("`allinrdm_db`.osrv_eval_isrv");
            // A null field is left out of the filter. If every field is null, all rows are read.
            if(paramVO.getSrvModelId() != null){
                WHERE("srv_model_id = ?");
                param.add(paramVO.getSrvModelId());
            }
            if(paramVO.getTableRowId() != null){
                WHERE("table_row_id = ?");
                param.add(paramVO.getTableRowId());
            }
            if(paramVO.getIsrvModelId() != null){
                WHERE("isrv_model_id = ?");
                param.add(paramVO.getIsrvModelId());
            }
            // Rows are grouped by isrv_model_id and then ordered by field_order within each group.
            ORDER_BY("isrv_model_id, field_order");
        }}.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        List<OsrvEvalIsrv> list = new ArrayList<>();
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                // Example: with srvModelId and isrvModelId set, param holds two values, bound at
                // indexes 1 and 2 to srv_model_id and isrv_model_id.
                ps.setObject(i + 1, param.get(i));
            }
            rs = ps.executeQuery();
            while (rs.next()) {
                OsrvEvalIsrv bean = POJOUtils.generatePOJO(rs, OsrvEvalIsrv.class);
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            throw new RuntimeException("query queryOsrvEvalIsrvList is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
    }
}
