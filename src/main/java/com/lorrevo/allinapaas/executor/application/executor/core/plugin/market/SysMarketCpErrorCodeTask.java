/*
 * Copies the error code mappings of each app in the system named by marketSubsId into the
 * dict_error_info table of the system's SQLite file. As in the option copy, the SQLite file is
 * opened only when the system has apps, and execute returns true when there are none.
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

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

/**
 * 系统发布应用 - 复制错误码到指定市场
 */
public class SysMarketCpErrorCodeTask extends AbstractMarketTask {

    /**
     * Set by initTask; supplies marketSubsId and the SQLite file location.
     */
    private Map<String, Object> extParam = null;

    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
        this.extParam = extParam;
        return true;
    }

    @Override
    public boolean execute() {
        boolean flag = true;

        Connection conn = null;
        Connection sqliteConn = null;
        try {
            conn = getConnection();

            String subsId = MapUtils.getString(extParam, "marketSubsId");

            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
            List<PaasAppsInfo> appList = paasAppsInfoDao.queryPaasAppsInfoListBySysCode(subsId);

            if(CollectionUtils.isNotEmpty(appList)) {
                File sqliteFile = getSysSqliteFile(extParam, null);
                sqliteConn = getSqliteConnection(sqliteFile);

                // Each app's errors are inserted as soon as they are read, with no deduplication
                // across apps. A failure on a later app stops the loop after the earlier apps'
                // inserts have already run.
                for (PaasAppsInfo appInfo : appList) {
                    // A new DAO is built for each app, always on the same main connection.
                    SrvErrorMappingDao srvErrorMappingDao = new SrvErrorMappingDao(conn);

                    List<SrvErrorMapping> errorList = srvErrorMappingDao.queryDictErrorInfoList(appInfo.getAppId());

                    batchInsertPage("dict_error_info", errorList, sqliteConn);
                }
            }

        } catch (Exception e) {
            // An error from any app ends the whole task with false; the connections are still
            // closed in finally.
            logger.error("复制错误码到sqlite", e);
            flag = false;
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
