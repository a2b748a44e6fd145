/*
 * Shared JDBC helpers for the DAO classes. Each call takes a caller-owned connection, prepares the
 * SQL, binds params by position, and closes the statement and result set through
 * try-with-resources while leaving the connection open. Reads map rows to POJOs or collect the
 * first column, and writes return the update count. Failures in queryList, queryStrings and update
 * are rethrown as RuntimeException with the SQL text, whereas execute lets SQLException through.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * DAO 的 JDBC 公共操作：按位置绑定参数执行查询或更新，连接由调用方管理
 */
public final class DaoSupport {

    private static final Logger logger = LoggerFactory.getLogger(DaoSupport.class);

    /**
     * Private so the class is used only through its static methods.
     */
    private DaoSupport() {
    }

    /**
     * 依次关闭结果集、语句等，null 跳过，关闭失败只记日志
     */
    public static void closeQuietly(AutoCloseable... resources) {
        // Each resource is attempted even after an earlier one fails, in argument order, so a
        // result set should be passed before its statement.
        for (AutoCloseable resource : resources) {
            if (resource != null) {
                try {
                    resource.close();
                } catch (Exception e) {
                    logger.warn("close failed", e);
                }
            }
        }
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
            // Any failure, including a row that generatePOJO cannot map, discards the whole list.
            throw new RuntimeException("query is wrong: " + sql, e);
        }
        return list;
    }

    /**
     * 第一条记录，没有时返回 null
     */
    public static <T> T queryOne(Connection conn, String sql, List<?> params, Class<T> clazz) {
        // Loads every matching row and keeps the first, so the SQL should select at most the rows
        // wanted.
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
                    // getString(1) reads the first column, such as the COUNT(1) text that
                    // queryTotalRecord parses with Integer.parseInt.
                    list.add(rs.getString(1));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("query is wrong: " + sql, e);
        }
        return list;
    }

    public static int update(Connection conn, String sql, List<?> params) {
        try {
            return execute(conn, sql, params);
        } catch (SQLException e) {
            throw new RuntimeException("update is wrong: " + sql, e);
        }
    }

    /**
     * 按 vo 的非空字段插入一条记录
     */
    public static int insert(Connection conn, String table, Object vo) {
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                INSERT_INTO(table);
                for (Object[] val : POJOUtils.getPOJOValues(vo)) {
                    // Each column name from getPOJOValues is paired with a ? placeholder, and its
                    // value goes into param in the same order, so values are bound rather than
                    // spliced into the SQL.
                    VALUES(val[0].toString(), "?");
                    param.add(val[1]);
                }
            }
        }.toString();
        return update(conn, sql, param);
    }

    /**
     * 执行更新语句，出错时抛出 SQLException
     */
    public static int execute(Connection conn, String sql, List<?> params) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            bind(ps, params);
            return ps.executeUpdate();
        }
    }

    private static void bind(PreparedStatement ps, List<?> params) throws SQLException {
        // JDBC indexes start at 1, so params.get(0) binds to the first ?; a null list throws
        // NullPointerException.
        for (int i = 0; i < params.size(); i++) {
            ps.setObject(i + 1, params.get(i));
        }
    }
}
