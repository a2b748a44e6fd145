/*
 * Copies composite services out of SQLite files into the platform database's `allinrdm_db` tables,
 * choosing its source apps by the same rules as the domain model task. initTask must run first, to
 * store the parameters and the market app named by marketAppId. execute gathers the source apps
 * from the platform or the open API. For each app it opens the app's SQLite file, resolves the
 * in-file app id, and copies the service models of three catalogs along with the app's service
 * packages. For every copied service model it then copies inout definitions, arrangement sections,
 * tables and variables, evaluation isrv and var rows with their eval functions, conditions and
 * validation rules.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.types.MarketSource;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvArrangeSectionDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvArrangeTableDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvArrangeVarDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvEvalIsrvDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvEvalVarDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasMarketAppinfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvEvalFuncDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelConditionDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInoutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelPackageDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelValidateDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeSection;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeTable;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeVar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvEvalIsrv;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvEvalVar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasMarketAppinfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelCondition;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelPackage;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelValidate;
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
 * 从sqlite文件复制组合服务到平台
 */
public class CPSqliteOsrvTask extends AbstractMarketTask {

	/**
	 * Loaded in initTask and used as the only source app when a single app is copied from inside
	 * the platform.
	 */
	private PaasMarketAppinfo appInfo = null;
	/**
	 * Parameters saved by initTask; execute reads subsFlag, marketSource, marketSubsId and
	 * marketAppId from it.
	 */
	private Map<String, Object> extParam = null;

	@Override
	public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
		this.extParam = extParam;

