/*
 * Copies an application's domain model out of SQLite files into the platform database's
 * `allinrdm_db` tables. initTask must run before execute, because it saves the task parameters and
 * loads the market app named by marketAppId, and execute reads both. execute first builds the list
 * of source apps, either from the platform's own market table or from the open API depending on
 * marketSource; a subsystem copy takes every app with the given subsystem id. For each app it
 * opens that app's SQLite file and resolves the app id used inside the file. It then copies
 * folders, tables, indexes, fields, field flags and any dictionary items the platform lacks, all
 * through the platform connection.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.types.AppType;
import com.lorrevo.allinapaas.design.console.types.MarketSource;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictItemInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelFolderInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableFieldDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableIndexDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasMarketAppinfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvFieldFlagDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictItemInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelFolderInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableField;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableIndex;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasMarketAppinfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvFieldFlag;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 从sqlite文件复制领域模型到平台
 */
public class CPSqliteModelTask extends AbstractMarketTask {

	/**
	 * Loaded in initTask and used only for a single-app copy from inside the platform; if it is
	 * null the loop below skips it.
	 */
	private PaasMarketAppinfo appInfo = null;
	/**
	 * Parameters saved by initTask; execute reads marketAppId, subsFlag, marketSource and
	 * marketSubsId from it.
	 */
	private Map<String, Object> extParam = null;

