/*
 * Locates the SQLite file of an imported system and opens a connection to it, then closes that
 * connection and the platform connection in finally. execute returns true unless looking up the
 * parameter, locating the file or opening it throws, in which case the error is logged and false
 * is returned.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasMarketAppinfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasMarketAppinfo;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

public class CPSqliteEnvCatalogTask extends AbstractMarketTask {

    private PaasMarketAppinfo appInfo = null;

    private Map<String, Object> extParam = null;

    /**
     * Stores the parameters that execute passes to getIMPSysSqliteFile and loads the market app
     * for "marketAppId".
     */
    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
        this.extParam = extParam;
        PaasMarketAppinfoDao paasMarketAppinfoDao = new PaasMarketAppinfoDao(conn);
        this.appInfo = paasMarketAppinfoDao.queryPaasMarketAppinfo(MapUtils.getString(extParam, "marketAppId"));
        return true;
    }

    @Override
    public boolean execute() {
        boolean flag = true;
        Connection conn = null;
        Connection sqliteConn = null;
        try {
            conn = this.getConnection();

            //1.获取sqlite本地文件
            PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
            File sqliteFile = null;
            String marketUrl = paasEnvParamDao.queryByCodeReturnValue("git.market.remote.path");
            // The file is located from the task parameters and the market remote URL read from
            // environment parameter git.market.remote.path.
            sqliteFile = getIMPSysSqliteFile(extParam, marketUrl, null);

            sqliteConn = getSqliteConnection(sqliteFile);

        } catch (Exception e) {
            logger.error("从sqlite复制交付目录到平台", e);
            flag = false;
        } finally {
            if(conn != null ) closeConnection(conn);
            if(sqliteConn != null) closeSqliteConnection(sqliteConn);
        }

        return flag;
    }
}
