/*
 * Reads dict_dev_log in the allinrdm_db schema through DaoSupport on a connection the caller owns.
 * It either filters by equality on each field a sample object reports through
 * POJOUtils.getPOJOValues, or loads a single row by log_id.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictDevLog;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据标准开发日志 dict_dev_log 的读取，连接由调用方管理
 */
public class DictDevLogDao {

    /**
     * Package-private and assigned only in the constructor; the connection is never closed here.
     */
    Connection conn = null;

    public DictDevLogDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * 按 paramVO 的非空字段过滤
     */
    public List<DictDevLog> queryList(DictDevLog paramVO) {
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.dict_dev_log");
                // The WHERE clauses and the param list are built in the same loop, so placeholder
                // order matches value order; a sample with no reported fields adds no condition.
                for (Object[] val : POJOUtils.getPOJOValues(paramVO)) {
                    WHERE(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }
            }
        }.toString();
        return DaoSupport.queryList(conn, sql, param, DictDevLog.class);
    }

    /**
     * 按 log_id 查询，没有时返回 null
     */
    public DictDevLog queryByPk(String logId) {
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.dict_dev_log");
                // log_id is passed as a bound parameter; queryOne keeps the first match.
                WHERE("log_id = ?");
                param.add(logId);
            }
        }.toString();
        return DaoSupport.queryOne(conn, sql, param, DictDevLog.class);
    }
}
