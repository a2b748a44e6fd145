/*
 * Looks up one data-dictionary option row by dict_id on a connection the caller supplies, building
 * the query in an anonymous ProxySQL subclass whose initializer also fills the parameter list.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictOptionInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据字典 dict_option_info 的读取，连接由调用方管理
 */
public class DictOptionInfoDao {

    /**
     * Set once by the constructor and used by the query; nothing here opens, commits or closes it.
     */
    Connection conn = null;

    public DictOptionInfoDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * 按 dict_id 查询，没有时返回 null
     */
    public DictOptionInfo queryByPk(String dictId) {
        List<Object> param = new ArrayList<>();
        // The initializer block runs while the anonymous object is constructed, so param already
        // holds dictId when toString renders the SQL and queryOne binds it.
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.dict_option_info");
                WHERE("dict_id = ?");
                param.add(dictId);
            }
        }.toString();
        return DaoSupport.queryOne(conn, sql, param, DictOptionInfo.class);
    }
}
