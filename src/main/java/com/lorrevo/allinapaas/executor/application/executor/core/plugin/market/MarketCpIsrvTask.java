/*
 * Copies one application's service-model configuration from the main database into an SQLite file
 * chosen by application version. initTask must run first: it keeps the parameter map and loads the
 * application row, and execute later reads that row's id and version. execute opens both
 * connections and writes the subsystem row and the application row. It then copies the
 * application's parameter, SQL and property rows, the service models of the SrvServer catalog,
 * and, for each model, its child rows keyed by model id. Any exception stops the copy, is logged
 * and makes the result false, and both connections are closed either way.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.IsrvEvalInsertDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.IsrvEvalOutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.IsrvEvalUpdateDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.IsrvSqlCondDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.IsrvSqlInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsPropertiesDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsSqlDao;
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
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsParam;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsProperties;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsSql;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelCondition;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelExpression;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelExpvar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelValidate;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfoDao;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

public class MarketCpIsrvTask extends AbstractMarketTask {

    /**
     * Set by initTask and only read by execute; if no application matched, it stays null and
     * execute fails on its first use, which the catch turns into false.
     */
    private PaasAppsInfo appInfo = null;

    /**
     * Parameter map kept from initTask; execute reads the subsystem id from it and passes it to
     * getSqliteFile.
     */
    private Map<String, Object> extParam = null;

    /**
     * Reads the application id from the "paasAppId" entry and loads that row through the caller's
     * connection, which this method does not close. Always returns true, even when no row is
     * found; that case only shows up later in execute.
     */
    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
        this.extParam = extParam;
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        appInfo = paasAppsInfoDao.queryByAppId(MapUtils.getString(extParam, "paasAppId"));
        return true;
    }

    /**
     * Works on a connection of its own from getConnection, not the one given to initTask, and
     * returns true only when every step finishes without throwing.
     */
    @Override
    public boolean execute() {
        boolean flag = true;
        Connection conn = null;
        Connection sqliteConn = null;
        try {
            // 获取目标db
            conn = getConnection();
            // The target file depends on both extParam and the application version; a null appInfo
            // throws NullPointerException here, before any SQLite connection is opened.
            File sqliteFile = getSqliteFile(extParam, appInfo.getAppVersion());
            sqliteConn = getSqliteConnection(sqliteFile);

            // DAOs built on conn read from the main database; the ones built on sqliteConn write
            // into the file.
            SSubsInfoDao sSubsInfoDao = new SSubsInfoDao(conn);
            PaasAppsParamDao paasAppsParamDao = new PaasAppsParamDao(conn);
            PaasAppsInfoDao sqlitePaasAppsInfoDao = new PaasAppsInfoDao(sqliteConn);
            PaasAppsSqlDao paasAppsSqlDao = new PaasAppsSqlDao(conn);
            PaasAppsPropertiesDao paasAppsPropertiesDao = new PaasAppsPropertiesDao(conn);
            SSubsInfoDao sqliteSSubsInfoDao = new SSubsInfoDao(sqliteConn);

            // The subsystem row is looked up by the "paasSubsId" entry and written before the
            // application row, and both come before any child rows.
            SSubsInfo sysInfo = sSubsInfoDao.querySSubsInfoWithKeys(MapUtils.getString(extParam, "paasSubsId"));
            sqliteSSubsInfoDao.insertSSubsInfo(sysInfo);

            sqlitePaasAppsInfoDao.insertPaasAppsInfo(appInfo);

            // Each query here uses a blank domain object as a filter with only the app id set,
            // then hands the whole result list to batchInsertPage under the named SQLite table.
            PaasAppsParam paasAppsParam = new PaasAppsParam();
            paasAppsParam.setAppId(appInfo.getAppId());
            List<PaasAppsParam> appsParamList = paasAppsParamDao.queryPaasAppsParamList(paasAppsParam);
            batchInsertPage("paas_apps_param", appsParamList, sqliteConn);

            PaasAppsSql paasSqlParam = new PaasAppsSql();
            paasSqlParam.setAppId(appInfo.getAppId());
            List<PaasAppsSql> appsSqlList = paasAppsSqlDao.queryPaasAppsSqlList(paasSqlParam);
            batchInsertPage("paas_apps_sql", appsSqlList, sqliteConn);

            PaasAppsProperties paasAppsProp = new PaasAppsProperties();
            paasAppsProp.setAppId(appInfo.getAppId());
            List<PaasAppsProperties> appsPropList = paasAppsPropertiesDao.queryPaasAppsPropertiesList(paasAppsProp);
            batchInsertPage("paas_apps_properties", appsPropList, sqliteConn);

            SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(conn);
            // Only this app's models of the SrvServer catalog are read, and the loop below copies
            // children for exactly this list, so models of other catalogs get no child rows from
            // this task.
            SrvModelInfo srvParam = new SrvModelInfo();
            srvParam.setAppId(appInfo.getAppId());
            srvParam.setSrvModelCatalog(SrvModelCatalogEnum.SrvServer.getCode());
            List<SrvModelInfo> srvModelList = srvModelInfoDao.querySrvModelInfoList(srvParam);
            batchInsertPage("srv_model_info", srvModelList, sqliteConn);

            // The child DAOs are created once, outside the loop, and reused for every model.
            SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(conn);
            IsrvEvalInsertDao isrvEvalInsertDao = new IsrvEvalInsertDao(conn);
            IsrvEvalOutDao isrvEvalOutDao = new IsrvEvalOutDao(conn);
            IsrvEvalUpdateDao isrvEvalUpdateDao = new IsrvEvalUpdateDao(conn);
            IsrvSqlCondDao isrvSqlCondDao = new IsrvSqlCondDao(conn);
            IsrvSqlInfoDao isrvSqlInfoDao = new IsrvSqlInfoDao(conn);
            SrvModelConditionDao srvModelConditionDao = new SrvModelConditionDao(conn);
            SrvModelValidateDao isrvValidateRuleDao = new SrvModelValidateDao(conn);
            SrvModelExpressionDao srvModelExpressionDao = new SrvModelExpressionDao(conn);
            SrvModelExpvarDao srvModelExpvarDao = new SrvModelExpvarDao(conn);
            SrvEvalFuncDao srvEvalFuncDao = new SrvEvalFuncDao(conn);

            // Children are copied model by model, table by table, each filtered by srvModelId; an
            // empty model list skips the loop and leaves only the app-level rows in the file.
            for(SrvModelInfo modelInfo : srvModelList) {
                SrvModelInout inoutParam = new SrvModelInout();
                inoutParam.setSrvModelId(modelInfo.getSrvModelId());
                List<SrvModelInout> inoutList = srvModelInoutDao.querySrvModelInoutList(inoutParam);
                batchInsertPage("srv_model_inout", inoutList, sqliteConn);

                // cpSrvEvalFunc follows the insert, out, update and SQL condition rows, and
                // receives the model id and the row class each time. The sql info, condition,
                // validate, expression and expvar tables get no such call.
                IsrvEvalInsert insertParam = new IsrvEvalInsert();
                insertParam.setSrvModelId(modelInfo.getSrvModelId());
                List<IsrvEvalInsert> insertList = isrvEvalInsertDao.queryIsrvEvalInsertList(insertParam);
                batchInsertPage("isrv_eval_insert", insertList, sqliteConn);
                // 复制insert关联的表达式
                cpSrvEvalFunc(modelInfo.getSrvModelId(), IsrvEvalInsert.class, srvEvalFuncDao, sqliteConn);

                IsrvEvalOut isrvEvalOut = new IsrvEvalOut();
                isrvEvalOut.setSrvModelId(modelInfo.getSrvModelId());
                List<IsrvEvalOut> outList = isrvEvalOutDao.queryIsrvEvalOutList(isrvEvalOut);
                batchInsertPage("isrv_eval_out", outList, sqliteConn);
                cpSrvEvalFunc(modelInfo.getSrvModelId(), IsrvEvalOut.class, srvEvalFuncDao, sqliteConn);

                IsrvEvalUpdate isrvEvalUpdate = new IsrvEvalUpdate();
                isrvEvalUpdate.setSrvModelId(modelInfo.getSrvModelId());
                List<IsrvEvalUpdate> updateList = isrvEvalUpdateDao.queryIsrvEvalUpdateList(isrvEvalUpdate);
                batchInsertPage("isrv_eval_update", updateList, sqliteConn);
                // 复制update关联的表达式
                cpSrvEvalFunc(modelInfo.getSrvModelId(), IsrvEvalUpdate.class, srvEvalFuncDao, sqliteConn);

                IsrvSqlCond isrvSqlCond = new IsrvSqlCond();
                isrvSqlCond.setSrvModelId(modelInfo.getSrvModelId());
                List<IsrvSqlCond> condList = isrvSqlCondDao.queryIsrvSqlCondList(isrvSqlCond);
                batchInsertPage("isrv_sql_cond", condList, sqliteConn);
                // 复制条件关联的表达式
                cpSrvEvalFunc(modelInfo.getSrvModelId(), IsrvSqlCond.class, srvEvalFuncDao, sqliteConn);

                IsrvSqlInfo isrvSqlInfo = new IsrvSqlInfo();
                isrvSqlInfo.setSrvModelId(modelInfo.getSrvModelId());
                List<IsrvSqlInfo> sqlInfoList = isrvSqlInfoDao.queryIsrvSqlInfoList(isrvSqlInfo);
                batchInsertPage("isrv_sql_info", sqlInfoList, sqliteConn);

                SrvModelCondition srvCond = new SrvModelCondition();
                srvCond.setSrvModelId(modelInfo.getSrvModelId());
                List<SrvModelCondition> srvCondList = srvModelConditionDao.querySrvModelConditionList(srvCond);
                batchInsertPage("srv_model_condition", srvCondList, sqliteConn);

                SrvModelValidate isrvValidateRule = new SrvModelValidate();
                isrvValidateRule.setSrvModelId(modelInfo.getSrvModelId());
                // The validate rows come from queryIsrvValidateRuleList and go to
                // srv_model_validate, the table named for the DAO's class.
                List<SrvModelValidate> validateRuleList = isrvValidateRuleDao.queryIsrvValidateRuleList(isrvValidateRule);
                batchInsertPage("srv_model_validate", validateRuleList, sqliteConn);

                SrvModelExpression srvModelExpression = new SrvModelExpression();
                srvModelExpression.setSrvModelId(modelInfo.getSrvModelId());
                List<SrvModelExpression> expressionList = srvModelExpressionDao.queryList(srvModelExpression);
                batchInsertPage("srv_model_expression", expressionList, sqliteConn);

                SrvModelExpvar srvModelExpvar = new SrvModelExpvar();
                srvModelExpvar.setSrvModelId(modelInfo.getSrvModelId());
                List<SrvModelExpvar> srvModelExpvarList = srvModelExpvarDao.queryList(srvModelExpvar);
                batchInsertPage("srv_model_expvar", srvModelExpvarList, sqliteConn);

            }
        } catch (Exception e) {
            // A null application or subsystem row, or any DAO or helper failure, ends up here; the
            // remaining steps are skipped, and this method does not remove rows already written to
            // SQLite.
            logger.error("复制领域服务到sqlite", e);
            flag = false;
        } finally {
            // The null checks cover a failure that happens before either connection was opened;
            // the main connection is closed before the SQLite one.
            if(conn != null) {
                closeConnection(conn);
            }
            if(sqliteConn != null) {
                closeSqliteConnection(sqliteConn);
            }
        }
        return flag;
    }
}
