/*
 * Submits one system and all of its applications to the application market in a single task run.
 * initTask only stores the parameter map. execute reads marketSubsId from that map and creates the
 * system's market record from s_subs_info when none exists. It then runs a MarketSaveDBTask for
 * each application of the system, on the same connection. The first application that fails to init
 * or execute stops the loop and makes the result false. Any exception also yields false, and the
 * connection taken from getConnection is closed in finally.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.lorrevo.allinapaas.design.console.types.MarketType;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasMarketSysinfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasMarketSysinfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfoDao;
import com.lorrevo.allinapaas.portal.console.types.IndustryType;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 保存系统及其全部应用信息到应用市场数据库（公共市场提交）
 *
 * @Classname SysMarketSaveDBTask
 */
public class SysMarketSaveDBTask extends AbstractMarketTask {

    /**
     * Set by initTask. execute reads this map and copies it for each application, so initTask must
     * run first.
     */
    private Map<String, Object> extParam = null;

    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
        this.extParam = extParam;
        return true;
    }

    /**
     * 系统市场信息不存在时按系统信息新建；系统下每个应用按 MarketSaveDBTask 重新录入应用市场。
     */
    @Override
    public boolean execute() {
        boolean flag = true;
        Connection conn = null;
        try {
            String subsId = MapUtils.getString(extParam, "marketSubsId");
            conn = getConnection();
            SSubsInfoDao sSubsInfoDao = new SSubsInfoDao(conn);
            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
            PaasMarketSysinfoDao paasMarketSysinfoDao = new PaasMarketSysinfoDao(conn);

            SSubsInfo sSubsInfo = sSubsInfoDao.querySSubsInfoWithKeys(subsId);
            PaasMarketSysinfo paasMarketSysinfo = paasMarketSysinfoDao.queryPaasMarketSysinfo(subsId);
            if (paasMarketSysinfo == null) {
                //系统市场信息不存在时，加载物料系统的系统信息
                paasMarketSysinfo = new PaasMarketSysinfo();
                // Copies the properties the two types share from the system info into the new
                // record. Id, code and name are then set explicitly, and market and industry types
                // get fixed defaults.
                BeanUtils.copyProperties(paasMarketSysinfo, sSubsInfo);
                paasMarketSysinfo.setSubsId(sSubsInfo.getSubsId());
                paasMarketSysinfo.setSubsCode(sSubsInfo.getSubsCode());
                paasMarketSysinfo.setSubsName(sSubsInfo.getSubsName());
                paasMarketSysinfo.setMarketType(MarketType.Original.getCode());
                paasMarketSysinfo.setIndustryType(IndustryType.ALL.getCode());
                paasMarketSysinfoDao.insertPaasMarketSysinfo(paasMarketSysinfo);
            }
            // A marketSubsCode parameter, when present, replaces the code stored in the market
            // record.
            String subsCode = MapUtils.getString(extParam, "marketSubsCode", paasMarketSysinfo.getSubsCode());

            //系统下全部应用逐个录入应用市场
            List<PaasAppsInfo> appList = paasAppsInfoDao.queryPaasAppsInfoListBySysCode(subsId);
            for (PaasAppsInfo appInfo : appList) {
                // Each application gets its own copy of the parameters, so keys set for one app
                // never reach the next one or extParam itself.
                Map<String, Object> appParam = new HashMap<>(extParam);
                appParam.put("paasAppId", appInfo.getAppId());
                appParam.put("paasSubsId", subsId);
                // Falls back to the application's own system code when both the parameter and the
                // record's code are blank.
                appParam.put("paasSubsCode", StringUtils.defaultIfBlank(subsCode, appInfo.getSubsCode()));
                MarketSaveDBTask appTask = new MarketSaveDBTask();
                // execute is skipped when initTask returns false. Either failure stops the
                // remaining applications.
                if (!appTask.initTask(appParam, conn) || !appTask.execute()) {
                    flag = false;
                    break;
                }
            }
            // The logged count is the full number of applications, even when the loop stopped
            // early.
            logger.info("系统 {} 提交应用市场，应用数 {}", subsId, appList.size());
        } catch (Exception e) {
            logger.error("提交系统信息到应用市场失败", e);
            flag = false;
        } finally {
            if (conn != null) {
                closeConnection(conn);
            }
        }
        return flag;
    }
}
