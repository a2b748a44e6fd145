/*
 * Records the application in the market tables of the platform database. It makes sure a market
 * system record exists for the "paasSubsId" parameter, creating one from the subsystem record when
 * absent. It then deletes the application's existing market entry for that system and inserts a
 * new entry built from the application record plus table and service counts, the publish date,
 * default market and industry types, the market git URL and a fresh UUID. Any exception is logged
 * and makes execute return false.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.lorrevo.allinapaas.design.console.types.MarketType;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasMarketAppinfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasMarketSysinfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasMarketAppinfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasMarketSysinfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfoDao;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;
import com.lorrevo.allinapaas.portal.console.types.IndustryType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.MapUtils;

/**
 * 保存应用信息到应用市场数据库
 *
 * @Classname MarketSaveDBTask
 */
public class MarketSaveDBTask extends AbstractMarketTask {

    //项目信息
    private PaasAppsInfo appInfo = null;

    private Map<String, Object>  extParam = null;

    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
        this.extParam = extParam;
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        appInfo = paasAppsInfoDao.queryByAppId(MapUtils.getString(extParam, "paasAppId"));
        return true;
    }

    @Override
    public boolean execute() {
        boolean flag = true;
        Connection conn = null;
        try {
            String subsId = MapUtils.getString(extParam, "paasSubsId");
            String subsCode = MapUtils.getString(extParam, "paasSubsCode");
            //查询应用的表和服务属性信息
            conn = getConnection();
            SSubsInfoDao sSubsInfoDao = new SSubsInfoDao(conn);
            ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(conn);
            SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(conn);
            PaasMarketSysinfoDao paasMarketSysinfoDao = new PaasMarketSysinfoDao(conn);
            PaasMarketAppinfoDao paasMarketAppinfoDao = new PaasMarketAppinfoDao(conn);
            PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
            PaasMarketAppinfo paasMarketAppinfo = new PaasMarketAppinfo();
            // BeanUtils.copyProperties(dest, orig) copies the properties with matching names from
            // the application record into the market entry; the setters below then override
            // specific fields.
            BeanUtils.copyProperties(paasMarketAppinfo, appInfo);
            // The subsystem record is used only when no market system record exists yet.
            SSubsInfo sSubsInfo = sSubsInfoDao.querySSubsInfoWithKeys(subsId);
            PaasMarketSysinfo paasMarketSysinfo = paasMarketSysinfoDao.queryPaasMarketSysinfo(subsId);
            if(paasMarketSysinfo == null) {
                //系统市场信息不存在时，加载物料系统的系统信息
                paasMarketSysinfo = new PaasMarketSysinfo();
                // If the subsystem lookup returned null, copyProperties throws
                // IllegalArgumentException and the task returns false.
                BeanUtils.copyProperties(paasMarketSysinfo, sSubsInfo);
                // Id, code and name are set explicitly after the bulk copy, so these values hold
                // whatever the copy matched.
                paasMarketSysinfo.setSubsId(sSubsInfo.getSubsId());
                paasMarketSysinfo.setSubsCode(sSubsInfo.getSubsCode());
                paasMarketSysinfo.setSubsName(sSubsInfo.getSubsName());
                paasMarketSysinfo.setMarketType(MarketType.Original.getCode());
                paasMarketSysinfo.setIndustryType(IndustryType.ALL.getCode());
                paasMarketSysinfoDao.insertPaasMarketSysinfo(paasMarketSysinfo);
            }
            //清除原来的市场应用信息，重新进行录入
            paasMarketAppinfoDao.deletePaasMarketAppinfo(appInfo.getAppId(), paasMarketSysinfo.getSubsId());
            // Subsystem id and code come from the task parameters, while the name comes from the
            // market system record.
            paasMarketAppinfo.setSubsId(subsId);
            paasMarketAppinfo.setSubsCode(subsCode);
            paasMarketAppinfo.setSubsName(paasMarketSysinfo.getSubsName());
            int modelCount = modelTableInfoDao.countByProjectId(appInfo.getAppId());
            // SrvServer services are counted alone as the application's isrv count; the other
            // three catalogs are summed into the osrv count below.
            int srvI01Count = srvModelInfoDao.countByAppId(appInfo.getAppId(), SrvModelCatalogEnum.SrvServer.getCode());
            int srvA01Count = srvModelInfoDao.countByAppId(appInfo.getAppId(), SrvModelCatalogEnum.ComponentServer.getCode());
            int srvInfCount = srvModelInfoDao.countByAppId(appInfo.getAppId(), SrvModelCatalogEnum.TradeServer.getCode());
            int srvBackCount = srvModelInfoDao.countByAppId(appInfo.getAppId(), SrvModelCatalogEnum.BackServer.getCode());
            String today = CurrentDateUtil.getTodayDate();
            paasMarketAppinfo.setAppTableCount(modelCount);
            paasMarketAppinfo.setAppIsrvCount(srvI01Count);
            // Example: 2 component, 3 trade and 1 back service give an osrv count of 6.
            paasMarketAppinfo.setAppOsrvCount(srvA01Count+srvInfCount+srvBackCount);
            // The publish time is today's date as formatted by CurrentDateUtil.
            paasMarketAppinfo.setAppPublishTime(today);
            //设置应用市场类型，初始化为原始市场
            paasMarketAppinfo.setMarketType(MarketType.Original.getCode());
            //设置应用行业类型，初始化为全行业市场
            paasMarketAppinfo.setIndustryType(IndustryType.ALL.getCode());
            //配置git远程地址
            String marketAppGiturl = paasEnvParamDao.queryByCodeReturnValue("git.market.remote.path");
            paasMarketAppinfo.setMarketAppGiturl(marketAppGiturl);
            // A new UUID is generated on each run, so republishing replaces the deleted entry with
            // one that has a different market app id.
            paasMarketAppinfo.setMarketAppId(UUIDUtil.getUUID());
            paasMarketAppinfoDao.insertPaasMarketAppinfo(paasMarketAppinfo);
        } catch (Exception e) {
            logger.error("提交应用信息到应用市场失败", e);
            flag = false;
        } finally {
            if(conn != null) {
                closeConnection(conn);
            }
        }
        return flag;
    }
}
