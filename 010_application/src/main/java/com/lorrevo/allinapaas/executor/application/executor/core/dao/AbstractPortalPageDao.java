package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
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
    protected int queryTotalRecord(String sql, BaseInfo vo, List params) {
        String countSql = "SELECT COUNT(1) FROM (" + sql + ") t_count";
        try (PreparedStatement ps = pageConn.prepareStatement(countSql)) {
            for (int i = 0; i < params.size(); i++) {
                ps.setObject(i + 1, params.get(i));
            }
            try (ResultSet rs = ps.executeQuery()) {
                int total = rs.next() ? rs.getInt(1) : 0;
                vo.setTotal(total);
                return total;
            }
        } catch (SQLException e) {
            throw new RuntimeException("query total record is wrong", e);
        }
    }

    /**
     * 按 vo 的页码（从 1 开始）和每页条数给 sql 加上 limit
     */
    protected String buildPageSql(BaseInfo vo, String sql) {
        int offset = (vo.getPage() - 1) * vo.getSize();
        return sql + " LIMIT " + offset + ", " + vo.getSize();
    }
}
