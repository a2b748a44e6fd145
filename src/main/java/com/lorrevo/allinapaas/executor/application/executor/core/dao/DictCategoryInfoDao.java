/*
 * Reads dict_category_info in the allinrdm_db schema through DaoSupport on a caller-supplied
 * connection. It either filters with an equality condition on each field POJOUtils.getPOJOValues
 * reports for a sample object, or fetches one row by package_id.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictCategoryInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据标准分类 dict_category_info 的读取，连接由调用方管理
 */
public class DictCategoryInfoDao {

    /**
     * Package-private and set only by the constructor; this class never opens or closes it.
     */
    Connection conn = null;

    public DictCategoryInfoDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * 按 paramVO 的非空字段过滤
     */
    public List<DictCategoryInfo> queryList(DictCategoryInfo paramVO) {
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.dict_category_info");
                // Each reported field adds one WHERE with a positional ?, and its value goes into
                // param in the same order so the bindings line up. If no field is reported, no
                // WHERE is added.
                for (Object[] val : POJOUtils.getPOJOValues(paramVO)) {
                    WHERE(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }
            }
        }.toString();
        return DaoSupport.queryList(conn, sql, param, DictCategoryInfo.class);
    }

    /**
     * 按 package_id 查询，没有时返回 null
     */
    public DictCategoryInfo queryByPk(String packageId) {
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinrdm_db`.dict_category_info");
                // The key is bound as a parameter rather than concatenated into the SQL.
                WHERE("package_id = ?");
                param.add(packageId);
            }
        }.toString();
        return DaoSupport.queryOne(conn, sql, param, DictCategoryInfo.class);
    }
}
