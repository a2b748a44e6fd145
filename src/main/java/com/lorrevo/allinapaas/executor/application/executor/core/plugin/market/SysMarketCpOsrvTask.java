/*
 * Copies the definitions of component, trade and back-end services, along with their related rows,
 * from the main database into a per-system SQLite file. initTask only stores the parameter map,
 * and execute does the work. execute finds the apps for the market subscription and copies each
 * app's matching service models and packages. It then copies, for each of those services, the rows
 * keyed by its service model id: inout, arrangement, evaluation, condition, validation, expression
 * and expvar rows. One main connection and one SQLite connection are shared by every DAO and
 * insert, and both are closed in finally. Any exception is logged and turns the result into false.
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

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

/**
 * 复制组件与交易服务到sqlite
 */
public class SysMarketCpOsrvTask extends AbstractMarketTask {

    /**
     * Null until initTask runs, so execute depends on initTask having been called first.
     */
    private Map<String, Object> extParam = null;

    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
        // The passed connection is not kept; execute gets its own connections.
        this.extParam = extParam;
        return true;
    }


    @Override
    public boolean execute() {
        // Stays true unless an exception is caught, so a subscription with no apps still reports
        // success.
        boolean flag = true;

        // Both connections are declared outside the try so that finally can close whichever of
        // them was actually assigned.
        Connection conn = null;
        Connection sqliteConn = null;

        try{
            // This single main connection is shared by the app lookup and by every DAO built
            // below.
            conn = this.getConnection();
            // The subscription id is used as the system code for the app lookup, and MapUtils
            // gives null if the key is absent.
            String subsId = MapUtils.getString(extParam, "marketSubsId");
            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
            List<PaasAppsInfo> appList = paasAppsInfoDao.queryPaasAppsInfoListBySysCode(subsId);
            // With no apps, no SQLite file or connection is opened and nothing is written.
            if(CollectionUtils.isNotEmpty(appList)){
                // Each DAO is built once and reused for every app and every service model in the
                // loops below.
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

                // The target SQLite file is resolved from extParam and opened once for the whole
                // run, so all apps write into the same file.
                File sqliteFile = this.getSysSqliteFile(extParam, null);
                sqliteConn = this.getSqliteConnection(sqliteFile);

                // Each app is handled on its own: its service models and packages first, then the
                // child rows of each of its services.
                for (PaasAppsInfo appInfo : appList) {
                    SrvModelInfo srvParam = new SrvModelInfo();
                    srvParam.setAppId(appInfo.getAppId());
                    // Only service models whose catalog is one of the three listed codes are
                    // selected, so models of any other catalog, and their child rows, are never
                    // copied.
                    List<SrvModelInfo> srvModelList = srvModelInfoDao.querySrvModelInfoList(srvParam,
                            Arrays.asList(new String[]{SrvModelCatalogEnum.ComponentServer.getCode(), SrvModelCatalogEnum.TradeServer.getCode(),SrvModelCatalogEnum.BackServer.getCode()}));
                    batchInsertPage("srv_model_info", srvModelList, sqliteConn);

                    SrvModelPackage srvModelPackage = new SrvModelPackage();
                    srvModelPackage.setAppId(appInfo.getAppId());
                    // Packages are copied once per app, filtered by app id only, not once per
                    // service.
                    List<SrvModelPackage> packageList = srvModelPackageDao.querySrvModelPackageList(srvModelPackage);
                    batchInsertPage("srv_model_package", packageList, sqliteConn);

                    // Every child table below is queried with this model's service model id, so
                    // each service's rows are copied right after its parent row set.
                    for (SrvModelInfo modelInfo : srvModelList) {
                        SrvModelInout inoutParam = new SrvModelInout();
                        inoutParam.setSrvModelId(modelInfo.getSrvModelId());
                        List<SrvModelInout> inoutList = srvModelInoutDao.querySrvModelInoutList(inoutParam);
                        batchInsertPage("srv_model_inout", inoutList, sqliteConn);

                        OsrvArrangeSection osrvArrangeSection = new OsrvArrangeSection();
                        // Sections are filtered by both app id and service model id, while the
                        // other child queries here filter by service model id alone.
                        osrvArrangeSection.setAppId(modelInfo.getAppId());
                        osrvArrangeSection.setSrvModelId(modelInfo.getSrvModelId());
                        List<OsrvArrangeSection> sectionList = osrvArrangeSectionDao.queryOsrvArrangeTableList(osrvArrangeSection);
                        batchInsertPage("osrv_arrange_section", sectionList, sqliteConn);
                        OsrvArrangeTable osrvArrangeTable = new OsrvArrangeTable();
                        osrvArrangeTable.setSrvModelId(modelInfo.getSrvModelId());
                        List<OsrvArrangeTable> tableList = osrvArrangeTableDao.queryOsrvArrangeTableList(osrvArrangeTable);
                        batchInsertPage("osrv_arrange_table", tableList, sqliteConn);
                        OsrvArrangeVar osrvArrangeVar = new OsrvArrangeVar();
                        osrvArrangeVar.setSrvModelId(modelInfo.getSrvModelId());
                        List<OsrvArrangeVar> varList = osrvArrangeVarDao.queryOsrvArrangeVarList(osrvArrangeVar);
                        batchInsertPage("osrv_arrange_var", varList, sqliteConn);
                        OsrvEvalIsrv osrvEvalIsrv = new OsrvEvalIsrv();
                        osrvEvalIsrv.setSrvModelId(modelInfo.getSrvModelId());
                        List<OsrvEvalIsrv> evalIsrvList = osrvEvalIsrvDao.queryOsrvEvalIsrvList(osrvEvalIsrv);
                        batchInsertPage("osrv_eval_isrv", evalIsrvList, sqliteConn);
                        // The eval functions for this service are copied once with
                        // OsrvEvalIsrv.class and again, after the eval var rows, with
                        // OsrvEvalVar.class.
                        cpSrvEvalFunc(modelInfo.getSrvModelId(), OsrvEvalIsrv.class, srvEvalFuncDao, sqliteConn);
                        OsrvEvalVar osrvEvalVar = new OsrvEvalVar();
                        osrvEvalVar.setSrvModelId(modelInfo.getSrvModelId());
                        List<OsrvEvalVar> evalVarList = osrvEvalVarDao.queryOsrvEvalVarList(osrvEvalVar);
                        batchInsertPage("osrv_eval_var", evalVarList, sqliteConn);
                        cpSrvEvalFunc(modelInfo.getSrvModelId(), OsrvEvalVar.class, srvEvalFuncDao, sqliteConn);
                        SrvModelCondition srvCond = new SrvModelCondition();
                        srvCond.setSrvModelId(modelInfo.getSrvModelId());
                        List<SrvModelCondition> srvCondList = srvModelConditionDao.querySrvModelConditionList(srvCond);
                        batchInsertPage("srv_model_condition", srvCondList, sqliteConn);

                        SrvModelValidate isrvValidateRule = new SrvModelValidate();
                        isrvValidateRule.setSrvModelId(modelInfo.getSrvModelId());
                        List<SrvModelValidate> validateRuleList = srvModelValidateDao
                                .queryIsrvValidateRuleList(isrvValidateRule);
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

        }catch(Exception e){
            // The broad catch also covers runtime errors from the DAOs or inserts, and any of them
            // makes execute return false.
            logger.error("复制组合服务到sqlite", e);
            flag = false;
        }finally {
            // The null checks cover failures before assignment; for example, sqliteConn stays null
            // when the app list is empty.
            if(conn != null){
                closeConnection(conn);
            }
            if(sqliteConn != null){
                closeSqliteConnection(sqliteConn);
            }
        }
        // True only if every query and insert finished without throwing.
        return flag;
    }

}