		PaasMarketAppinfoDao paasMarketAppinfoDao = new PaasMarketAppinfoDao(conn);
		// With no marketAppId key, MapUtils.getString yields null and that null id is passed to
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
			// Platform connection: it supplies inside app lists and environment parameters and
			// receives every insert; finally closes it.
			conn = this.getConnection();
			PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);

			String subsFlag = MapUtils.getString(extParam, "subsFlag");
			String marketSource = MapUtils.getString(extParam, "marketSource");
			String subsId = MapUtils.getString(extParam, "marketSubsId");

			List<PaasMarketAppinfo> appInfoList = new ArrayList<>();
			// A null or any other marketSource fails this test and goes to the open-API branch.
			if (StringUtils.equals(marketSource, MarketSource.Inside.getCode())) { // 平台内复制
				if (StringUtils.equals(subsFlag, YesOrNO.YES.getCode())) { // 复制一个子系统下的所有组合服务
					PaasMarketAppinfoDao paasMarketAppinfoDao = new PaasMarketAppinfoDao(conn);
					PaasMarketAppinfo appParam = new PaasMarketAppinfo();
					appParam.setSubsId(subsId);
					List<PaasMarketAppinfo> sysApps = paasMarketAppinfoDao.queryPaasMarketAppinfoList(appParam);
					// Every market app with the given subsystem id is copied; unlike the domain
					// model task, no app type is skipped here.
					appInfoList.addAll(sysApps);
				} else { // 复制一个系统下的所有组合服务
					appInfoList.add(appInfo);
				}
			} else { // 平台外复制
				String apiUrl = paasEnvParamDao.queryByCodeReturnValue("allinpaas.open.api.http.url");

				String respJson = null;
				if (StringUtils.equals(subsFlag, YesOrNO.YES.getCode())) { // 复制一个子系统下的所有组合服务
					PaasMarketAppinfo param = new PaasMarketAppinfo();
					param.setSubsId(subsId);
					// Subsystem copies ask the index endpoint for a JSON array of apps; single-app
					// copies ask the appinfo endpoint for one JSON object.
					respJson = super.requestOpenApi(apiUrl + "/om/paas/market/appinfo/index", param);
					if (StringUtils.isBlank(respJson)) {
						flag = false;
						return flag;
					}
					List<PaasMarketAppinfo> sysApps = JSON.parseArray(respJson, PaasMarketAppinfo.class);
					appInfoList.addAll(sysApps);
				} else { // 复制一个系统下的所有组合服务
					PaasMarketAppinfo param = new PaasMarketAppinfo();
					param.setMarketAppId(MapUtils.getString(extParam, "marketAppId"));
					respJson = super.requestOpenApi(apiUrl + "/om/paas/market/appinfo", param);
					// A blank response returns false at once with nothing copied; the finally
					// block still closes the platform connection.
					if (StringUtils.isBlank(respJson)) {
						flag = false;
						return flag;
					}
					PaasMarketAppinfo marketApp = JSON.parseObject(respJson, PaasMarketAppinfo.class);
					appInfoList.add(marketApp);
				}
			}

			// Each app gets its own SQLite connection, opened here and closed at the end of the
			// iteration; finally closes the one still open if an exception breaks out of the loop.
			for (PaasMarketAppinfo srcApp : appInfoList) {
				// Subscribed or not, each app reads its own file, the copy that pull renumbered for it.
				File sqliteFile = this.getSqliteFile(srcApp);

				sqliteConn = this.getSqliteConnection(sqliteFile);

				PaasMarketAppinfoDao keyMapDao = new PaasMarketAppinfoDao(sqliteConn);
				// Every SQLite query for this app filters on this id from the file's key map
				// rather than on srcApp's own id.
				String appId = keyMapDao.queryKeyMap(srcApp.getAppId());

				// Each DAO in this block reads from the SQLite file; rows reach the platform only
				// through batchInsertPage on conn.
				SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(sqliteConn);
				SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(sqliteConn);
				SrvModelPackageDao srvModelPackageDao = new SrvModelPackageDao(sqliteConn);
				OsrvArrangeSectionDao osrvArrangeSectionDao = new OsrvArrangeSectionDao(sqliteConn);
				OsrvArrangeTableDao osrvArrangeTableDao = new OsrvArrangeTableDao(sqliteConn);
				OsrvArrangeVarDao osrvArrangeVarDao = new OsrvArrangeVarDao(sqliteConn);
				OsrvEvalIsrvDao osrvEvalIsrvDao = new OsrvEvalIsrvDao(sqliteConn);
				OsrvEvalVarDao osrvEvalVarDao = new OsrvEvalVarDao(sqliteConn);
				SrvEvalFuncDao srvEvalFuncDao = new SrvEvalFuncDao(sqliteConn);
				SrvModelConditionDao srvModelConditionDao = new SrvModelConditionDao(sqliteConn);
				SrvModelValidateDao srvModelValidateDao = new SrvModelValidateDao(sqliteConn);

				//复制组合服务
				SrvModelInfo srvParam = new SrvModelInfo();
				srvParam.setAppId(appId);
				// Only component, trade and back service models are selected; models of other
				// catalogs in the file are left out, and the child rows below are copied only for
				// the selected models.
				List<SrvModelInfo> srvModelList = srvModelInfoDao.querySrvModelInfoList(srvParam
						, Arrays.asList(new String[] { SrvModelCatalogEnum.ComponentServer.getCode()
								, SrvModelCatalogEnum.TradeServer.getCode(), SrvModelCatalogEnum.BackServer.getCode() }));
				batchInsertPage("`allinrdm_db`.srv_model_info", srvModelList, conn);
				//复制服务类别
				SrvModelPackage srvModelPackage = new SrvModelPackage();
				srvModelPackage.setAppId(appId);
				List<SrvModelPackage> packageList = srvModelPackageDao.querySrvModelPackageList(srvModelPackage);
				// Packages are copied by app id alone, whatever service models were selected.
				batchInsertPage("`allinrdm_db`.srv_model_package", packageList, conn);
				// Each selected model runs one query per child table, eight in all, plus two eval
				// function copies. An app with 20 models therefore makes 160 child queries on the
				// SQLite file.
				for(SrvModelInfo modelInfo : srvModelList) {
					//复制srv_model_inout
					SrvModelInout inoutParam = new SrvModelInout();
					inoutParam.setSrvModelId(modelInfo.getSrvModelId());
					List<SrvModelInout> inoutList = srvModelInoutDao.querySrvModelInoutList(inoutParam);
					batchInsertPage("`allinrdm_db`.srv_model_inout", inoutList, conn);

					//复制osrv_arrange_section
					OsrvArrangeSection osrvArrangeSection = new OsrvArrangeSection();
					osrvArrangeSection.setAppId(modelInfo.getAppId());
					osrvArrangeSection.setSrvModelId(modelInfo.getSrvModelId());
					// Sections are the only child filtered by both the model's app id and its
					// service model id; the other children use the service model id alone.
					List<OsrvArrangeSection> sectionList = osrvArrangeSectionDao.queryOsrvArrangeTableList(osrvArrangeSection);
					batchInsertPage("`allinrdm_db`.osrv_arrange_section", sectionList, conn);

					//复制osrv_arrange_table
					OsrvArrangeTable osrvArrangeTable = new OsrvArrangeTable();
					osrvArrangeTable.setSrvModelId(modelInfo.getSrvModelId());
					List<OsrvArrangeTable> tableList = osrvArrangeTableDao.queryOsrvArrangeTableList(osrvArrangeTable);
					batchInsertPage("`allinrdm_db`.osrv_arrange_table", tableList, conn);

					//复制osrv_arrange_var
					OsrvArrangeVar osrvArrangeVar = new OsrvArrangeVar();
					osrvArrangeVar.setSrvModelId(modelInfo.getSrvModelId());
					List<OsrvArrangeVar> varList = osrvArrangeVarDao.queryOsrvArrangeVarList(osrvArrangeVar);
					batchInsertPage("`allinrdm_db`.osrv_arrange_var", varList, conn);

					//复制osrv_eval_isrv
					OsrvEvalIsrv osrvEvalIsrv = new OsrvEvalIsrv();
					osrvEvalIsrv.setSrvModelId(modelInfo.getSrvModelId());
					List<OsrvEvalIsrv> evalIsrvList = osrvEvalIsrvDao.queryOsrvEvalIsrvList(osrvEvalIsrv);
					batchInsertPage("`allinrdm_db`.osrv_eval_isrv", evalIsrvList, conn);
					//复制srv_eval_func
					cpSrvEvalFunc(modelInfo.getSrvModelId(), OsrvEvalIsrv.class, srvEvalFuncDao,conn);

					//复制osrv_eval_var
					OsrvEvalVar osrvEvalVar = new OsrvEvalVar();
					osrvEvalVar.setSrvModelId(modelInfo.getSrvModelId());
					List<OsrvEvalVar> evalVarList = osrvEvalVarDao.queryOsrvEvalVarList(osrvEvalVar);
					batchInsertPage("`allinrdm_db`.osrv_eval_var", evalVarList, conn);
					//复制srv_eval_func
					cpSrvEvalFunc(modelInfo.getSrvModelId(), OsrvEvalVar.class ,srvEvalFuncDao ,conn);

					//复制srv_model_condition
					SrvModelCondition srvCondParam = new SrvModelCondition();
					srvCondParam.setSrvModelId(modelInfo.getSrvModelId());
					List<SrvModelCondition> srvCondList = srvModelConditionDao.querySrvModelConditionList(srvCondParam);
					// Conditions are filtered by the service model id, the same key the validation
					// rules below use.
					batchInsertPage("`allinrdm_db`.srv_model_condition", srvCondList, conn);

					//复制srv_model_validate
					SrvModelValidate isrvValidateRule = new SrvModelValidate();
					isrvValidateRule.setSrvModelId(modelInfo.getSrvModelId());
					List<SrvModelValidate> validateRuleList = srvModelValidateDao.queryIsrvValidateRuleList(isrvValidateRule);
					batchInsertPage("`allinrdm_db`.srv_model_validate", validateRuleList, conn);
				}

				// Closing inside the loop means only one SQLite file is open at a time.
				this.closeSqliteConnection(sqliteConn);
			}
		} catch (Exception e) {
			// Any exception from an API call, parsing, a query or an insert is logged and reported
			// as false; this early return still runs the finally block.
			logger.error("从sqlite复制组合服务到平台", e);
			flag = false;
			return flag;
		} finally {
			if (conn != null) {
				this.closeConnection(conn);
			}
			if (sqliteConn != null) {
				this.closeSqliteConnection(sqliteConn);
			}
		}
		// Reached only when every app was copied without an exception, so this returns true.
		return flag;
	}
}
