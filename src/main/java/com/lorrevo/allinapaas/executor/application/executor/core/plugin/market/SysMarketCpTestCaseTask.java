/*
 * Copies the service test cases of every app in a subsystem into that subsystem's SQLite file.
 * execute lists the subsystem's apps from the source database, fetches each app's service models
 * in five catalogs, and inserts each model's test cases into srv_test_case. initTask must run
 * first to store the parameter map holding marketSubsId. Both connections are closed when execute
 * ends, and any failure is logged and reported as false.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvTestCaseDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvTestCase;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

/***
 * @apiNote 复制子系统下应用的服务测试案例到sqlite
 */
public class SysMarketCpTestCaseTask extends AbstractMarketTask {

    private Map<String, Object> extParam = null;

    /**
     * Only stores the parameter map; execute opens its own connections.
     */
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
            String subsId = MapUtils.getString(this.extParam, "marketSubsId");
            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
            List<PaasAppsInfo> appList = paasAppsInfoDao.queryPaasAppsInfoListBySysCode(subsId);
            // With no apps the SQLite file is never opened and the result is still true.
            if (CollectionUtils.isNotEmpty(appList)) {

                SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(conn);
                SrvTestCaseDao srvTestCaseDao = new SrvTestCaseDao(conn);

                File sysSqliteFile = this.getSysSqliteFile(this.extParam, null);
                sqliteConn = this.getSqliteConnection(sysSqliteFile);

                // No app type filter applies here, unlike the referenced-component copy, so every
                // app of the subsystem is processed.
                for (PaasAppsInfo appInfo : appList) {
                    SrvModelInfo srvParam = new SrvModelInfo();
                    srvParam.setAppId(appInfo.getAppId());
                    // SrvServer is fetched in addition to the four catalogs the
                    // referenced-component copy uses, so test cases of those services are copied
                    // as well.
                    List<SrvModelInfo> srvModelList = srvModelInfoDao.querySrvModelInfoList(srvParam, Arrays.asList(
                            SrvModelCatalogEnum.ComponentServer.getCode(),
                            SrvModelCatalogEnum.TradeServer.getCode(),
                            SrvModelCatalogEnum.BackServer.getCode(),
                            SrvModelCatalogEnum.SrvServer.getCode(),
                            SrvModelCatalogEnum.SdkServer.getCode()
                    ));
                    // 拷贝服务测试案例信息
                    for (SrvModelInfo modelInfo : srvModelList) {
                        SrvTestCase caseParam = new SrvTestCase();
                        caseParam.setSrvModelId(modelInfo.getSrvModelId());
                        List<SrvTestCase> testCaseList = srvTestCaseDao.querySrvTestCaseList(caseParam);
                        batchInsertPage("srv_test_case", testCaseList, sqliteConn);
                    }
                }
            }
        } catch (Exception ex) {
            // The first failure stops the remaining apps and models and turns the result to false.
            logger.error("复制服务测试案例到sqlite", ex);
            flag = false;
        } finally {
            // sqliteConn is null when the subsystem had no apps, hence the separate guard.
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
