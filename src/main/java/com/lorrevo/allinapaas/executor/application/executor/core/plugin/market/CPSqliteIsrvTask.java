/*
 * Copies service models of catalog SrvServer, together with their dependent rows, for one or more
 * market apps from each app's sqlite file into `allinrdm_db` tables on a platform connection.
 * initTask has to run first: it keeps extParam and loads the app row named by marketAppId, which
 * is used only for an inside source that is not subscribed. execute resolves the app list from the
 * platform table or the open API. For each app it maps the id through the sqlite key map, copies
 * the matching srv_model_info rows, then copies ten child tables for every copied model, keyed by
 * srvModelId. It returns false on a blank API reply or any exception.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.types.MarketSource;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.IsrvEvalInsertDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.IsrvEvalOutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.IsrvEvalUpdateDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.IsrvSqlCondDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.IsrvSqlInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasMarketAppinfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvEvalFuncDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelConditionDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelExpressionDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelExpvarDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInoutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelValidateDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.IsrvEvalInsert;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.IsrvEvalOut;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.IsrvEvalUpdate;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.IsrvSqlCond;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.IsrvSqlInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasMarketAppinfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelCondition;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelExpression;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelExpvar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelValidate;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class CPSqliteIsrvTask extends AbstractMarketTask {
	/**
	 * Set in initTask through the caller's connection; execute reads it only in the inside,
	 * unsubscribed branch.
	 */
	private PaasMarketAppinfo appInfo = null;
	/**
	 * Kept from initTask; each key execute reads from it comes back as null from
	 * MapUtils.getString when absent.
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
			// Obtained separately from initTask's connection; it is used for the platform reads
			// and for every insert, and is closed in finally.
			conn = getConnection();
			String subsFlag = MapUtils.getString(extParam, "subsFlag");//是否订阅
			String marketSource = MapUtils.getString(extParam, "marketSource");
			String subsId = MapUtils.getString(extParam, "marketSubsId");
			PaasEnvParamDao epDao = new PaasEnvParamDao(conn);
			List<PaasMarketAppinfo> appInfoList = new ArrayList<PaasMarketAppinfo>();
			// An inside source reads app rows from the platform's own table; any other value,
			// including null, goes to the open API.
			if(StringUtils.equals(marketSource, MarketSource.Inside.getCode())){
				// Subscribed: all app rows sharing the subscription id; otherwise the one app
				// loaded in initTask.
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
				// Base URL of the open API, kept as an environment parameter; the index and
				// single-app endpoints are appended to it.
				String apiUrl = epDao.queryByCodeReturnValue("allinpaas.open.api.http.url");
				if (StringUtils.equals(subsFlag, YesOrNO.YES.getCode())) {
					PaasMarketAppinfo param = new PaasMarketAppinfo();
					param.setSubsId(subsId);
					String respJson =  requestOpenApi(apiUrl +"/om/paas/market/appinfo/index", param);
					// A blank reply returns false at once; the finally block still closes conn on
					// this path.
					if(StringUtils.isBlank(respJson)){
						flag = false;
						return flag;
					}
					// Here the reply is parsed as an array of app rows, while the unsubscribed
					// call below parses its reply as a single object.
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
				// The key-map result, not srcApp.getAppId(), is the app id used to select models
				// from this file.
				String appId = keyMapDao.queryKeyMap(srcApp.getAppId());

				SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(sqliteConn);
				SrvModelInfo srvParam = new SrvModelInfo();
				srvParam.setAppId(appId);
				// Only models with the SrvServer catalog code are read, and the inner loop walks
				// only this list, so models of other catalogs and their child rows are not copied.
				srvParam.setSrvModelCatalog(SrvModelCatalogEnum.SrvServer.getCode());
				List<SrvModelInfo> srvModelList = srvModelInfoDao.querySrvModelInfoList(srvParam);
				// Parent model rows are inserted before the loop that copies their child rows.
				batchInsertPage("`allinrdm_db`.srv_model_info", srvModelList, conn);

				// These DAOs are built once per app on that app's sqlite connection and reused for
				// every model of that app.
				SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(sqliteConn);
				IsrvEvalInsertDao isrvEvalInsertDao = new IsrvEvalInsertDao(sqliteConn);
				IsrvEvalOutDao isrvEvalOutDao = new IsrvEvalOutDao(sqliteConn);
				IsrvEvalUpdateDao isrvEvalUpdateDao = new IsrvEvalUpdateDao(sqliteConn);
				IsrvSqlCondDao isrvSqlCondDao = new IsrvSqlCondDao(sqliteConn);
				IsrvSqlInfoDao isrvSqlInfoDao = new IsrvSqlInfoDao(sqliteConn);
				SrvModelConditionDao srvModelConditionDao = new SrvModelConditionDao(sqliteConn);
				SrvModelValidateDao srvModelValidateDao = new SrvModelValidateDao(sqliteConn);
				SrvEvalFuncDao srvEvalFuncDao = new SrvEvalFuncDao(sqliteConn);
				SrvModelExpressionDao srvModelExpressionDao = new SrvModelExpressionDao(sqliteConn);
				SrvModelExpvarDao srvModelExpvarDao = new SrvModelExpvarDao(sqliteConn);

				// Each child query filters only by srvModelId; for example, two models with three
				// inout rows each give two queries and two batchInsertPage calls of three rows
				// each into srv_model_inout.
				for(SrvModelInfo modelInfo : srvModelList){
					SrvModelInout inoutParam = new SrvModelInout();
					inoutParam.setSrvModelId(modelInfo.getSrvModelId());
					List<SrvModelInout>  inoutList = srvModelInoutDao.querySrvModelInoutList(inoutParam);
					batchInsertPage("`allinrdm_db`.srv_model_inout", inoutList, conn);

					IsrvEvalInsert insertParam = new IsrvEvalInsert();
					insertParam.setSrvModelId(modelInfo.getSrvModelId());
					List<IsrvEvalInsert> insertList = isrvEvalInsertDao.queryIsrvEvalInsertList(insertParam);
					batchInsertPage("`allinrdm_db`.isrv_eval_insert", insertList, conn);
					// cpSrvEvalFunc gets the model id, the class of the rows just copied, the
					// sqlite function DAO and the platform connection; it follows the eval insert,
					// eval out, eval update and sql cond tables only.
					cpSrvEvalFunc(modelInfo.getSrvModelId(), IsrvEvalInsert.class, srvEvalFuncDao, conn);

					IsrvEvalOut isrvEvalOut = new IsrvEvalOut();
					isrvEvalOut.setSrvModelId(modelInfo.getSrvModelId());
					List<IsrvEvalOut> outList = isrvEvalOutDao.queryIsrvEvalOutList(isrvEvalOut);
					batchInsertPage("`allinrdm_db`.isrv_eval_out", outList, conn);
					cpSrvEvalFunc(modelInfo.getSrvModelId(), IsrvEvalOut.class, srvEvalFuncDao, conn);

					IsrvEvalUpdate isrvEvalUpdate = new IsrvEvalUpdate();
					isrvEvalUpdate.setSrvModelId(modelInfo.getSrvModelId());
					List<IsrvEvalUpdate> updateList = isrvEvalUpdateDao.queryIsrvEvalUpdateList(isrvEvalUpdate);
					batchInsertPage("`allinrdm_db`.isrv_eval_update", updateList, conn);
					cpSrvEvalFunc(modelInfo.getSrvModelId(), IsrvEvalUpdate.class, srvEvalFuncDao, conn);


					IsrvSqlCond isrvSqlCond = new IsrvSqlCond();
					isrvSqlCond.setSrvModelId(modelInfo.getSrvModelId());
					List<IsrvSqlCond> condList = isrvSqlCondDao.queryIsrvSqlCondList(isrvSqlCond);
					batchInsertPage("`allinrdm_db`.isrv_sql_cond", condList, conn);
					cpSrvEvalFunc(modelInfo.getSrvModelId(), IsrvSqlCond.class, srvEvalFuncDao, conn);

					IsrvSqlInfo isrvSqlInfo = new IsrvSqlInfo();
					isrvSqlInfo.setSrvModelId(modelInfo.getSrvModelId());
					List<IsrvSqlInfo> sqlInfoList = isrvSqlInfoDao.queryIsrvSqlInfoList(isrvSqlInfo);
					// Unlike the four tables above, SQL info rows are not followed by a
					// cpSrvEvalFunc call.
					batchInsertPage("`allinrdm_db`.isrv_sql_info", sqlInfoList, conn);


					SrvModelCondition srvCondParam = new SrvModelCondition();
					srvCondParam.setSrvModelId(modelInfo.getSrvModelId());
					List<SrvModelCondition> srvCondList = srvModelConditionDao.querySrvModelConditionList(srvCondParam);
					// Conditions, validate rules, expressions and expression variables are copied
					// the same way, each filtered by the same srvModelId.
					batchInsertPage("`allinrdm_db`.srv_model_condition", srvCondList, conn);

					SrvModelValidate isrvValidateRule = new SrvModelValidate();
					isrvValidateRule.setSrvModelId(modelInfo.getSrvModelId());
					List<SrvModelValidate> validateRuleList = srvModelValidateDao.queryIsrvValidateRuleList(isrvValidateRule);
					batchInsertPage("`allinrdm_db`.srv_model_validate", validateRuleList, conn);

					SrvModelExpression srvModelExpression = new SrvModelExpression();
					srvModelExpression.setSrvModelId(modelInfo.getSrvModelId());
					List<SrvModelExpression> srvModelExpressions = srvModelExpressionDao.queryList(srvModelExpression);
					batchInsertPage("`allinrdm_db`.srv_model_expression", srvModelExpressions, conn);

					SrvModelExpvar srvModelExpvar = new SrvModelExpvar();
					srvModelExpvar.setSrvModelId(modelInfo.getSrvModelId());
					List<SrvModelExpvar> srvModelExpvars = srvModelExpvarDao.queryList(srvModelExpvar);
					batchInsertPage("`allinrdm_db`.srv_model_expvar", srvModelExpvars, conn);
				}
				// Closed per app so the next app's file gets its own connection.
				closeSqliteConnection(sqliteConn);
			}
		} catch (Exception e) {
			// An exception from any app or table stops every remaining copy step and makes the
			// task return false.
			logger.error("从sqlite复制领域服务到平台", e);
			flag = false;
			return flag;
		} finally {
			// Runs on every exit, including the early blank-reply returns, so the platform
			// connection is closed on each path.
			if (conn != null)
				closeConnection(conn);
			if(sqliteConn != null)
				closeSqliteConnection(sqliteConn);
		}
		return flag;
	}

}
