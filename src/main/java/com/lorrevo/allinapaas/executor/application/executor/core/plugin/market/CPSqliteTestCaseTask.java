/*
 * Copies service test cases from per-app SQLite files into the platform database's srv_test_case
 * table for a market install. initTask stores the parameter map and loads the market app record
 * named by marketAppId, so it must run before execute. execute first builds the list of source
 * apps, either from local market tables or from a remote open API depending on marketSource and
 * subsFlag. Then, for each app, it opens that app's SQLite file, maps the app id through the key
 * map, and copies the test cases of its server-type models over the platform connection.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.types.MarketSource;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasMarketAppinfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvTestCaseDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasMarketAppinfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvTestCase;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 功能：复制测试用例
 */
public class CPSqliteTestCaseTask extends AbstractMarketTask {

    /**
     * Market app record loaded in initTask; it is the single source app when the source is inside
     * and subsFlag is not YES.
     */
    private PaasMarketAppinfo appInfo = null;

    private Map<String, Object> extParam = null;

    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
        // Kept for execute, which reads subsFlag, marketSource, marketSubsId and marketAppId from
        // this map.
        this.extParam = extParam;
        PaasMarketAppinfoDao paasMarketAppinfoDao = new PaasMarketAppinfoDao(conn);
        this.appInfo = paasMarketAppinfoDao.queryPaasMarketAppinfo(MapUtils.getString(extParam, "marketAppId"));
        return true;
    }

    @Override
    public boolean execute() {
        // Stays true unless the remote lookup returns a blank body or an exception is thrown.
        boolean flag = true;
        Connection conn = null;
        Connection sqliteConn = null;
        try {
            conn = getConnection();
            PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);

            String subsFlag = MapUtils.getString(extParam, "subsFlag");
            String marketSource = MapUtils.getString(extParam, "marketSource");
            String subsId = MapUtils.getString(extParam, "marketSubsId");
            List<PaasMarketAppinfo> appInfoList = new ArrayList<>();
            // Only the Inside code reads app records from the local database; any other
            // marketSource value, including null, goes through the remote open API.
            if(StringUtils.equals(marketSource, MarketSource.Inside.getCode())) {
                // With subsFlag equal to the YES code, every app under the subscription id is
                // copied; otherwise only the app loaded in initTask is copied.
                if (StringUtils.equals(subsFlag, YesOrNO.YES.getCode())) {
                    PaasMarketAppinfoDao paasMarketAppinfoDao = new PaasMarketAppinfoDao(conn);
                    PaasMarketAppinfo appParam = new PaasMarketAppinfo();
                    appParam.setSubsId(subsId);
                    List<PaasMarketAppinfo> sysApps = paasMarketAppinfoDao.queryPaasMarketAppinfoList(appParam);
                    appInfoList.addAll(sysApps);
                } else {
                    appInfoList.add(appInfo);
                }
            } else{
                // The open API base URL comes from the environment parameter table, and each
                // endpoint path is appended to it.
                String apiUrl = paasEnvParamDao.queryByCodeReturnValue("allinpaas.open.api.http.url");
                if (StringUtils.equals(subsFlag, YesOrNO.YES.getCode())) {
                    PaasMarketAppinfo param = new PaasMarketAppinfo();
                    param.setSubsId(subsId);
                    String respJson = requestOpenApi(apiUrl + "/om/paas/market/appinfo/index", param);
                    // A blank response ends the task with false before any rows are copied.
                    if(StringUtils.isBlank(respJson)){
                        flag = false;
                        return flag;
                    }
                    List<PaasMarketAppinfo> sysApps = JSON.parseArray(respJson, PaasMarketAppinfo.class);
                    appInfoList.addAll(sysApps);
                } else {
                    PaasMarketAppinfo param = new PaasMarketAppinfo();
                    param.setMarketAppId(MapUtils.getString(extParam, "marketAppId"));
                    String respJson = requestOpenApi(apiUrl + "/om/paas/market/appinfo", param);
                    if(StringUtils.isBlank(respJson)){
                        flag = false;
                        return flag;
                    }
                    PaasMarketAppinfo marketApp = JSON.parseObject(respJson, PaasMarketAppinfo.class);
                    appInfoList.add(marketApp);
                }
            }

            // Each source app has its own SQLite file, so a separate SQLite connection is opened
            // on every pass.
            for(PaasMarketAppinfo srcApp : appInfoList){

                // 订阅与否都取应用自身的sqlite文件，即拉取时为该应用换过 id 的副本
                File sqliteFile = getSqliteFile(srcApp);
                sqliteConn = getSqliteConnection(sqliteFile);
                PaasMarketAppinfoDao keyMapDao = new PaasMarketAppinfoDao(sqliteConn);
                // The app id used inside the SQLite file can differ from the market record's id,
                // so queryKeyMap translates srcApp's id into the key stored in that file.
                String appId = keyMapDao.queryKeyMap(srcApp.getAppId());
                SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(sqliteConn);
                SrvTestCaseDao srvTestCaseDao = new SrvTestCaseDao(sqliteConn);
                SrvModelInfo srvParam = new SrvModelInfo();
                srvParam.setAppId(appId);
                // Only models whose catalog is one of these five server kinds contribute test
                // cases.
                List<SrvModelInfo> srvModelList =
                        srvModelInfoDao.querySrvModelInfoList(srvParam,
                                Arrays.asList(SrvModelCatalogEnum.ComponentServer.getCode(),
                                        SrvModelCatalogEnum.TradeServer.getCode(),
                                        SrvModelCatalogEnum.BackServer.getCode(),
                                        SrvModelCatalogEnum.SrvServer.getCode(),
                                        SrvModelCatalogEnum.SdkServer.getCode())
                        );

                //需要分页复制
                for (SrvModelInfo modelInfo : srvModelList) {
                    SrvTestCase caseParam = new SrvTestCase();
                    caseParam.setSrvModelId(modelInfo.getSrvModelId());
                    List<SrvTestCase> testCaseList = srvTestCaseDao.querySrvTestCaseList(caseParam);
                    // Rows read from SQLite are written through the platform connection conn, not
                    // the SQLite one, into the schema-qualified table.
                    batchInsertPage("`allinrdm_db`.srv_test_case", testCaseList, conn);
                }
                closeSqliteConnection(sqliteConn);
            }

        } catch (Exception e) {
            // Any failure in lookup, parsing or copying is logged here and reported as false; the
            // finally block still closes whichever connections were opened.
            logger.error("从sqlite复制测试案例到平台", e);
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