	@Override
	public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
		this.extParam = extParam;
		PaasMarketAppinfoDao paasMarketAppinfoDao = new PaasMarketAppinfoDao(conn);
		// With no marketAppId key, MapUtils.getString returns null and that null id is passed to
		// the lookup.
		appInfo = paasMarketAppinfoDao.queryPaasMarketAppinfo(MapUtils.getString(extParam, "marketAppId"));
		return true;
	}

	@Override
	public boolean execute() {
		boolean flag = true;
		Connection conn = null;
		Connection sqliteConn = null;
		try {
			// Platform connection: it supplies the app list for inside copies and receives every
			// insert, and finally closes it.
			conn = this.getConnection();
			PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);

			String subsFlag = MapUtils.getString(extParam, "subsFlag");
			String marketSource = MapUtils.getString(extParam, "marketSource");
			String subsId = MapUtils.getString(extParam, "marketSubsId");

			List<PaasMarketAppinfo> appInfoList = new ArrayList<>();
			// Any other marketSource, including null, fails this equals test and takes the
			// open-API branch.
			if (StringUtils.equals(marketSource, MarketSource.Inside.getCode())) { // 平台内复制
				if (StringUtils.equals(subsFlag, YesOrNO.YES.getCode())) { // 复制一个子系统下的所有领域模型
					PaasMarketAppinfoDao paasMarketAppinfoDao = new PaasMarketAppinfoDao(conn);
					PaasMarketAppinfo appParam = new PaasMarketAppinfo();
					appParam.setSubsId(subsId);
					List<PaasMarketAppinfo> sysApps = paasMarketAppinfoDao.queryPaasMarketAppinfoList(appParam);
					appInfoList.addAll(sysApps);
				} else { // 复制一个系统下的所有领域模型
					appInfoList.add(appInfo);
				}
			} else { // 平台外复制
				// Base URL of the open API, read from the platform's environment parameters; each
				// branch appends its own endpoint path.
				String apiUrl = paasEnvParamDao.queryByCodeReturnValue("allinpaas.open.api.http.url");

				String respJson = null;
				if (StringUtils.equals(subsFlag, YesOrNO.YES.getCode())) { // 复制一个子系统下的所有领域模型
					PaasMarketAppinfo param = new PaasMarketAppinfo();
					param.setSubsId(subsId);
					respJson = super.requestOpenApi(apiUrl + "/om/paas/market/appinfo/index", param);
					// A blank response ends the task with false before any app is copied; the
					// finally block still closes the platform connection.
					if (StringUtils.isBlank(respJson)) {
						flag = false;
						return flag;
					}
					List<PaasMarketAppinfo> sysApps = JSON.parseArray(respJson, PaasMarketAppinfo.class);
					appInfoList.addAll(sysApps);
				} else { // 复制一个系统下的所有领域模型
					PaasMarketAppinfo param = new PaasMarketAppinfo();
					param.setMarketAppId(MapUtils.getString(extParam, "marketAppId"));
					respJson = super.requestOpenApi(apiUrl + "/om/paas/market/appinfo", param);
					if (StringUtils.isBlank(respJson)) {
						flag = false;
						return flag;
					}
					PaasMarketAppinfo marketApp = JSON.parseObject(respJson, PaasMarketAppinfo.class);
					appInfoList.add(marketApp);
				}
			}

			// Apps whose type code is in this list are skipped below; the list holds only the A10
			// code.
			List<String> typeList = Arrays.asList(new String[] { AppType.A10.getCode() });

			for (PaasMarketAppinfo srcApp : appInfoList) {
				// 业务类组合应用的领域模型由CPSqliteRefCpnTask复制
				if (srcApp == null || typeList.indexOf(srcApp.getAppType()) >= 0) {
					continue;
				}
				// Subscribed or not, each app reads its own file, the copy that pull renumbered for it.
				File sqliteFile = this.getSqliteFile(srcApp);

				// sqliteConn is overwritten for each app and closed at the end of its iteration;
				// if an exception interrupts the loop, finally closes the one still open.
				sqliteConn = this.getSqliteConnection(sqliteFile);

				PaasMarketAppinfoDao keyMapDao = new PaasMarketAppinfoDao(sqliteConn);
				// Every SQLite query below filters on this id taken from the file's key map, not
				// on the market app's own id.
				String appId = keyMapDao.queryKeyMap(srcApp.getAppId());

				if (srcApp != null) {
					// 领域模型包信息表
					ModelFolderInfoDao projectTmPackageDao = new ModelFolderInfoDao(sqliteConn);
					ModelFolderInfo packageParam = new ModelFolderInfo();
					packageParam.setAppId(appId);
					List<ModelFolderInfo> packageList = projectTmPackageDao.queryModelFolderInfo(packageParam);
					batchInsert("`allinrdm_db`.model_folder_info", packageList, conn);

					// 领域模型表
					ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(sqliteConn);
					List<ModelTableInfo> tables = modelTableInfoDao.queryModelTableInfoList(appId);
					batchInsertPage("`allinrdm_db`.model_table_info", tables, conn);

					// 领域模型索引表
					ModelTableIndexDao modelTableIndexDao = new ModelTableIndexDao(sqliteConn);
					List<ModelTableIndex> indexs = modelTableIndexDao.queryModelTableInfos(appId);
					batchInsertPage("`allinrdm_db`.model_table_index", indexs, conn);

					// 领域模型字段
					ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(sqliteConn);
					List<ModelTableField> fields = modelTableFieldDao.queryFieldByAppId(appId);
					batchInsertPage("`allinrdm_db`.model_table_field", fields, conn);

					// 领域模型字段标识
					SrvFieldFlagDao srvFieldFlagDao = new SrvFieldFlagDao(sqliteConn);
					List<SrvFieldFlag> fieldFlags = srvFieldFlagDao.queryFieldFlagByAppId(appId);
					batchInsertPage("`allinrdm_db`.srv_field_flag", fieldFlags, conn);

					// 数据字典
					DictItemInfoDao dictItemInfoDao = new DictItemInfoDao(sqliteConn);
					DictItemInfoDao destDBDictItemInfoDao = new DictItemInfoDao(conn);
					List<DictItemInfo> items = dictItemInfoDao.queryDictItemInfoList(appId);
					// Dictionary items are copied only when the platform lacks them: each item id
					// is looked up on the platform connection first, so existing items are not
					// inserted again. For example, 5 items in the file with 2 already present
					// insert 3. A null or empty list skips the block.
					if(CollectionUtils.isNotEmpty(items)) {
						List<DictItemInfo> needItems = new ArrayList<>(items.size());
						for(DictItemInfo item : items) {
							if(destDBDictItemInfoDao.queryByPk(item.getItemId()) == null) {
								needItems.add(item);
							}
						}
						batchInsertPage("`allinrdm_db`.dict_item_info", needItems,conn);
					}
				}

				this.closeSqliteConnection(sqliteConn);
			}
		} catch (Exception e) {
			// Any failure in the API call, JSON parsing, a query or an insert is logged here and
			// makes the result false.
			logger.error("从sqlite复制领域模型到平台", e);
				flag = false;
		return flag;
	}finally
	{
		if (conn != null) {
			this.closeConnection(conn);
		}
		if (sqliteConn != null) {
			this.closeSqliteConnection(sqliteConn);
		}
	}
		// Reached only when every app was processed without an exception, so the value is still
		// true.
		return flag;
}
}
