/*
 * Reads and updates an application's error-code rows in srv_error_mapping. The per-application
 * list builds a sample with only appId set and reuses the filtered query, which orders by
 * error_code. Updates write every pair the argument yields and find the row by the separate appId
 * argument plus errorInfo's errorCode.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvErrorMapping;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用错误码 srv_error_mapping 的读写，连接由调用方管理
 */
public class SrvErrorMappingDao {

    /**
     * Caller-owned connection used by both queries and updates; never closed here.
     */
    Connection conn = null;

    public SrvErrorMappingDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * 应用的全部错误码，按错误码排序
     */
    public List<SrvErrorMapping> queryDictErrorInfoList(String appId) {
        SrvErrorMapping param = new SrvErrorMapping();
        param.setAppId(appId);
        // Delegates to the filtered overload with a sample that carries only appId.
        return queryDictErrorInfoList(param);
    }

    /**
     * 按 paramVO 的非空字段过滤
     */
    public List<SrvErrorMapping> queryDictErrorInfoList(SrvErrorMapping paramVO) {
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.srv_error_mapping");
                // If getPOJOValues yields no pairs, no condition is added and the whole table is
                // read.
                for (Object[] val : POJOUtils.getPOJOValues(paramVO)) {
                    WHERE(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }
                ORDER_BY("error_code");
            }
        }.toString();
        return DaoSupport.queryList(conn, sql, param, SrvErrorMapping.class);
    }

    /**
     * 更新应用 appId 下错误码为 errorInfo.errorCode 的记录，写入 errorInfo 的非空字段
     */
    public int updateByPk(SrvErrorMapping errorInfo, String appId) {
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                UPDATE("`allinrdm_db`.srv_error_mapping");
                // No key column is skipped here, so a non-null errorCode or appId inside errorInfo
                // also appears in SET and is written back.
                for (Object[] val : POJOUtils.getPOJOValues(errorInfo)) {
                    SET(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }
                WHERE("app_id = ?");
                WHERE("error_code = ?");
                // WHERE values follow all SET values: with appId A and errorCode E01, the SET
                // values bind first, then A, then E01. Any appId inside errorInfo plays no part in
                // choosing the row.
                param.add(appId);
                param.add(errorInfo.getErrorCode());
            }
        }.toString();
        return DaoSupport.update(conn, sql, param);
    }
}
