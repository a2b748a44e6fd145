package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.sql.Connection;
import java.util.List;

/**
 * 分页查询的公共部分：按未分页的 SQL 统计总数，并给 SQL 加上 limit
 */
public abstract class AbstractPortalPageDao {

    private final Connection pageConn;

    protected AbstractPortalPageDao(Connection conn) {
        this.pageConn = conn;
    }

    /**
     * 统计 sql 的总条数（参数按位置绑定），写入 vo 的 total
     */
    protected void queryTotalRecord(String sql, BaseInfo vo, List params) {
        String countSql = "SELECT COUNT(1) FROM (" + sql + ") t_count";
        vo.setTotal(Integer.parseInt(DaoSupport.queryStrings(pageConn, countSql, params).get(0)));
    }

    /**
     * 按 vo 的页码（从 1 开始）和每页条数给 sql 加上 limit
     */
    protected String buildPageSql(BaseInfo vo, String sql) {
        int offset = (vo.getPage() - 1) * vo.getSize();
        return sql + " LIMIT " + offset + ", " + vo.getSize();
    }
}
