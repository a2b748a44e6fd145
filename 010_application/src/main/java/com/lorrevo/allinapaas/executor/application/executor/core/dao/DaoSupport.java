package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * DAO 的 JDBC 公共操作：按位置绑定参数执行查询或更新，连接由调用方管理
 */
public final class DaoSupport {

    private DaoSupport() {
    }

    public static <T> List<T> queryList(Connection conn, String sql, List<?> params, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            bind(ps, params);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    list.add(POJOUtils.generatePOJO(rs, clazz));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("query is wrong: " + sql, e);
        }
        return list;
    }

    /**
     * 第一条记录，没有时返回 null
     */
    public static <T> T queryOne(Connection conn, String sql, List<?> params, Class<T> clazz) {
        List<T> list = queryList(conn, sql, params, clazz);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 第一列的字符串值列表
     */
    public static List<String> queryStrings(Connection conn, String sql, List<?> params) {
        List<String> list = new ArrayList<>();
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            bind(ps, params);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    list.add(rs.getString(1));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("query is wrong: " + sql, e);
        }
        return list;
    }

    public static int update(Connection conn, String sql, List<?> params) {
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            bind(ps, params);
            return ps.executeUpdate();
        } catch (Exception e) {
            throw new RuntimeException("update is wrong: " + sql, e);
        }
    }

    /**
     * 按 vo 的非空字段插入一条记录
     */
    public static int insert(Connection conn, String table, Object vo) {
        List<Object[]> vals = POJOUtils.getPOJOValues(vo);
        List<Object> params = new ArrayList<>();
        StringBuilder cols = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (Object[] val : vals) {
            if (cols.length() > 0) {
                cols.append(", ");
                marks.append(", ");
            }
            cols.append(val[0]);
            marks.append("?");
            params.add(val[1]);
        }
        return update(conn, "INSERT INTO " + table + " (" + cols + ") VALUES (" + marks + ")", params);
    }

    /**
     * 把 fromTable 中满足 cond 的记录复制到 toTable，只复制两表同名的列
     */
    public static int copyRows(Connection conn, String fromTable, String toTable, String cond, List<?> params) throws SQLException {
        List<String> cols = new ArrayList<>();
        List<String> toCols = columns(conn, toTable);
        for (String col : columns(conn, fromTable)) {
            if (toCols.contains(col)) {
                cols.add(col);
            }
        }
        String colList = String.join(", ", cols);
        return execute(conn, "INSERT INTO " + toTable + " (" + colList + ") SELECT " + colList + " FROM " + fromTable
                + " WHERE " + cond, params);
    }

    /**
     * 执行更新语句，出错时抛出 SQLException
     */
    public static int execute(Connection conn, String sql, List<?> params) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < params.size(); i++) {
                ps.setObject(i + 1, params.get(i));
            }
            return ps.executeUpdate();
        }
    }

    private static List<String> columns(Connection conn, String table) throws SQLException {
        List<String> cols = new ArrayList<>();
        try (PreparedStatement ps = conn.prepareStatement("SELECT * FROM " + table + " WHERE 1 = 0");
             ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                cols.add(md.getColumnLabel(i).toLowerCase());
            }
        }
        return cols;
    }

    private static void bind(PreparedStatement ps, List<?> params) throws Exception {
        if (params == null) {
            return;
        }
        for (int i = 0; i < params.size(); i++) {
            ps.setObject(i + 1, params.get(i));
        }
    }
}
