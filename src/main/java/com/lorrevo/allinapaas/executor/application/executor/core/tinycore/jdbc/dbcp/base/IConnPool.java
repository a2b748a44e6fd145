package com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 连接池：取连接、复用连接、归还连接
 */
public interface IConnPool {

    /**
     * 取一个新连接，失败时返回 null
     */
    Connection getConnection();

    /**
     * 传入的连接仍可用时原样返回，否则取一个新连接
     */
    Connection getConnection(Connection conn) throws SQLException;

    /**
     * 归还（关闭）连接，null 时不做任何事
     */
    void releaseConnection(Connection conn);
}
