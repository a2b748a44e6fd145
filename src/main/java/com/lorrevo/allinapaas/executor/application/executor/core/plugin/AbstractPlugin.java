/*
 * Base for pipeline plugins that load their configuration from the database and then run. Callers
 * must call setPluginContext first, because the other methods read context and logger. Then comes
 * readPluginConfigureFromDB, which hands a pooled connection to the subclass's
 * doReadConfigureFromDB, and then execute. Connections come from the context's pool and go back to
 * it.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin;

import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.log.ILogger;
import com.lorrevo.allinapaas.executor.facade.dto.ValidateRtnDTO;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 插件基类：先 setPluginContext，再 readPluginConfigureFromDB，最后 execute
 */
public abstract class AbstractPlugin implements IJCIPlugin {

    /** 运行上下文 */
    protected PluginContext context;

    /** 插件日志 */
    protected ILogger logger;

    /** 插件当前的数据库连接，关闭前重复取得的是同一个 */
    private Connection pluginConnection;

    public void setPluginContext(PluginContext context, ILogger logger) {
        this.context = context;
        this.logger = logger;
    }

    /**
     * 从数据库读取插件配置；读取出错时记日志并返回 false
     */
    public boolean readPluginConfigureFromDB(String szConfIdentify) {
        Connection conn = null;
        try {
            // A failure to get a connection surfaces as a RuntimeException and is caught below
            // like a read error, leaving conn null for the finally block.
            conn = getPluginConnection();
            return doReadConfigureFromDB(conn, szConfIdentify);
        } catch (Exception e) {
            String msg = "读取插件配置失败 " + e.getMessage();
            logger.error(msg, e);
            // The message is also stored in the context, so the caller can report why false came
            // back.
            context.setSzLastErrorMsg(msg);
            return false;
        } finally {
            closePluginConnection(conn);
        }
    }

    /**
     * 在给定连接上读取插件配置
     */
    protected abstract boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException;

    /**
     * 执行插件，成功返回 true
     */
    public abstract boolean execute();

    /**
     * 从上下文的连接池取连接；插件已有未关闭的连接时返回该连接
     */
    public Connection getPluginConnection() {
        try {
            // The held connection is passed back to the pool, which decides whether to return it
            // again; whatever comes back replaces the field.
            pluginConnection = context.getConnPool().getConnection(pluginConnection);
            return pluginConnection;
        } catch (SQLException e) {
            throw new RuntimeException("获取插件数据库连接失败 " + e.getMessage(), e);
        }
    }

    public void closePluginConnection(Connection conn) {
        context.getConnPool().releaseConnection(conn);
    }

    /**
     * 没有配置可校验的插件默认通过
     */
    @Override
    public boolean validate(String batchId, String taskId, ValidateRtnDTO message) {
        return true;
    }

    /**
     * 没有插件配置可复制时默认成功
     */
    @Override
    public boolean copyConfig(String batchId, String taskId, String newTaskId) {
        return true;
    }
}
