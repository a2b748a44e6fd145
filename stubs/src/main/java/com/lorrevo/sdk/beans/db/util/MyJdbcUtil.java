/*
 * Stand-in for the maker's framework library (com.lorrevo.sdk): small plain-JDBC helpers.
 */
package com.lorrevo.sdk.beans.db.util;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MyJdbcUtil {

    private static final Logger logger = LoggerFactory.getLogger(MyJdbcUtil.class);

    private MyJdbcUtil() {
    }

    public static Statement createStatement(Connection conn) throws SQLException {
        return conn.createStatement();
    }

    /** 执行一条 SQL，返回 Statement.execute 的结果（有结果集时为 true） */
    public static boolean executeSql(Statement st, String sql) throws SQLException {
        logger.debug("execute sql: {}", sql);
        return st.execute(sql);
    }

    /** 关闭连接，可重复调用，异常只记日志 */
    public static void close(Connection conn) {
        if (conn == null) {
            return;
        }
        try {
            if (!conn.isClosed()) {
                conn.close();
            }
        } catch (SQLException e) {
            logger.warn("关闭数据库连接失败: {}", e.getMessage());
        }
    }
}
