/*
 * Copies market apps into the platform's app tables. initTask must run first: it stores the
 * parameter map and loads the market app named by "marketAppId". execute builds the list of apps
 * to copy, either from the local market table or from the open API. For each app it opens that
 * app's SQLite file and maps the market app id to the id stored there. It then writes the app row,
 * its parameters, SQL and custom properties into the main database under that id, returning false
 * on a blank API reply or any exception.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsPropertiesService;
import com.lorrevo.allinapaas.design.console.types.MarketSource;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsPropertiesDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsSqlDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasMarketAppinfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsParam;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsProperties;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsSql;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasMarketAppinfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfoDao;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinapaas.portal.console.types.AppCreateWay;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class CPMarketInfoTask extends AbstractMarketTask {

    /**
     * Loaded by initTask; execute reads it only when the source is inside and subsFlag is not YES.
     */
    private PaasMarketAppinfo appInfo = null;
    /**
     * Parameter map from initTask; execute reads subsFlag, marketSource, marketSubsId, paasSubsId,
     * paasSubsCode and marketAppId from it.
     */
    private Map<String,Object> extParam = null;

    @Override
    public boolean initTask(Map<String,Object> extParam, Connection conn) throws SQLException {
        this.extParam = extParam;
        PaasMarketAppinfoDao paasMarketAppinfoDao = new PaasMarketAppinfoDao(conn);
        // MapUtils.getString yields null when the key is absent, so the lookup then runs with a
        // null id.
        appInfo = paasMarketAppinfoDao.queryPaasMarketAppinfo(MapUtils.getString(extParam, "marketAppId"));

        return true;
    }

    @Override
    public boolean execute() {
        boolean flag = true;

        Connection conn = null;
        Connection sqliteConn = null;

        try {
            conn = this.getConnection();

            String subsFlag = MapUtils.getString(extParam,"subsFlag");
            String marketSource = MapUtils.getString(extParam,"marketSource");
            String subsId = MapUtils.getString(extParam,"marketSubsId");
            String destSysId = MapUtils.getString(extParam,"paasSubsId");
            String destSysCode = MapUtils.getString(extParam,"paasSubsCode");

            List<PaasMarketAppinfo> appInfoList = new ArrayList<>();

            // An inside source reads market apps from this database. With subsFlag YES it takes
            // every app of the subscription marketSubsId, otherwise only the app loaded by
            // initTask. Any other source, including a null one, takes the open API branch.
            if(StringUtils.equals(marketSource,MarketSource.Inside.getCode())) {
                if(StringUtils.equals(subsFlag,YesOrNO.YES.getCode())) {
                    PaasMarketAppinfoDao paasMarketAppinfoDao = new PaasMarketAppinfoDao(conn);
                    PaasMarketAppinfo appParam = new PaasMarketAppinfo();
                    appParam.setSubsId(subsId);
                    List<PaasMarketAppinfo> sysApps = paasMarketAppinfoDao.queryPaasMarketAppinfoList(appParam);
                    appInfoList.addAll(sysApps);
                } else {
                    appInfoList.add(appInfo);
                }
            } else {
                PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
                // The open API base URL comes from the environment parameter table, and both
                // endpoints below are appended to it.
                String apiUrl = paasEnvParamDao.queryByCodeReturnValue("allinpaas.open.api.http.url");
                if(StringUtils.equals(subsFlag,YesOrNO.YES.getCode())) {
                    PaasMarketAppinfo param = new PaasMarketAppinfo();
                    param.setSubsId(subsId);
                    String respJson = requestOpenApi(apiUrl + "/om/paas/market/appinfo/index", param);
                    // A blank reply ends the task with false before anything is written.
                    if(StringUtils.isBlank(respJson)) {
                        flag = false;
                        return flag;
                    }
                    // The subscription endpoint's reply is parsed as a JSON array, the single-app
                    // endpoint's below as one JSON object.
                    List<PaasMarketAppinfo> sysApps = JSON.parseArray(respJson,PaasMarketAppinfo.class);
                    appInfoList.addAll(sysApps);
                } else {
                    PaasMarketAppinfo param = new PaasMarketAppinfo();
                    param.setMarketAppId(MapUtils.getString(extParam, "marketAppId"));
                    String respJson = requestOpenApi(apiUrl + "/om/paas/market/appinfo", param);
                    if(StringUtils.isBlank(respJson)) {
                        flag = false;
                        return flag;
                    }
                    PaasMarketAppinfo marketApp = JSON.parseObject(respJson,PaasMarketAppinfo.class);
                    appInfoList.add(marketApp);
                }
            }

            // 复制系统与应用信息
            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
            PaasAppsParamDao paasAppsParamDao = new PaasAppsParamDao(conn);
            PaasAppsPropertiesService paasAppsPropertiesService = SpringContextUtils.getBean(PaasAppsPropertiesService.class);

            SSubsInfoDao sSubsInfoDao = new SSubsInfoDao(conn);

            // One timestamp is taken before the loop, so every app copied in this run gets the
            // same create and update time.
            String createTime = CurrentDateUtil.getTodayDateEx2();

            // Limits the system-info step to the first app, which uses that app's SQLite file as
            // its source.
            boolean cpSysInfo = true;

            for(PaasMarketAppinfo srcApp : appInfoList) {
                // Subscribed or not, each app reads its own file, the copy that pull renumbered for it.
                File sqliteFile = getSqliteFile(srcApp);
                sqliteConn = this.getSqliteConnection(sqliteFile);

                if(cpSysInfo) {
                    SSubsInfoDao sqliteSSubsInfoDao = new SSubsInfoDao(sqliteConn);
                    // 系统
                    SSubsInfo sSubsInfo = sSubsInfoDao.querySSubsInfoWithKeys(destSysId);
                    // If the target system is missing from the main database and is not "dspaas",
                    // its row is read from the SQLite file and inserted, so the per-app lookup
                    // further down finds it. For "dspaas" nothing is inserted, and fixed values
                    // are used instead.
                    if(sSubsInfo == null && !StringUtils.equals(destSysId,"dspaas")) {
                        sSubsInfo = new SSubsInfo();
                        sSubsInfo = sqliteSSubsInfoDao.querySSubsInfoWithKeys(destSysId);
                        sSubsInfoDao.insertSSubsInfo(sSubsInfo);
                    }
                    cpSysInfo = false;
                }

                PaasMarketAppinfoDao keyMapDao = new PaasMarketAppinfoDao(sqliteConn);
                PaasAppsInfoDao destPaasAppsInfoDao = new PaasAppsInfoDao(sqliteConn);
                PaasAppsParamDao destPaasAppsParamDao = new PaasAppsParamDao(sqliteConn);
                PaasAppsSqlDao destPaasAppsSqlDao = new PaasAppsSqlDao(sqliteConn);
                PaasAppsPropertiesDao destPaasAppsPropertiesDao = new PaasAppsPropertiesDao(sqliteConn);

                /** 复制应用信息 **/
                String newAppId = keyMapDao.queryKeyMap(srcApp.getAppId());
                PaasAppsInfo sqliteSrcApp = destPaasAppsInfoDao.queryByAppId(newAppId);

                PaasAppsInfo destApp = new PaasAppsInfo();
                // Commons BeanUtils copies from the second argument into the first. The SQLite row
                // is copied last, so its values win wherever both beans have a property: a name
                // set in both ends up as the SQLite one.
                BeanUtils.copyProperties(destApp, srcApp);
                BeanUtils.copyProperties(destApp, sqliteSrcApp);
                destApp.setAppId(newAppId);

                // Subscription fields come from the main database's system row. When that row is
                // absent and the id is "dspaas", the parameter code and id and a fixed name are
                // used. In any other absent case the copied values stay.
                SSubsInfo sSubsInfo = sSubsInfoDao.querySSubsInfoWithKeys(destSysId);
                if(sSubsInfo != null) {
                    destApp.setSubsId(sSubsInfo.getSubsId());
                    destApp.setSubsCode(sSubsInfo.getSubsCode());
                    destApp.setSubsName(sSubsInfo.getSubsName());
                } else if(StringUtils.equals(destSysId,"dspaas")) {
                    destApp.setSubsCode(destSysCode);
                    destApp.setSubsId(destSysId);
                    destApp.setSubsName("中台应用");
                }

                // These fields are set after both bean copies, so they override anything copied
                // from either source.
                destApp.setCreateTime(createTime);
                destApp.setLastUpdateTime(createTime);
                destApp.setAppAdminType(srcApp.getAppAdminType());
                destApp.setRefMarketAppid(srcApp.getMarketAppId());
                destApp.setAppCreateWay(AppCreateWay.BaseOnMarket.getCode());
                paasAppsInfoDao.insertPaasAppsInfo(destApp);

                // 应用参数
                PaasAppsParam paasAppsParam = new PaasAppsParam();
                paasAppsParam.setAppId(newAppId);
                List<PaasAppsParam> appParamList = destPaasAppsParamDao.queryPaasAppsParamList(paasAppsParam);
                if (CollectionUtils.isNotEmpty(appParamList)) {
                    for (PaasAppsParam p : appParamList) {
                        // Each parameter row was queried by newAppId, so this sets the same id
                        // again. Rows are inserted one at a time into the main database.
                        p.setAppId(destApp.getAppId());
                        paasAppsParamDao.insert(p);
                    }
                }

                /** 复制应用sql **/
                PaasAppsSql sqlParam = new PaasAppsSql();
                sqlParam.setAppId(newAppId);
                List<PaasAppsSql> sqlList = destPaasAppsSqlDao.queryPaasAppsSqlList(sqlParam);
                // SQL and property rows are queried by newAppId and written in pages, unchanged,
                // to the main database's allinpaas_db tables.
                batchInsertPage("`allinpaas_db`.paas_apps_sql", sqlList, conn);

                /** 复制应用自定义属性 **/
                PaasAppsProperties propParam = new PaasAppsProperties();
                propParam.setAppId(newAppId);
                List<PaasAppsProperties> propList = destPaasAppsPropertiesDao.queryPaasAppsPropertiesList(propParam);
                batchInsertPage("`allinpaas_db`.paas_apps_properties", propList, conn);

                // Closed per app because the next iteration opens a different file; the finally
                // block closes the connection still held in sqliteConn.
                this.closeSqliteConnection(sqliteConn);
            }
        } catch (Exception e) {
            // Any exception in the try, from the API call, JSON parsing or an insert, is logged
            // and makes the task return false. The finally block still closes both connections,
            // and rows inserted before the failure are not removed by this method.
            logger.error("复制系统与应用信息",e);
            flag = false;
            return flag;
        } finally {
            if(conn != null) {
                this.closeConnection(conn);
            }
            if(sqliteConn != null) {
                this.closeSqliteConnection(sqliteConn);
            }
        }
        return flag;
    }
}
