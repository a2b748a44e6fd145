/*
 * Resolves one market app record, either the row stored by initTask or a copy fetched as JSON from
 * the open platform, then opens that app's sqlite file and looks up the source app id in its key
 * map. initTask must run before execute, because it stores the parameters and the market row that
 * execute reads. The platform connection is opened once per run, while the sqlite connection is
 * opened and closed inside the loop. A blank open-platform reply or any exception makes execute
 * return false, and the finally block closes whatever connections are still held.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.types.MarketSource;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasMarketAppinfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasMarketAppinfo;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 数据复制
 *
 */
public class CPNSqliteCpDataTask extends AbstractMarketTask {

    /**
     * Row for extParam's marketAppId, read through the platform connection in initTask; execute
     * uses it only when the source is Inside.
     */
    private PaasMarketAppinfo appInfo = null;
    /**
     * Set in initTask; execute reads marketSource and marketAppId from it.
     */
    private Map<String, Object> extParam = null;

    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
        this.extParam = extParam;
        PaasMarketAppinfoDao paasMarketAppinfoDao = new PaasMarketAppinfoDao(conn);
        appInfo = paasMarketAppinfoDao.queryPaasMarketAppinfo(MapUtils.getString(extParam, "marketAppId"));
        return true;
    }

    @Override
    public boolean execute() {
        boolean flag = true;
        Connection conn = null;
        Connection sqliteConn = null;
        try{
            conn = getConnection();
            PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
            String marketSource = MapUtils.getString(extParam, "marketSource");
            List<PaasMarketAppinfo> appInfoList = new ArrayList<>();
            // Same source choice as the service copy task: Inside reuses the initTask row, and
            // anything else is fetched from the open platform.
            if(StringUtils.equals(marketSource, MarketSource.Inside.getCode())){
                appInfoList.add(appInfo);
            }else{
                //从开放平台获取env
                String apiUrl = paasEnvParamDao.queryByCodeReturnValue("allinpaas.open.api.http.url");
                PaasMarketAppinfo param = new PaasMarketAppinfo();
                param.setMarketAppId(MapUtils.getString(extParam, "marketAppId"));
                // Only a blank reply counts as failure here; a non-blank body that fastjson cannot
                // parse throws, which the catch block turns into false.
                String respJson = requestOpenApi(apiUrl + "/om/paas/market/appinfo", param);
                if(StringUtils.isBlank(respJson)){
                    return flag = false;
                }
                PaasMarketAppinfo marketApp = JSON.parseObject(respJson, PaasMarketAppinfo.class);
                appInfoList.add(marketApp);
            }

            // Exactly one app is added in either branch, so this loop runs once per execute.
            for(PaasMarketAppinfo srcApp : appInfoList){
                File sqliteFile = getSqliteFile(srcApp);
                sqliteConn = getSqliteConnection(sqliteFile);

                PaasMarketAppinfoDao keyMapDao = new PaasMarketAppinfoDao(sqliteConn);
                keyMapDao.queryKeyMap(srcApp.getAppId());
                // Closed on each pass, so only the current app's file is open at a time. The
                // finally block closes whatever connection sqliteConn last held.
                closeSqliteConnection(sqliteConn);
            }

        }catch (Exception e){
            logger.error("从sqlite复制组件数据到平台失败", e);
            flag = false;
        }finally {
            if(conn != null){
                closeConnection(conn);
            }
            if(sqliteConn != null){
                closeSqliteConnection(sqliteConn);
            }
        }
        return flag;
    }
}
