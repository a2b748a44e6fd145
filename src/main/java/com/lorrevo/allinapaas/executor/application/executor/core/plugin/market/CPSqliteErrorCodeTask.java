/*
 * Copies error-code rows for one or more market apps from each app's sqlite file into
 * `allinrdm_db`.srv_error_mapping on a platform connection. initTask has to run before execute,
 * because execute reads the parameters and the app row that initTask stores. execute first builds
 * the app list, from the platform table for an inside source or from the open API for any other
 * source. For each app it then resolves the app id through the sqlite key map, reads the error
 * rows and batch-inserts them. It returns false on a blank API reply or any exception, and true
 * otherwise.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.types.MarketSource;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasMarketAppinfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvErrorMappingDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasMarketAppinfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvErrorMapping;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Copies error-code rows from a market app's sqlite file into the platform's srv_error_mapping
 * table.
 */
public class CPSqliteErrorCodeTask extends AbstractMarketTask {
	/**
	 * Loaded in initTask through the connection passed to it; execute reads it only for an inside
	 * source that is not subscribed.
	 */
	private PaasMarketAppinfo appInfo = null;
	/**
	 * Kept from initTask; execute reads subsFlag, marketSource, marketSubsId and marketAppId from
	 * it, and MapUtils.getString gives null for a missing key.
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
		Connection conn = null, sqliteConn = null;
		try {
			// A new connection from getConnection, separate from the one initTask received; it
			// serves both the app reads and the inserts and is closed in finally.
			conn = getConnection();
			PaasEnvParamDao epDao = new PaasEnvParamDao(conn);
			String subsFlag = MapUtils.getString(extParam, "subsFlag");//是否订阅
			String marketSource = MapUtils.getString(extParam, "marketSource");
			String subsId = MapUtils.getString(extParam, "marketSubsId");
			List<PaasMarketAppinfo> appInfoList = new ArrayList<PaasMarketAppinfo>();
			// Any marketSource other than the inside code, null included, takes the open API
			// branch below.
			if(StringUtils.equals(marketSource, MarketSource.Inside.getCode())){
				// Subscribed: every app row carrying the subscription id is copied; otherwise only
				// the single app loaded in initTask.
				if (StringUtils.equals(subsFlag, YesOrNO.YES.getCode())) {
					PaasMarketAppinfoDao paasMarketAppinfoDao = new PaasMarketAppinfoDao(conn);
					PaasMarketAppinfo appParam = new PaasMarketAppinfo();
					appParam.setSubsId(subsId);
					List<PaasMarketAppinfo> sysApps = paasMarketAppinfoDao.queryPaasMarketAppinfoList(appParam);
					appInfoList.addAll(sysApps);
				} else {
					appInfoList.add(appInfo);
				}
			} else {
				// The open API base URL is an environment parameter, and both endpoints below are
				// appended to it.
				String apiUrl = epDao.queryByCodeReturnValue("allinpaas.open.api.http.url");
				if (StringUtils.equals(subsFlag, YesOrNO.YES.getCode())) {
					PaasMarketAppinfo param = new PaasMarketAppinfo();
					param.setSubsId(subsId);
					String respJson =  requestOpenApi(apiUrl +"/om/paas/market/appinfo/index", param);
					// A blank reply ends the task with false; the finally block still runs on this
					// return and closes conn.
					if(StringUtils.isBlank(respJson)){
						flag = false;
						return flag;
					}
					List<PaasMarketAppinfo> sysApps = JSON.parseArray(respJson, PaasMarketAppinfo.class);
					appInfoList.addAll(sysApps);
				} else {
					PaasMarketAppinfo param = new PaasMarketAppinfo();
					param.setMarketAppId(MapUtils.getString(extParam, "marketAppId"));
					String respJson =  requestOpenApi(apiUrl + "/om/paas/market/appinfo", param);
					if(StringUtils.isBlank(respJson)){
						flag = false;
						return flag;
					}
					PaasMarketAppinfo marketApp = JSON.parseObject(respJson, PaasMarketAppinfo.class);
					appInfoList.add(marketApp);
				}
			}
			for(PaasMarketAppinfo srcApp : appInfoList){
				// Subscribed or not, each app reads its own file, the copy that pull renumbered for it.
				File sqliteFile = getSqliteFile(srcApp);
				sqliteConn = getSqliteConnection(sqliteFile);
				PaasMarketAppinfoDao keyMapDao = new PaasMarketAppinfoDao(sqliteConn);
				// The id found in the sqlite key map, not srcApp.getAppId() itself, is what
				// selects the error rows.
				String appId = keyMapDao.queryKeyMap(srcApp.getAppId());
				SrvErrorMappingDao srvErrorMappingDao = new SrvErrorMappingDao(sqliteConn);
				List<SrvErrorMapping> errorList = srvErrorMappingDao.queryDictErrorInfoList(appId);
				batchInsertPage("`allinrdm_db`.srv_error_mapping", errorList, conn);
				// Closed per app so the next iteration can open the next app's file.
				closeSqliteConnection(sqliteConn);
			}
		} catch (Exception e) {
			// Any exception, for any app, stops the remaining apps and makes the task return
			// false.
			logger.error("从sqlite复制错误码到平台", e);
			flag = false;
			return flag;
		} finally {
			if (conn != null)
				closeConnection(conn);
			if(sqliteConn != null)
				closeSqliteConnection(sqliteConn);
		}
		return flag;
	}

}
