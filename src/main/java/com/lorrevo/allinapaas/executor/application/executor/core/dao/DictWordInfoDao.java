/*
 * Looks up one standard word-root row by word_id on a caller-supplied connection, using the same
 * ProxySQL initializer-block pattern to build the statement and collect its bound value.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictWordInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据标准词根 dict_word_info 的读取，连接由调用方管理
 */
public class DictWordInfoDao {

    /**
     * Set once by the constructor; the DAO never closes it.
     */
    Connection conn = null;

    public DictWordInfoDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * 按 word_id 查询，没有时返回 null
     */
    public DictWordInfo queryByPk(String wordId) {
        List<Object> param = new ArrayList<>();
        // The placeholder and its value are added in the same block, so the single ? lines up with
        // wordId when DaoSupport.queryOne binds param.
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.dict_word_info");
                WHERE("word_id = ?");
                param.add(wordId);
            }
        }.toString();
        return DaoSupport.queryOne(conn, sql, param, DictWordInfo.class);
    }
}
