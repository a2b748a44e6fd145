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
import com.lorrevo.allinapaas.portal.console.types.IndustryType;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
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

    private Map<String, Object> extParam = null;

    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
        this.extParam = extParam;
        return true;
    }

    /**
     * 系统市场信息不存在时按系统信息新建；系统下每个应用删除原市场应用信息后重新录入，带表和服务数量。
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
            ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(conn);
            SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(conn);
            PaasMarketSysinfoDao paasMarketSysinfoDao = new PaasMarketSysinfoDao(conn);
            PaasMarketAppinfoDao paasMarketAppinfoDao = new PaasMarketAppinfoDao(conn);
            PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);

            SSubsInfo sSubsInfo = sSubsInfoDao.querySSubsInfoWithKeys(subsId);
            PaasMarketSysinfo paasMarketSysinfo = paasMarketSysinfoDao.queryPaasMarketSysinfo(subsId);
            if (paasMarketSysinfo == null) {
                //系统市场信息不存在时，加载物料系统的系统信息
                paasMarketSysinfo = new PaasMarketSysinfo();
                BeanUtils.copyProperties(paasMarketSysinfo, sSubsInfo);
                paasMarketSysinfo.setSubsId(sSubsInfo.getSubsId());
                paasMarketSysinfo.setSubsCode(sSubsInfo.getSubsCode());
                paasMarketSysinfo.setSubsName(sSubsInfo.getSubsName());
                paasMarketSysinfo.setMarketType(MarketType.Original.getCode());
                paasMarketSysinfo.setIndustryType(IndustryType.ALL.getCode());
                paasMarketSysinfoDao.insertPaasMarketSysinfo(paasMarketSysinfo);
            }
            String subsCode = MapUtils.getString(extParam, "marketSubsCode", paasMarketSysinfo.getSubsCode());
            String marketAppGiturl = paasEnvParamDao.queryByCodeReturnValue("git.market.remote.path");
            String today = CurrentDateUtil.getTodayDate();

            //系统下全部应用重新录入应用市场
            List<PaasAppsInfo> appList = paasAppsInfoDao.queryPaasAppsInfoListBySysCode(subsId);
            if (appList == null) {
                appList = Collections.emptyList();
            }
            for (PaasAppsInfo appInfo : appList) {
                paasMarketAppinfoDao.deletePaasMarketAppinfo(appInfo.getAppId(), paasMarketSysinfo.getSubsId());
                PaasMarketAppinfo paasMarketAppinfo = new PaasMarketAppinfo();
                BeanUtils.copyProperties(paasMarketAppinfo, appInfo);
                paasMarketAppinfo.setSubsId(subsId);
                paasMarketAppinfo.setSubsCode(StringUtils.defaultIfBlank(subsCode, appInfo.getSubsCode()));
                paasMarketAppinfo.setSubsName(paasMarketSysinfo.getSubsName());
                int srvI01Count = srvModelInfoDao.countByAppId(appInfo.getAppId(), SrvModelCatalogEnum.SrvServer.getCode());
                int srvA01Count = srvModelInfoDao.countByAppId(appInfo.getAppId(), SrvModelCatalogEnum.ComponentServer.getCode());
                int srvInfCount = srvModelInfoDao.countByAppId(appInfo.getAppId(), SrvModelCatalogEnum.TradeServer.getCode());
                int srvBackCount = srvModelInfoDao.countByAppId(appInfo.getAppId(), SrvModelCatalogEnum.BackServer.getCode());
                paasMarketAppinfo.setAppTableCount(modelTableInfoDao.countByProjectId(appInfo.getAppId()));
                paasMarketAppinfo.setAppIsrvCount(srvI01Count);
                paasMarketAppinfo.setAppOsrvCount(srvA01Count + srvInfCount + srvBackCount);
                paasMarketAppinfo.setAppPublishTime(today);
                paasMarketAppinfo.setMarketType(MarketType.Original.getCode());
                paasMarketAppinfo.setIndustryType(IndustryType.ALL.getCode());
                paasMarketAppinfo.setMarketAppGiturl(marketAppGiturl);
                paasMarketAppinfo.setMarketAppId(UUIDUtil.getUUID());
                paasMarketAppinfoDao.insertPaasMarketAppinfo(paasMarketAppinfo);
            }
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
