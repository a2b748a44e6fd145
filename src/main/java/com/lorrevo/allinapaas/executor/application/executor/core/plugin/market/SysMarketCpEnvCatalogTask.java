/*
 * Stores the task parameters at init, then on execute opens a main database connection and closes
 * it again, returning true unless getting that connection throws.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

/**
 * 系统发布应用 - 复制交付目录到指定市场
 */
public class SysMarketCpEnvCatalogTask extends AbstractMarketTask {

    private Map<String, Object> extParam = null;

    /**
     * Always returns true, and the connection passed in is not kept, because execute opens its own
     * through getConnection.
     */
    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
        this.extParam = extParam;
        return true;
    }

    @Override
    public boolean execute() {
        // Only opening conn can fail here. sqliteConn is never opened, so finally closes just
        // conn.
        boolean flag = true;

        Connection conn = null;
        Connection sqliteConn = null;
        try {
            conn = getConnection();
        } catch (Exception e) {
            logger.error("复制交付目录到sqlite", e);
            flag = false;
        } finally {
            if (conn != null) {
                closeConnection(conn);
            }
            if (sqliteConn != null) {
                closeSqliteConnection(sqliteConn);
            }
        }

        // False only when getConnection threw and the catch block ran.
        return flag;
    }
}
