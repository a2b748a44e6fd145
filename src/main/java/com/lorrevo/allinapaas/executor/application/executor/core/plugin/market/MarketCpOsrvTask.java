/*
 * Copies the composite service definitions of one platform application from the platform database
 * into that application's sqlite file. initTask must run first: it keeps the task parameters and
 * loads the application record, and execute reads both fields. execute opens a platform connection
 * and a sqlite connection, copies the service model rows of three catalogs and the application's
 * packages, then for each copied service copies its dependent rows table by table through
 * batchInsertPage. Any exception ends the copy, is logged and makes execute return false, and both
 * connections are closed in finally.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvArrangeSectionDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvArrangeTableDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvArrangeVarDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvEvalIsrvDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.OsrvEvalVarDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvEvalFuncDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelConditionDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelExpressionDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelExpvarDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInoutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelPackageDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelValidateDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeSection;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeTable;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvArrangeVar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvEvalIsrv;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.OsrvEvalVar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelCondition;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelExpression;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelExpvar;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelPackage;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelValidate;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

/**
 * 复制组合服务到sqlite的任务
 * @Classname MarketCpOsrvTask
 */
public class MarketCpOsrvTask extends AbstractMarketTask {

    //项目信息
    private PaasAppsInfo appInfo = null;

    /**
     * Task parameters kept from initTask; execute passes them to getSqliteFile, so they take part
     * in choosing the target sqlite file.
     */
    private Map<String, Object>  extParam = null;

    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
        this.extParam = extParam;
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        // The app id is read from the "paasAppId" entry; MapUtils.getString yields null when that
        // key is absent.
        appInfo = paasAppsInfoDao.queryByAppId(MapUtils.getString(extParam, "paasAppId"));
        // Returns true whenever the query does not throw; whether an application was found is not
        // checked here.
        return true;
    }

    @Override
    public boolean execute() {
        // Stays true unless the catch block runs.
        boolean flag = true;
        // Both connections are declared outside the try so that finally can close whichever of
        // them was opened before a failure.
        Connection conn = null;
        Connection sqliteConn = null;
        try {
            conn = getConnection();
            // The sqlite target is resolved from the task parameters together with the application
            // version.
            File sqliteFile = getSqliteFile(extParam, appInfo.getAppVersion());
            sqliteConn = getSqliteConnection(sqliteFile);
            // Every DAO shares the one platform connection and only reads; sqliteConn is used only
            // as the insert target.
            SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(conn);
            SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(conn);
            SrvModelPackageDao srvModelPackageDao = new SrvModelPackageDao(conn);
            OsrvArrangeSectionDao osrvArrangeSectionDao = new OsrvArrangeSectionDao(conn);
            OsrvArrangeTableDao osrvArrangeTableDao = new OsrvArrangeTableDao(conn);
            OsrvArrangeVarDao osrvArrangeVarDao = new OsrvArrangeVarDao(conn);
            OsrvEvalIsrvDao osrvEvalIsrvDao = new OsrvEvalIsrvDao(conn);
            OsrvEvalVarDao osrvEvalVarDao = new OsrvEvalVarDao(conn);
            SrvEvalFuncDao srvEvalFuncDao = new SrvEvalFuncDao(conn);
            SrvModelConditionDao srvModelConditionDao = new SrvModelConditionDao(conn);
            SrvModelValidateDao srvModelValidateDao = new SrvModelValidateDao(conn);
            SrvModelExpressionDao srvModelExpressionDao = new SrvModelExpressionDao(conn);
            SrvModelExpvarDao srvModelExpvarDao = new SrvModelExpvarDao(conn);
            SrvModelInfo srvParam = new SrvModelInfo();
            srvParam.setAppId(appInfo.getAppId());
            // Only services of the component, trade and back catalogs are selected, so services of
            // the SrvServer catalog (counted separately in MarketSaveDBTask) are not copied.
            List<SrvModelInfo> srvModelList = srvModelInfoDao.querySrvModelInfoList(srvParam, Arrays.asList(new String[]{SrvModelCatalogEnum.ComponentServer.getCode(), SrvModelCatalogEnum.TradeServer.getCode(), SrvModelCatalogEnum.BackServer.getCode()}));
            // This list also drives the per-service loop below, so a service not selected here
            // gets none of its child rows copied.
            batchInsertPage("srv_model_info", srvModelList, sqliteConn);
            SrvModelPackage srvModelPackage = new SrvModelPackage();
            srvModelPackage.setAppId(appInfo.getAppId());
            // Packages are filtered by app id alone, independently of which services were
            // selected.
            List<SrvModelPackage> packageList = srvModelPackageDao.querySrvModelPackageList(srvModelPackage);
            batchInsertPage("srv_model_package", packageList, sqliteConn);
            //向数据库中插入流水数据
            for(SrvModelInfo modelInfo : srvModelList) {
                //查询流水出入参
                SrvModelInout inoutParam = new SrvModelInout();
                // Each child query is driven by a new example object on which only the service id
                // is set; the section query also sets the app id.
                inoutParam.setSrvModelId(modelInfo.getSrvModelId());
                List<SrvModelInout> inoutList = srvModelInoutDao.querySrvModelInoutList(inoutParam);
                batchInsertPage("srv_model_inout", inoutList, sqliteConn);
                //查询区段
                OsrvArrangeSection osrvArrangeSection = new OsrvArrangeSection();
                osrvArrangeSection.setAppId(modelInfo.getAppId());
                osrvArrangeSection.setSrvModelId(modelInfo.getSrvModelId());
                List<OsrvArrangeSection> sectionList = osrvArrangeSectionDao.queryOsrvArrangeTableList(osrvArrangeSection);
                batchInsertPage("osrv_arrange_section", sectionList, sqliteConn);
                //查询流水编排
                OsrvArrangeTable osrvArrangeTable = new OsrvArrangeTable();
                osrvArrangeTable.setSrvModelId(modelInfo.getSrvModelId());
                List<OsrvArrangeTable> tableList = osrvArrangeTableDao.queryOsrvArrangeTableList(osrvArrangeTable);
                batchInsertPage("osrv_arrange_table", tableList, sqliteConn);
                //查询流水编排变量
                OsrvArrangeVar osrvArrangeVar = new OsrvArrangeVar();
                osrvArrangeVar.setSrvModelId(modelInfo.getSrvModelId());
                List<OsrvArrangeVar> varList = osrvArrangeVarDao.queryOsrvArrangeVarList(osrvArrangeVar);
                batchInsertPage("osrv_arrange_var", varList, sqliteConn);
                //查询流水评估反馈字段值
                OsrvEvalIsrv osrvEvalIsrv = new OsrvEvalIsrv();
                osrvEvalIsrv.setSrvModelId(modelInfo.getSrvModelId());
                List<OsrvEvalIsrv> evalIsrvList = osrvEvalIsrvDao.queryOsrvEvalIsrvList(osrvEvalIsrv);
                batchInsertPage("osrv_eval_isrv", evalIsrvList, sqliteConn);
                // cpSrvEvalFunc receives the service id, the row class just copied and the
                // function DAO; it is called again below with OsrvEvalVar.class, once after each
                // of the two evaluation tables.
                cpSrvEvalFunc(modelInfo.getSrvModelId(), OsrvEvalIsrv.class, srvEvalFuncDao, sqliteConn);
                //查询流水评估主体
                OsrvEvalVar osrvEvalVar = new OsrvEvalVar();
                osrvEvalVar.setSrvModelId(modelInfo.getSrvModelId());
                List<OsrvEvalVar> evalVarList = osrvEvalVarDao.queryOsrvEvalVarList(osrvEvalVar);
                batchInsertPage("osrv_eval_var", evalVarList, sqliteConn);
                cpSrvEvalFunc(modelInfo.getSrvModelId(), OsrvEvalVar.class, srvEvalFuncDao, sqliteConn);
                SrvModelCondition srvCond = new SrvModelCondition();
                srvCond.setSrvModelId(modelInfo.getSrvModelId());
                List<SrvModelCondition> srvCondList = srvModelConditionDao.querySrvModelConditionList(srvCond);
                // Service conditions are copied per service in the same way as the tables above.
                batchInsertPage("srv_model_condition", srvCondList, sqliteConn);
                //查询规则
                SrvModelValidate isrvValidateRule = new SrvModelValidate();
                isrvValidateRule.setSrvModelId(modelInfo.getSrvModelId());
                List<SrvModelValidate> validateRuleList = srvModelValidateDao.queryIsrvValidateRuleList(isrvValidateRule);
                batchInsertPage("srv_model_validate", validateRuleList, sqliteConn);

                //查询通用表达式
                SrvModelExpression srvModelExpression = new SrvModelExpression();
                srvModelExpression.setSrvModelId(modelInfo.getSrvModelId());
                List<SrvModelExpression> srvExpList = srvModelExpressionDao.queryList(srvModelExpression);
                // Expressions and their inner variables are both keyed by service id, so they are
                // copied as two independent queries rather than one nested under the other.
                batchInsertPage("srv_model_expression", srvExpList, sqliteConn);
                //查询通用表达式内部变量
                SrvModelExpvar srvModelExpvar = new SrvModelExpvar();
                srvModelExpvar.setSrvModelId(modelInfo.getSrvModelId());
                List<SrvModelExpvar> srvExpvarList = srvModelExpvarDao.queryList(srvModelExpvar);
                batchInsertPage("srv_model_expvar", srvExpvarList, sqliteConn);
            }
        } catch (Exception e) {
            // A failure at any step stops the loop, so later services are not processed and the
            // task reports false.
            logger.error("复制组合服务到sqlite", e);
            flag = false;
        } finally {
            // The platform and sqlite connections are released through separate base-class
            // methods; the null checks cover a failure before either was opened.
            if(conn != null){
                closeConnection(conn);
            }
            if(sqliteConn != null) {
                closeSqliteConnection(sqliteConn);
            }
        }
        return flag;
    }
}
