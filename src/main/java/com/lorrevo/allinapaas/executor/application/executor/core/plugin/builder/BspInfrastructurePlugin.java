/*
 * Looks up the application record for the current batch serial number when configuration is read.
 * Execute then logs the step, reads the record's app code, and opens and closes a plugin
 * connection. It returns false if anything throws.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 基础模块
 *
 */
public class BspInfrastructurePlugin extends AbstractBuilderPlugin {

    private PaasAppsInfo appInfo = null;
    
    /**
     * 从数据库初始化参数
     */
    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
        String batchSerialNo = context.getSzBatchSn();
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        appInfo = paasAppsInfoDao.queryByBatchSerialNo(batchSerialNo);
        return true;
    }

    /**
     * Depends on appInfo having been set by doReadConfigureFromDB. If it is still null, the
     * getAppCode call throws, the catch logs it, and false is returned.
     */
    @Override
    public boolean execute() {
        logger.info("批次应用-生成infrastructure子工程代码");

        boolean result = true;
        Connection conn = null;
        try {
            appInfo.getAppCode();
            conn = getPluginConnection();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            result = false;
        } finally {
            // The connection is null if getPluginConnection threw, so it is only closed when it
            // was actually obtained.
            if (conn != null) {
                closePluginConnection(conn);
            }
        }
        return result;
    }

}
