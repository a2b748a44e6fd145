/*
 * Reads dict_index_info in the allinrdm_db schema through DaoSupport using a connection supplied
 * by the caller. Rows are either filtered by equality on every field POJOUtils.getPOJOValues
 * reports for a sample object, or fetched singly by idx_id.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictIndexInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据标准索引 dict_index_info 的读取，连接由调用方管理
 */
public class DictIndexInfoDao {

    /**
     * Package-private and assigned only by the constructor; opening and closing it is left to the
     * caller.
     */
    Connection conn = null;

    public DictIndexInfoDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * 按 paramVO 的非空字段过滤
     */
    public List<DictIndexInfo> queryList(DictIndexInfo paramVO) {
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.dict_index_info");
                // One WHERE with a ? per reported field, with the value appended to param in the
                // same pass so positions match; no reported fields means no condition is added.
                for (Object[] val : POJOUtils.getPOJOValues(paramVO)) {
                    WHERE(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }
            }
        }.toString();
        return DaoSupport.queryList(conn, sql, param, DictIndexInfo.class);
    }

    /**
     * 按 idx_id 查询，没有时返回 null
     */
    public DictIndexInfo queryByPk(String idxId) {
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.dict_index_info");
                // idx_id is bound as a parameter; DaoSupport.queryOne returns the first row or
                // null.
                WHERE("idx_id = ?");
                param.add(idxId);
            }
        }.toString();
        return DaoSupport.queryOne(conn, sql, param, DictIndexInfo.class);
    }
}
