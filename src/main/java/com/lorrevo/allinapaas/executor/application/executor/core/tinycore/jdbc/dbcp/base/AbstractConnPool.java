/*
 * Implements connection handling on top of a DataSource that each subclass supplies. The pool
 * itself keeps no connections: every new connection comes straight from getDataSource, and
 * releasing a connection closes it.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基于 DataSource 的连接池公共实现
 */
public abstract class AbstractConnPool implements IConnPool {

    private static final Logger logger = LoggerFactory.getLogger(AbstractConnPool.class);

    protected abstract DataSource getDataSource();

    @Override
    public Connection getConnection() {
        try {
            // Each call asks the DataSource for a fresh connection.
            return getDataSource().getConnection();
        } catch (SQLException e) {
            logger.error("获取数据库连接失败 " + e.getMessage(), e);
            // Failure is only logged, so callers must check for null.
            return null;
        }
    }

    @Override
    public Connection getConnection(Connection conn) throws SQLException {
        // An open connection is handed back as is, so a caller can pass null to force a new one.
        if (conn != null && !conn.isClosed()) {
            return conn;
        }
        // Unlike the no-argument form, this one lets SQLException reach the caller.
        return getDataSource().getConnection();
    }

    @Override
    public void releaseConnection(Connection conn) {
        if (conn == null) {
            return;
        }
        try {
            // Already-closed connections are left alone, and close errors are logged and not
            // thrown.
            if (!conn.isClosed()) {
                conn.close();
            }
        } catch (SQLException e) {
            logger.error("释放数据库连接失败 " + e.getMessage(), e);
        }
    }
}
