/*
 * Installs referenced production services from the market by first working out which market apps
 * are involved. initTask keeps the task parameters and preloads one market app by its marketAppId.
 * It must run before execute, which reads both fields. execute collects the apps either from the
 * local database (inside market, one app or a whole subscription) or from the open API. It reports
 * true unless the API answers blank or a step throws. The platform connection is opened at the
 * start of execute and closed in its finally block.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.types.MarketSource;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasMarketAppinfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasMarketAppinfo;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 安装引用生产服务
 */
public class CPSqliteRefProdTask extends AbstractMarketTask {

    /**
     * Preloaded market app, used when installing from the inside market without a subscription.
     */
    private PaasMarketAppinfo appInfo = null;
    /**
     * Set only by initTask. If execute runs first, MapUtils reads each key from the null map as
     * null.
     */
    private Map<String, Object> extParam = null;

    /**
     * Same parameter handling as the composite service task. Returns true whatever the query
     * finds.
     */
    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
        this.extParam = extParam;
        PaasMarketAppinfoDao paasMarketAppinfoDao = new PaasMarketAppinfoDao(conn);
        appInfo = paasMarketAppinfoDao.queryPaasMarketAppinfo(MapUtils.getString(extParam, "marketAppId"));
        return true;
    }

    /**
     * Builds the market app list by the same rules as the composite service task. Returns false on
     * a blank API response or an exception.
     */
    @Override
    public boolean execute() {
        boolean flag = true;
        Connection conn = null;
        Connection sqliteConn = null;
        try {
            conn = this.getConnection();
            PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
            // An absent subsFlag or marketSource yields null, which selects the remote branch and
            // the single-app request.
            String subsFlag = MapUtils.getString(extParam, "subsFlag");
            String marketSource = MapUtils.getString(extParam, "marketSource");
            String subsId = MapUtils.getString(extParam, "marketSubsId");

            List<PaasMarketAppinfo> appInfoList = new ArrayList<>();
            // Only an exact match with the inside source code reads local records. Every other
            // value, null included, goes through the open API, whose base URL is the
            // allinpaas.open.api.http.url environment parameter.
            if (StringUtils.equals(marketSource, MarketSource.Inside.getCode())) {
                //判定根据市场应用，还是市场定阅ID创建的应用
                if (StringUtils.equals(subsFlag, YesOrNO.YES.getCode())) {
                    PaasMarketAppinfoDao paasMarketAppinfoDao = new PaasMarketAppinfoDao(conn);
                    PaasMarketAppinfo appParam = new PaasMarketAppinfo();
                    appParam.setSubsId(subsId);
                    List<PaasMarketAppinfo> sysApps = paasMarketAppinfoDao.queryPaasMarketAppinfoList(appParam);
                    appInfoList.addAll(sysApps);
                } else {
                    // No query here: the app comes from the record initTask loaded.
                    appInfoList.add(appInfo);
                }
            } else {
                //远程请求原平台获取数据
                String apiUrl = paasEnvParamDao.queryByCodeReturnValue("allinpaas.open.api.http.url");
                // Subscription mode sends the subsId to the index endpoint, which answers with a
                // JSON array. Otherwise the marketAppId goes to the single-app endpoint, which
                // answers with one object.
                if (StringUtils.equals(subsFlag, YesOrNO.YES.getCode())) {
                    PaasMarketAppinfo param = new PaasMarketAppinfo();
                    param.setSubsId(subsId);
                    String respJson = requestOpenApi(apiUrl + "/om/paas/market/appinfo/index", param);
                    // A blank response returns false at once. The finally block still closes the
                    // platform connection.
                    if (StringUtils.isBlank(respJson)) {
                        flag = false;
                        return flag;
                    }
                    List<PaasMarketAppinfo> sysApps = JSON.parseArray(respJson, PaasMarketAppinfo.class);
                    appInfoList.addAll(sysApps);
                } else {
                    PaasMarketAppinfo param = new PaasMarketAppinfo();
                    param.setMarketAppId(MapUtils.getString(extParam, "marketAppId"));
                    String respJson = requestOpenApi(apiUrl + "/om/paas/market/appinfo", param);
                    if (StringUtils.isBlank(respJson)) {
                        flag = false;
                        return flag;
                    }
                    PaasMarketAppinfo marketApp = JSON.parseObject(respJson, PaasMarketAppinfo.class);
                    appInfoList.add(marketApp);
                }
            }
        } catch (Exception e) {
            // Failures are logged and turned into a false result rather than thrown.
            logger.error("从sqlite复制组合服务到平台", e);
            flag = false;
        } finally {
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
