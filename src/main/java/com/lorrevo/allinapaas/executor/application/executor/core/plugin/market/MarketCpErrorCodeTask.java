/*
 * Copies an app's error code mappings from the platform database into the dict_error_info table of
 * its SQLite file. initTask loads the app record by paasAppId. execute uses that record's version
 * to find the SQLite file and its id to query the mappings, then batch-inserts them. Any exception
 * is logged and makes execute return false, and each connection that was opened is closed in
 * finally.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvErrorMappingDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvErrorMapping;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

public class MarketCpErrorCodeTask extends AbstractMarketTask {
    /**
     * App record set in initTask; execute reads its version and id from it.
     */
    private PaasAppsInfo appInfo = null;

    private Map<String, Object> extParam = null;

    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
        this.extParam = extParam;
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        this.appInfo = paasAppsInfoDao.queryByAppId(MapUtils.getString(extParam, "paasAppId"));
        return true;
    }

    @Override
    public boolean execute() {
        boolean flag = true;
        Connection conn = null;
        Connection sqliteConn = null;
        try {
            conn = getConnection();
            File sqliteFile = getSqliteFile(extParam, appInfo.getAppVersion());
            sqliteConn = getSqliteConnection(sqliteFile);

            SrvErrorMappingDao srvErrorMappingDao = new SrvErrorMappingDao(conn);
            // Mappings are read through the platform connection and written through the SQLite
            // connection.
            List<SrvErrorMapping> errorList = srvErrorMappingDao.queryDictErrorInfoList(appInfo.getAppId());

            batchInsertPage("dict_error_info", errorList, sqliteConn);

        } catch (Exception e) {
            logger.error("复制错误码到sqlite", e);
            flag = false;
            return flag;
        } finally {
            if (conn != null) {
                closeConnection(conn);
            }
            if (sqliteConn != null) {
                closeSqliteConnection(sqliteConn);
            }
        }
        return flag;
    }
}
