/*
 * Loads every srv_field_flag row for one app id as SrvFieldFlag objects, using the caller's
 * connection and the same ProxySQL-plus-parameter-list pattern as SrvEvalFuncDao.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvFieldFlag;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * 字段在各类服务中的必输标志 srv_field_flag 的读取，连接由调用方管理
 */
public class SrvFieldFlagDao {

    Connection conn = null;

    public SrvFieldFlagDao(Connection conn) {
        this.conn = conn;
    }

    public List<SrvFieldFlag> queryFieldFlagByAppId(String appId) {
        List<Object> param = new ArrayList<>();
        // The app id is bound through the ? marker rather than concatenated, so the list must gain
        // exactly one entry per marker, in marker order.
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.srv_field_flag");
                WHERE("app_id = ?");
                param.add(appId);
            }
        }.toString();
        return DaoSupport.queryList(conn, sql, param, SrvFieldFlag.class);
    }
}
