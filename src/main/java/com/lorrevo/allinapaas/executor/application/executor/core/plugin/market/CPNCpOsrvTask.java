/*
 * Copies one app's records from the platform database into the app version's SQLite file. initTask
 * must run before execute: it stores the task parameters and loads the app row by "paasAppId", and
 * execute needs both to find the file and to filter every query. execute holds a platform
 * connection for reads and a SQLite connection for writes. It writes the app row, then the app's
 * params, SQL entries and properties, its service models of four catalogs, their packages, and
 * each listed service's input/output rows. Any exception is logged and makes execute return false,
 * and both connections are closed on every path.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvArrangeTableDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvArrangeVarDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvEvalIsrvDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvEvalVarDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsPropertiesDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsSqlDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvEvalFuncDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelFeatureDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInoutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelPackageDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsParam;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsProperties;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsSql;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelPackage;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

public class CPNCpOsrvTask extends AbstractMarketTask {

    /**
     * App row found by initTask; execute takes the version and app id from it.
     */
    private PaasAppsInfo appInfo = null;
    /**
     * Task parameters kept from initTask so execute can locate the SQLite file.
     */
    private Map<String,Object> extParam = null;
    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
        this.extParam = extParam;
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        this.appInfo = paasAppsInfoDao.queryByAppId(MapUtils.getString(extParam, "paasAppId"));
        // Returns true once the parameters and the lookup result are stored.
        return true;
    }

    @Override
    public boolean execute() {
        // Only the catch block clears this, so the method returns false exactly when some step
        // threw.
        boolean flag = true;
        // Both connections start null so the finally block closes only those that were actually
        // opened.
        Connection conn = null;
        Connection sqliteConn = null;
        try {
            conn = getConnection();
            // 检查模块数据sqlite
            String appVersion = appInfo.getAppVersion();
            // The target file is chosen by getSqliteFile from the task parameters and the app
            // version.
            File sqliteFile = getSqliteFile(extParam,appVersion);
            sqliteConn = getSqliteConnection(sqliteFile);
            // 复制模块到应用市场
            SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(conn);
            PaasAppsParamDao paasAppsParamDao = new PaasAppsParamDao(conn);
            PaasAppsSqlDao paasAppsSqlDao = new PaasAppsSqlDao(conn);
            PaasAppsPropertiesDao paasAppsPropertiesDao = new PaasAppsPropertiesDao(conn);
            SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(conn);
            SrvModelPackageDao srvModelPackageDao = new SrvModelPackageDao(conn);
            new OsrvArrangeTableDao(conn);
            new OsrvArrangeVarDao(conn);
            new OsrvEvalIsrvDao(conn);
            new OsrvEvalVarDao(conn);
            new SrvEvalFuncDao(conn);
            new SrvModelFeatureDao(conn);
            // This DAO is bound to the SQLite connection, so it writes into the file while the
            // DAOs above read from the platform.
            PaasAppsInfoDao sqlitePaasAppsInfoDao = new PaasAppsInfoDao(sqliteConn);
            // 添加模块
            sqlitePaasAppsInfoDao.insertPaasAppsInfo(appInfo);
            // 参数
            PaasAppsParam paasAppsParam = new PaasAppsParam();
            // Query by example: only appId is set, so the list holds just this app's parameter
            // rows.
            paasAppsParam.setAppId(appInfo.getAppId());
            List<PaasAppsParam> appsParamList = paasAppsParamDao.queryPaasAppsParamList(paasAppsParam);
            // The string names the SQLite target table; the rows are written through sqliteConn.
            batchInsertPage("paas_apps_param", appsParamList, sqliteConn);
            // sql参数
            PaasAppsSql paasSqlParam = new PaasAppsSql();
            paasSqlParam.setAppId(appInfo.getAppId());
            List<PaasAppsSql> appsSqlList = paasAppsSqlDao.queryPaasAppsSqlList(paasSqlParam);
            batchInsertPage("paas_apps_sql", appsSqlList, sqliteConn);
            // 配置
            PaasAppsProperties paasAppsProp = new PaasAppsProperties();
            paasAppsProp.setAppId(appInfo.getAppId());
            List<PaasAppsProperties> appsPropList = paasAppsPropertiesDao.queryPaasAppsPropertiesList(paasAppsProp);
            batchInsertPage("paas_apps_properties", appsPropList, sqliteConn);
            // 服务
            SrvModelInfo srvParam = new SrvModelInfo();
            srvParam.setAppId(appInfo.getAppId());
            // Only services whose catalog code is one of these four are copied, and this same list
            // drives the input/output loop below.
            List<SrvModelInfo> srvModelList = srvModelInfoDao.querySrvModelInfoList(srvParam, Arrays.asList(SrvModelCatalogEnum.ComponentServer.getCode(),
                    SrvModelCatalogEnum.TradeServer.getCode(), SrvModelCatalogEnum.BackServer.getCode(), SrvModelCatalogEnum.SdkServer.getCode()));
            batchInsertPage("srv_model_info", srvModelList, sqliteConn);
            // 服务打包
            SrvModelPackage srvModelPackage = new SrvModelPackage();
            srvModelPackage.setAppId(appInfo.getAppId());
            List<SrvModelPackage> packageList = srvModelPackageDao.querySrvModelPackageList(srvModelPackage);
            batchInsertPage("srv_model_package", packageList, sqliteConn);

            // One query and one batch insert run per copied service, so N services cost N round
            // trips.
            for(SrvModelInfo modelInfo : srvModelList){
                // 服务输入输出
                SrvModelInout inoutParam = new SrvModelInout();
                inoutParam.setSrvModelId(modelInfo.getSrvModelId());
                List<SrvModelInout> inoutList = srvModelInoutDao.querySrvModelInoutList(inoutParam);
                batchInsertPage("srv_model_inout", inoutList, sqliteConn);
            }
        } catch (Exception e) {
            logger.error("复制组合服务到sqlite", e);
            flag = false;
        }finally {
            // Closing in finally releases the connections after both success and failure.
            if(conn != null) {
                closeConnection(conn);
            }
            if(sqliteConn != null) {
                closeSqliteConnection(sqliteConn);
            }
        }
        return flag;
    }
}
