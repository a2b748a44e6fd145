/*
 * Copies a market microservice app into the platform database, reading its rows from a SQLite file
 * kept per app. initTask must run first: it stores the extra parameters and loads the market app
 * record, which execute uses only when the source is the inside market; for any other source
 * execute fetches the record from the open-platform HTTP API instead. For each app record, execute
 * opens the app's SQLite file and maps the app id through that file's key map. It then inserts a
 * merged paas_apps_info row and copies the param, SQL, property, model, package and model in/out
 * rows into the platform schemas. Any exception is logged and makes the result false, and the
 * connections are closed in finally.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.types.MarketSource;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvArrangeTableDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvArrangeVarDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvEvalIsrvDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvEvalVarDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsPropertiesDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsSqlDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasMarketAppinfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvEvalFuncDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelFeatureDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInoutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelPackageDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsParam;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsProperties;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsSql;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasMarketAppinfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelPackage;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfoDao;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 微服务数据复制
 *
 */
public class CPNSqliteCPOsrvTask extends AbstractMarketTask {

    /**
     * Market app record loaded by initTask through the connection the caller passed in; execute
     * reads it only on the inside-market branch.
     */
    private PaasMarketAppinfo appInfo = null;
    /**
     * Parameters saved by initTask; execute reads marketAppId, marketSource and paasSubsId from
     * them.
     */
    private Map<String, Object> extParam = null;
    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
        this.extParam = extParam;
        PaasMarketAppinfoDao paasMarketAppinfoDao = new PaasMarketAppinfoDao(conn);
        // The lookup key is marketAppId, the same key execute later sends to the open API for
        // outside sources.
        appInfo = paasMarketAppinfoDao.queryPaasMarketAppinfo(MapUtils.getString(extParam, "marketAppId"));
        return true;
    }

    @Override
    public boolean execute() {
        // Stays true unless the open API reply is blank or an exception is caught.
        boolean flag = true;
        Connection conn = null;
        Connection sqliteConn = null;
        try{
            conn = getConnection();
            PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
            String marketSource = MapUtils.getString(extParam, "marketSource");
            String destSysId = MapUtils.getString(extParam, "paasSubsId");
            MapUtils.getString(extParam, "paasSubsCode");
            List<PaasMarketAppinfo> appInfoList = new ArrayList<>();
            if(StringUtils.equals(marketSource, MarketSource.Inside.getCode())){
                appInfoList.add(appInfo);
            }else{
                //从开放平台获取env
                String apiUrl = paasEnvParamDao.queryByCodeReturnValue("allinpaas.open.api.http.url");
                PaasMarketAppinfo param = new PaasMarketAppinfo();
                param.setMarketAppId(MapUtils.getString(extParam, "marketAppId"));
                // Sends the market app id to the market appinfo path under the base URL read from
                // the env parameter table. A blank reply returns false before anything is copied,
                // and finally still closes the platform connection.
                String respJson = requestOpenApi(apiUrl + "/om/paas/market/appinfo", param);
                if(StringUtils.isBlank(respJson)){
                    return flag = false;
                }
                PaasMarketAppinfo marketApp = JSON.parseObject(respJson, PaasMarketAppinfo.class);
                appInfoList.add(marketApp);
            }

            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
            new SrvModelInfoDao(conn);
            new SrvModelPackageDao(conn);
            SSubsInfoDao sSubsInfoDao = new SSubsInfoDao(conn);
            // One timestamp is taken before the loop, so every inserted app row gets the same
            // create and last-update time.
            String createTime = CurrentDateUtil.getTodayDateEx2();

            for(PaasMarketAppinfo srcApp : appInfoList) {
                File sqliteFile = getSqliteFile(srcApp);
                sqliteConn = getSqliteConnection(sqliteFile);

                PaasAppsInfoDao sqlitePaasAppsInfoDao = new PaasAppsInfoDao(sqliteConn);
                PaasMarketAppinfoDao keyMapDao = new PaasMarketAppinfoDao(sqliteConn);
                // Both ids come from the same key-map lookup of the source app id. newAppId keys
                // the paas_apps_* reads and the inserted app row, while appId keys the srv_model
                // reads.
                String appId = keyMapDao.queryKeyMap(srcApp.getAppId());
                String newAppId = keyMapDao.queryKeyMap(srcApp.getAppId());

                // The app row stored in the SQLite file under the mapped id supplies the fields
                // that win in the merge below.
                PaasAppsInfo sqliteSrcApp = sqlitePaasAppsInfoDao.queryByAppId(newAppId);

                //paas_apps_info
                PaasAppsInfo destApp = new PaasAppsInfo();
                // Commons BeanUtils copies from the second argument into the first. The market
                // record is copied first, so same-named fields from the SQLite app row then
                // overwrite it.
                BeanUtils.copyProperties(destApp, srcApp);
                BeanUtils.copyProperties(destApp, sqliteSrcApp);
                // The id is set after both copies, so the mapped id holds whatever id either
                // source carried.
                destApp.setAppId(newAppId);
                // The target subsystem is looked up by paasSubsId. If none is found, the subs
                // fields keep whatever the two copies put there.
                SSubsInfo sSubsInfo = sSubsInfoDao.querySSubsInfoWithKeys(destSysId);
                if(sSubsInfo != null){
                    destApp.setSubsId(sSubsInfo.getSubsId());
                    destApp.setSubsCode(sSubsInfo.getSubsCode());
                    destApp.setSubsName(sSubsInfo.getSubsName());
                }
                destApp.setCreateTime(createTime);
                destApp.setLastUpdateTime(createTime);
                destApp.setAppAdminType(sqliteSrcApp.getAppAdminType());
                destApp.setRefMarketAppid(srcApp.getMarketAppId());
                // The app row is written to the platform connection before its child rows, which
                // are keyed by the same app id.
                paasAppsInfoDao.insertPaasAppsInfo(destApp);

                //微服务模型
                PaasAppsParamDao paasAppsParamDao = new PaasAppsParamDao(sqliteConn);
                PaasAppsSqlDao paasAppsSqlDao = new PaasAppsSqlDao(sqliteConn);
                PaasAppsPropertiesDao paasAppsPropertiesDao = new PaasAppsPropertiesDao(sqliteConn);
                SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(sqliteConn);
                SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(sqliteConn);
                SrvModelPackageDao srvModelPackageDao = new SrvModelPackageDao(sqliteConn);
                new OsrvArrangeTableDao(sqliteConn);
                new OsrvArrangeVarDao(sqliteConn);
                new OsrvEvalIsrvDao(sqliteConn);
                new OsrvEvalVarDao(sqliteConn);
                new SrvEvalFuncDao(sqliteConn);
                new SrvModelFeatureDao(sqliteConn);

                //paas_apps_param
                PaasAppsParam paasAppsParam = new PaasAppsParam();
                paasAppsParam.setAppId(newAppId);
                List<PaasAppsParam> appsParamList = paasAppsParamDao.queryPaasAppsParamList(paasAppsParam);
                // Rows read from SQLite are written through the platform connection. The
                // schema-qualified table names let that one connection fill both allinpaas_db and
                // allinrdm_db.
                batchInsertPage("`allinpaas_db`.paas_apps_param", appsParamList, conn);

                //paas_apps_sql
                PaasAppsSql paasSqlParam = new PaasAppsSql();
                paasSqlParam.setAppId(newAppId);
                List<PaasAppsSql> appsSqlList = paasAppsSqlDao.queryPaasAppsSqlList(paasSqlParam);
                batchInsertPage("`allinpaas_db`.paas_apps_sql", appsSqlList, conn);

                //paas_apps_properties
                PaasAppsProperties paasAppsProp = new PaasAppsProperties();
                paasAppsProp.setAppId(newAppId);
                List<PaasAppsProperties> appsPropList = paasAppsPropertiesDao.queryPaasAppsPropertiesList(paasAppsProp);
                batchInsertPage("`allinpaas_db`.paas_apps_properties", appsPropList, conn);

                //  srv_model_info              (app_id)
                SrvModelInfo srvParam = new SrvModelInfo();
                srvParam.setAppId(appId);
                List<SrvModelInfo> srvModelList = srvModelInfoDao.querySrvModelInfoList(srvParam);
                // Model rows are found by appId, and the loop below needs their ids.
                batchInsertPage("`allinrdm_db`.srv_model_info", srvModelList, conn);

                //srv_model_package     (app_id)
                SrvModelPackage srvModelPackage = new SrvModelPackage();
                srvModelPackage.setAppId(appId);
                List<SrvModelPackage> packageList = srvModelPackageDao.querySrvModelPackageList(srvModelPackage);
                batchInsertPage("`allinrdm_db`.srv_model_package", packageList, conn);

                //srv_model_inout             (srv_model_id)`allinrdm_db`
                for (SrvModelInfo modelInfo : srvModelList) {
                    SrvModelInout inoutParam = new SrvModelInout();
                    inoutParam.setSrvModelId(modelInfo.getSrvModelId());
                    List<SrvModelInout> inoutList = srvModelInoutDao.querySrvModelInoutList(inoutParam);
                    batchInsertPage("`allinrdm_db`.srv_model_inout", inoutList, conn);
                }
            }
        }catch (Exception e){
            // The cause is logged and the task reports false rather than throwing.
            logger.error("从sqlite复制组件服务到平台失败", e);
            flag = false;
        }finally {
            // Both connections are released on every path, including the early return after a
            // blank API reply.
            if(conn != null){
                closeConnection(conn);
            }
            if(sqliteConn != null){
                // The SQLite connection has its own close helper, separate from the platform one.
                closeSqliteConnection(sqliteConn);
            }
        }
        return flag;
    }

    /**
     * 根据模型关联appId做删除
     * @param tableName
     * @param appId
     * @param conn
     * @return
     */
    private int deleteByAppId(String tableName, final String appId, Connection conn){

        // Bind values are collected in the order their placeholders appear in the built SQL, and
        // the loop below binds them in that order.
        final List param = new ArrayList<>();
        // An anonymous ProxySQL subclass builds the statement in its instance initializer, and
        // toString yields the finished SQL text.
        String sql = new ProxySQL() {{
            DELETE_FROM(tableName);
            // The rows to delete are matched through srv_model_info. This must run while
            // srv_model_info still holds the app's models, because once those rows are gone the
            // subquery matches nothing and nothing is deleted.
            WHERE("srv_model_id in ( select srv_model_id from `allinrdm_db`.srv_model_info where app_id = ?)");
            param.add(appId);
        }}.toString();
        PreparedStatement ps = null;
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }
            // Returns the number of rows deleted.
            return ps.executeUpdate();
        }
        catch (Exception e) {
            // Any SQL failure is rethrown unchecked with the original exception as its cause.
            throw new RuntimeException("deleteByAppId is wrong", e);
        }
    }
}
