/*
 * Reads srv_eval_func rows as SrvEvalFunc objects over a connection passed in at construction.
 * Each query builds its SQL in an anonymous ProxySQL whose initializer block calls SELECT, FROM
 * and WHERE. The same block fills a positional parameter list in step with the ? markers, and both
 * are handed to DaoSupport.queryList with SrvEvalFunc.class as the row type.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvEvalFunc;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 函数赋值的参数 srv_eval_func 的读取，连接由调用方管理
 */
public class SrvEvalFuncDao {

    /**
     * Set only by the constructor and reused by both queries; no method here opens or closes it.
     */
    Connection conn = null;

    public SrvEvalFuncDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * 一条赋值记录（target_record_keyid）的函数参数
     */
    public List<SrvEvalFunc> querySrvEvalFuncList(String targetRecordKeyid) {
        List<Object> param = new ArrayList<>();
        // The double-brace initializer runs while the anonymous ProxySQL is being constructed, so
        // param already holds the key before toString() renders the SQL.
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.srv_eval_func");
                WHERE("target_record_keyid = ?");
                param.add(targetRecordKeyid);
            }
        }.toString();
        return DaoSupport.queryList(conn, sql, param, SrvEvalFunc.class);
    }

    /**
     * 服务模型下某一赋值表（由其记录类 evalCls 决定，如 IsrvEvalInsert 对应 isrv_eval_insert）中各赋值记录的函数参数
     */
    public List<SrvEvalFunc> querySrvEvalFuncList(String srvModelId, Class<?> evalCls) {
        // Table names cannot be bound as ? parameters, so the name is derived from the class and
        // concatenated into the SQL. Lower-casing lets the isrv_sql_cond comparison below match
        // whatever case the conversion produces.
        String evalTable = POJOUtils.javaPropToColName(StringUtils.uncapitalize(evalCls.getSimpleName())).toLowerCase();
        // 赋值记录的主键：查询条件表为 cond_id，其余赋值表为 record_keyid
        String evalKey = "isrv_sql_cond".equals(evalTable) ? "cond_id" : "record_keyid";
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("f.*");
                FROM("`allinrdm_db`.srv_eval_func f");
                // Because this is an inner join, records of the model that have no function
                // parameters contribute no rows.
                INNER_JOIN("`allinrdm_db`." + evalTable + " e ON f.target_record_keyid = e." + evalKey);
                WHERE("e.srv_model_id = ?");
                param.add(srvModelId);
            }
        }.toString();
        return DaoSupport.queryList(conn, sql, param, SrvEvalFunc.class);
    }
}
