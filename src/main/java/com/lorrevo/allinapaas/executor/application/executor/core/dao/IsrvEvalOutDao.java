/*
 * Loads every isrv_eval_out row of one service model, ordered by record_keyid, on a connection the
 * caller supplies and keeps open.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.IsrvEvalOut;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * 接口服务赋值 isrv_eval_out 的读取，连接由调用方管理
 */
public class IsrvEvalOutDao {

    /**
     * Set once by the constructor and used for the single query.
     */
    Connection conn = null;

    public IsrvEvalOutDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * paramVO 的服务模型下的全部赋值，按 record_keyid 排序
     */
    public List<IsrvEvalOut> queryIsrvEvalOutList(IsrvEvalOut paramVO) {
        // Only paramVO's srvModelId becomes a condition; a null paramVO throws while the builder
        // is constructed, before any SQL runs.
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.isrv_eval_out");
                WHERE("srv_model_id = ?");
                param.add(paramVO.getSrvModelId());
                ORDER_BY("record_keyid asc");
            }
        }.toString();
        return DaoSupport.queryList(conn, sql, param, IsrvEvalOut.class);
    }
}
