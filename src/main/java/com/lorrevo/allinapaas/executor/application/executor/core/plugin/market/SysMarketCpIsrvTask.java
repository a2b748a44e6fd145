/*
 * Copies one subsystem's applications and their server-catalog service models from the source
 * database into an SQLite file. initTask only stores extParam, so it must run before execute.
 * execute reads the apps through key "marketSubsId" and the subsystem row through key
 * "paasSubsId". For each app it writes the app row, then its params, SQL and properties. It then
 * writes each SrvServer service model along with that model's implementation tables and evaluation
 * functions. Any exception is logged and turns the result into false, and both connections are
 * closed in the finally block.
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

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

public class SysMarketCpIsrvTask extends AbstractMarketTask {

    /**
     * Holds the task parameters that execute reads; it stays null until initTask has run.
     */
    private Map<String, Object> extParam = null;

    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
        this.extParam = extParam;
        return true;
    }

    @Override
    public boolean execute() {
        boolean flag = true;
        Connection conn = null;
        Connection sqliteConn = null;
        try {
            // The source connection used by every DAO below; it is released in the finally block.
            conn = getConnection();
            // The subsystem id used as the sys code for the app lookup; a missing key yields null
            // from MapUtils.
            String subsId = MapUtils.getString(extParam, "marketSubsId");

            SSubsInfoDao sSubsInfoDao = new SSubsInfoDao(conn);
            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
            PaasAppsParamDao paasAppsParamDao = new PaasAppsParamDao(conn);
            PaasAppsSqlDao paasAppsSqlDao = new PaasAppsSqlDao(conn);
            PaasAppsPropertiesDao paasAppsPropertiesDao = new PaasAppsPropertiesDao(conn);
            // 1、所有的领域服务表
            SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(conn);

            // 1、根据系统id查询应用信息
            List<PaasAppsInfo> appList = paasAppsInfoDao.queryPaasAppsInfoListBySysCode(subsId);

            // With no apps, no SQLite file is opened, nothing is written, and execute still
            // returns true.
            if(CollectionUtils.isNotEmpty(appList)){
                // The SQLite target is resolved from extParam; all batch inserts below write
                // through sqliteConn.
                File sqliteFile = getSysSqliteFile(extParam, null);
                sqliteConn = getSqliteConnection(sqliteFile);
                SSubsInfoDao sqliteSSubsInfoDao = new SSubsInfoDao(sqliteConn);

                PaasAppsInfoDao sqlitePaasAppsInfoDao = new PaasAppsInfoDao(sqliteConn);
                // The subsystem row is read with a different key, "paasSubsId", not the
                // marketSubsId used for the app list, and is written once before any app rows.
                SSubsInfo sysInfo = sSubsInfoDao.querySSubsInfoWithKeys(MapUtils.getString(extParam, "paasSubsId"));
                sqliteSSubsInfoDao.insertSSubsInfo(sysInfo);

                // For each app, the app row is inserted first, then params, SQL and properties,
                // each queried by the app's id and written to the matching SQLite table.
                for(PaasAppsInfo appInfo : appList){
                    sqlitePaasAppsInfoDao.insertPaasAppsInfo(appInfo);
                    // 1、查询全局参数信息
                    PaasAppsParam paasAppsParam = new PaasAppsParam();
                    paasAppsParam.setAppId(appInfo.getAppId());
                    List<PaasAppsParam> appsParamList = paasAppsParamDao.queryPaasAppsParamList(paasAppsParam);
                    batchInsertPage("paas_apps_param", appsParamList, sqliteConn);

                    // 2、查询应用SQL信息
                    PaasAppsSql paasSqlParam = new PaasAppsSql();
                    paasSqlParam.setAppId(appInfo.getAppId());
                    List<PaasAppsSql> appsSqlList = paasAppsSqlDao.queryPaasAppsSqlList(paasSqlParam);
                    batchInsertPage("paas_apps_sql", appsSqlList, sqliteConn);

                    // 3、查询应用属性信息
                    PaasAppsProperties paasAppsProp = new PaasAppsProperties();
                    paasAppsProp.setAppId(appInfo.getAppId());
                    List<PaasAppsProperties> appsPropList = paasAppsPropertiesDao.queryPaasAppsPropertiesList(paasAppsProp);
                    batchInsertPage("paas_apps_properties", appsPropList, sqliteConn);

                    // copy 领域服务
                    SrvModelInfo srvParam = new SrvModelInfo();
                    srvParam.setAppId(appInfo.getAppId());
                    // Only models whose catalog equals the SrvServer code are copied; models of
                    // other catalogs, and their child rows, never reach SQLite.
                    srvParam.setSrvModelCatalog(SrvModelCatalogEnum.SrvServer.getCode());
                    List<SrvModelInfo> srvModelList = srvModelInfoDao.querySrvModelInfoList(srvParam);
                    batchInsertPage("srv_model_info", srvModelList, sqliteConn);

                    //已拷贝完成领域服务基本信息, 下面拷贝领域服务实现内容
                    SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(conn);
                    IsrvEvalInsertDao isrvEvalInsertDao = new IsrvEvalInsertDao(conn);
                    IsrvEvalOutDao isrvEvalOutDao = new IsrvEvalOutDao(conn);
                    IsrvEvalUpdateDao isrvEvalUpdateDao = new IsrvEvalUpdateDao(conn);
                    IsrvSqlCondDao isrvSqlCondDao = new IsrvSqlCondDao(conn);
                    IsrvSqlInfoDao isrvSqlInfoDao = new IsrvSqlInfoDao(conn);
                    SrvModelConditionDao srvModelConditionDao = new SrvModelConditionDao(conn);
                    SrvModelValidateDao isrvValidateRuleDao = new SrvModelValidateDao(conn);
                    SrvEvalFuncDao srvEvalFuncDao = new SrvEvalFuncDao(conn);

                    SrvModelExpressionDao srvModelExpressionDao = new SrvModelExpressionDao(conn);
                    SrvModelExpvarDao srvModelExpvarDao = new SrvModelExpvarDao(conn);

                    // Each model's child rows are fetched by srvModelId, table by table. For
                    // example, an app with 3 models makes 3 × 10 list copies plus 3 × 4
                    // cpSrvEvalFunc calls.
                    for(SrvModelInfo modelInfo : srvModelList){
                        SrvModelInout inoutParam = new SrvModelInout();
                        inoutParam.setSrvModelId(modelInfo.getSrvModelId());
                        List<SrvModelInout> inoutList = srvModelInoutDao.querySrvModelInoutList(inoutParam);
                        batchInsertPage("srv_model_inout", inoutList, sqliteConn);

                        IsrvEvalInsert insertParam = new IsrvEvalInsert();
                        insertParam.setSrvModelId(modelInfo.getSrvModelId());
                        List<IsrvEvalInsert> insertList = isrvEvalInsertDao.queryIsrvEvalInsertList(insertParam);
                        batchInsertPage("isrv_eval_insert", insertList, sqliteConn);

                        // The function-copy helper runs after isrv_eval_insert, isrv_eval_out,
                        // isrv_eval_update and isrv_sql_cond, each time with that table's row
                        // class; the later tables get no such call.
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

                        cpSrvEvalFunc(modelInfo.getSrvModelId(), IsrvEvalUpdate.class, srvEvalFuncDao, sqliteConn);

                        IsrvSqlCond isrvSqlCond = new IsrvSqlCond();
                        isrvSqlCond.setSrvModelId(modelInfo.getSrvModelId());
                        List<IsrvSqlCond> condList = isrvSqlCondDao.queryIsrvSqlCondList(isrvSqlCond);
                        batchInsertPage("isrv_sql_cond", condList, sqliteConn);

                        cpSrvEvalFunc(modelInfo.getSrvModelId(), IsrvSqlCond.class, srvEvalFuncDao, sqliteConn);

                        IsrvSqlInfo isrvSqlInfo = new IsrvSqlInfo();
                        isrvSqlInfo.setSrvModelId(modelInfo.getSrvModelId());
                        List<IsrvSqlInfo> sqlInfoList = isrvSqlInfoDao.queryIsrvSqlInfoList(isrvSqlInfo);
                        batchInsertPage("isrv_sql_info", sqlInfoList, sqliteConn);


                        // Conditions, validations, expressions and expvars are the last four
                        // per-model tables and are copied without any function rows.
                        SrvModelCondition srvCond = new SrvModelCondition();
                        srvCond.setSrvModelId(modelInfo.getSrvModelId());
                        List<SrvModelCondition> srvCondList = srvModelConditionDao.querySrvModelConditionList(srvCond);
                        batchInsertPage("srv_model_condition", srvCondList, sqliteConn);

                        SrvModelValidate isrvValidateRule = new SrvModelValidate();
                        isrvValidateRule.setSrvModelId(modelInfo.getSrvModelId());
                        // The DAO method is named for validate rules, but its rows are written to
                        // srv_model_validate.
                        List<SrvModelValidate> validateRuleList = isrvValidateRuleDao.queryIsrvValidateRuleList(isrvValidateRule);
                        batchInsertPage("srv_model_validate", validateRuleList, sqliteConn);

                        SrvModelExpression srvModelExpression = new SrvModelExpression();
                        srvModelExpression.setSrvModelId(modelInfo.getSrvModelId());
                        List<SrvModelExpression> expressionList = srvModelExpressionDao.queryList(srvModelExpression);
                        batchInsertPage("srv_model_expression", expressionList, sqliteConn);

                        SrvModelExpvar srvModelExpvar = new SrvModelExpvar();
                        srvModelExpvar.setSrvModelId(modelInfo.getSrvModelId());
                        List<SrvModelExpvar> expvarList = srvModelExpvarDao.queryList(srvModelExpvar);
                        batchInsertPage("srv_model_expvar", expvarList, sqliteConn);
                    }

                }
            }
        } catch(Exception e){
            // Logs and marks failure; the rest of the apps and models are not copied once an
            // exception escapes.
            logger.error("复制领域服务到sqlite", e);
            flag = false;
        } finally{
            // The null checks cover getConnection throwing before assignment, and sqliteConn
            // staying null when there are no apps.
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
