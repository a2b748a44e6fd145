/*
 * Given the marketSubsId stored by initTask, opens a source connection and queries that
 * subsystem's apps by code. It returns true, or logs and returns false if getting the connection
 * or the query throws.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

/***
 * @apiNote 复制引用的产品应用数据到sqlite
 */
public class SysMarketCpRefProdTask extends AbstractMarketTask {

    /**
     * Set by initTask; execute reads only its marketSubsId entry.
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
            String sysId = MapUtils.getString(this.extParam, "marketSubsId");
            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
            paasAppsInfoDao.queryPaasAppsInfoListBySysCode(sysId);
        } catch (Exception ex) {
            flag = false;
            logger.error("复制引用产品应用数据到sqlite失败", ex);
        } finally {
            // The source connection is closed on both the success and failure paths.
            if (conn != null) {
                this.closeConnection(conn);
            }
            if (sqliteConn != null) {
                this.closeSqliteConnection(sqliteConn);
            }
        }
        return flag;
    }
}
