/*
 * Copies composite-business apps from a marketplace package into the platform database. Each app's
 * data comes from its own SQLite file and goes to the target connection. initTask must run first
 * because it stores extParam and the market app record. execute then builds the list of source
 * apps, either from the local market table or from a remote open API. For each app of the accepted
 * type it copies folders, tables, indexes, fields, field flags and dictionaries, in that order. If
 * the app references another app that the target lacks, it also creates that referenced app with
 * its parameters, SQL, properties and service models.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.types.AppType;
import com.lorrevo.allinapaas.design.console.types.MarketSource;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictItemInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictOptionEnumDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictOptionInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelFolderInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableFieldDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableIndexDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsPropertiesDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsSqlDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasMarketAppinfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvFieldFlagDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelInoutDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvModelPackageDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictItemInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictOptionEnum;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictOptionInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelFolderInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableField;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableIndex;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsParam;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsProperties;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsSql;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasMarketAppinfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvFieldFlag;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelPackage;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinapaas.portal.console.types.AppCreateWay;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 安装组合服务实体对象
 */
public class CPSqliteRefCpnTask extends AbstractMarketTask {

    /**
     * Market app record loaded in initTask from extParam's marketAppId. Execute uses it only for
     * an inside-market install that is not driven by a subscription.
     */
    private PaasMarketAppinfo appInfo = null;

    /**
     * Task parameters kept from initTask. Execute reads subsFlag, marketSource, marketSubsId and
     * marketAppId from it, so it is null if execute runs before initTask.
     */
    private Map<String, Object> extParam = null;

    /**
     * Stores the parameters and looks up the market app by marketAppId on the caller's connection.
     * It always returns true, even when no record matches, in which case appInfo is null.
     */
    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {

        this.extParam = extParam;
        PaasMarketAppinfoDao paasMarketAppinfoDao = new PaasMarketAppinfoDao(conn);
        // A missing marketAppId or an unknown id leaves appInfo null. The main loop in execute
        // later skips that null entry, so the install ends with nothing copied and still reports
        // success.
        appInfo = paasMarketAppinfoDao.queryPaasMarketAppinfo(MapUtils.getString(extParam, "marketAppId"));
        return true;
    }

    /**
     * Returns false if the remote API gives a blank response or if any exception is thrown.
     * Otherwise it returns true, including when no app qualifies. Both connections are released in
     * the finally block whichever way the method ends.
     */
    @Override
    public boolean execute() {
        boolean flag = true;
        Connection conn = null;
        Connection sqliteConn = null;
        try {
            conn = this.getConnection();
            PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);

            // The three values pick both the source of the app list and the kind of lookup: a
            // subscription id gives a list of apps, while a market app id gives a single app.
            String subsFlag = MapUtils.getString(extParam, "subsFlag");
            String marketSource = MapUtils.getString(extParam, "marketSource");
            String subsId = MapUtils.getString(extParam, "marketSubsId");

            // Collects every candidate app before any copying starts, so the copy loop below is
            // the same for local and remote sources.
            List<PaasMarketAppinfo> appInfoList = new ArrayList<>();
            // For inside-market installs the list comes from the local market table: all rows
            // sharing the subscription id, or the single record loaded in initTask.
            if (StringUtils.equals(marketSource, MarketSource.Inside.getCode())) {
                //判定根据市场应用，还是市场定阅ID创建的应用
                if (StringUtils.equals(subsFlag, YesOrNO.YES.getCode())) {
                    PaasMarketAppinfoDao paasMarketAppinfoDao = new PaasMarketAppinfoDao(conn);
                    PaasMarketAppinfo appParam = new PaasMarketAppinfo();
                    appParam.setSubsId(subsId);
                    List<PaasMarketAppinfo> sysApps = paasMarketAppinfoDao.queryPaasMarketAppinfoList(appParam);
                    appInfoList.addAll(sysApps);
                } else {
                    // May add null, see initTask. The loop's null check keeps that entry from
                    // being processed.
                    appInfoList.add(appInfo);
                }
            } else {
                //远程请求原平台获取数据
                String apiUrl = paasEnvParamDao.queryByCodeReturnValue("allinpaas.open.api.http.url");
                // For other market sources the base URL comes from the environment parameter
                // table, and the path is appended to it. The subscription call returns a JSON
                // array; the single-app call returns one JSON object.
                if (StringUtils.equals(subsFlag, YesOrNO.YES.getCode())) {
                    PaasMarketAppinfo param = new PaasMarketAppinfo();
                    param.setSubsId(subsId);
                    String respJson = requestOpenApi(apiUrl + "/om/paas/market/appinfo/index", param);
                    // A blank reply ends the whole task with false before any app is copied. The
                    // finally block still closes the target connection.
                    if (StringUtils.isBlank(respJson)) {
                        flag = false;
                        return flag;
                    }
                    // Every element of the parsed array joins the list. Entries of another type
                    // are filtered out in the loop, not here.
                    List<PaasMarketAppinfo> sysApps = JSON.parseArray(respJson, PaasMarketAppinfo.class);
                    appInfoList.addAll(sysApps);
                } else {
                    PaasMarketAppinfo param = new PaasMarketAppinfo();
                    param.setMarketAppId(MapUtils.getString(extParam, "marketAppId"));
                    String respJson = requestOpenApi(apiUrl + "/om/paas/market/appinfo", param);
                    if (StringUtils.isBlank(respJson)) {
                        flag = false;
                        return flag;
                    }
                    // An app parsed here goes through the same type check as the local records.
                    PaasMarketAppinfo marketApp = JSON.parseObject(respJson, PaasMarketAppinfo.class);
                    appInfoList.add(marketApp);
                }
            }
            // The list holds a single code, so only apps whose type equals AppType.A10's code are
            // copied. Every other type is skipped without error.
            List<String> cpnAppTypes = Arrays.asList(AppType.A10.getCode());
            // Each qualifying app gets its own SQLite connection, opened from its file and closed
            // at the end of the iteration.
            for (PaasMarketAppinfo srcApp : appInfoList) {
                // 不是业务类组合应用则不需要抽取
                if (srcApp == null || cpnAppTypes.indexOf(srcApp.getAppType()) < 0) {
                    continue;
                }
                // Subscribed or not, each app reads its own file, the copy that pull renumbered for it.
                File sqliteFile = getSqliteFile(srcApp);
                // The field is reassigned on every pass. If an exception stops the loop early, the
                // finally block closes the connection that is still held.
                sqliteConn = this.getSqliteConnection(sqliteFile);
                PaasMarketAppinfoDao keyMapDao = new PaasMarketAppinfoDao(sqliteConn);
                // Both ids are translated through the file's key map. From here on the mapped
                // values, not srcApp's own ids, key every query and insert. A blank mapped
                // refAppId later skips the referenced-app copy.
                String appId = keyMapDao.queryKeyMap(srcApp.getAppId());
                String refAppId = keyMapDao.queryKeyMap(srcApp.getRefAppId());
                // 目标平台需要使用的DAO对象
                PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
                // This DAO works on the target connection. Further down it reads field options
                // back from the target, after the fields for this appId have been batch-inserted.
                ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(conn);
                DictOptionInfoDao destDB_dictOptionInfoDao = new DictOptionInfoDao(conn);
                if (srcApp != null) {
                    ModelFolderInfoDao sqlite_projectTmPackageDao = new ModelFolderInfoDao(sqliteConn);
                    ModelFolderInfo packageParam = new ModelFolderInfo();
                    packageParam.setAppId(appId);
                    // Folder rows are read from the SQLite file by appId. They use plain
                    // batchInsert, while every later table uses batchInsertPage.
                    List<ModelFolderInfo> packageList = sqlite_projectTmPackageDao.queryModelFolderInfo(packageParam);
                    this.batchInsert("`allinrdm_db`.model_folder_info", packageList, conn);
                    // 插入modelTableInfo 有点麻烦
                    ModelTableInfoDao sqlite_modelTableInfoDao = new ModelTableInfoDao(sqliteConn);
                    // Tables, then indexes, then fields, then field flags are copied by appId in
                    // that order, each read from SQLite and written to the allinrdm_db schema.
                    List<ModelTableInfo> tables = sqlite_modelTableInfoDao.queryModelTableInfoList(appId);
                    this.batchInsertPage("`allinrdm_db`.model_table_info", tables, conn);
                    // 插入modelTableIndex 有点麻烦
                    ModelTableIndexDao sqlite_modelTableIndexDao = new ModelTableIndexDao(sqliteConn);
                    List<ModelTableIndex> indexs = sqlite_modelTableIndexDao.queryModelTableInfos(appId);
                    this.batchInsertPage("`allinrdm_db`.model_table_index", indexs, conn);
                    // 插入modelTableField 有点麻烦
                    ModelTableFieldDao sqlite_modelTableFieldDao = new ModelTableFieldDao(sqliteConn);
                    List<ModelTableField> fields = sqlite_modelTableFieldDao.queryFieldByAppId(appId);
                    this.batchInsertPage("`allinrdm_db`.model_table_field", fields, conn);
                    // 插入srvFieldFlag 有点麻烦
                    SrvFieldFlagDao srvFieldFlagDao = new SrvFieldFlagDao(sqliteConn);
                    List<SrvFieldFlag> fieldFlags = srvFieldFlagDao.queryFieldFlagByAppId(appId);
                    this.batchInsertPage("`allinrdm_db`.srv_field_flag", fieldFlags, conn);
                    // 插入dict_item_info
                    DictItemInfoDao dictItemInfoDao = new DictItemInfoDao(sqliteConn);
                    DictItemInfoDao destDBDictItemInfoDao = new DictItemInfoDao(conn);
                    List<DictItemInfo> items = dictItemInfoDao.queryDictItemInfoList(appId);
                    if(CollectionUtils.isNotEmpty(items)){
                        List<DictItemInfo> needItems = new ArrayList<>(items.size());
                        for (DictItemInfo item : items){
                            // Dictionary items are checked one at a time against the target by
                            // itemId, and items already there are left out. For example, if SQLite
                            // has I1 and I2 and the target holds I1, only I2 is inserted. Nothing
                            // is written when SQLite returns no items.
                            if(destDBDictItemInfoDao.queryByPk(item.getItemId()) == null){
                                needItems.add(item);
                            }
                        }
                        this.batchInsertPage("`allinrdm_db`.dict_item_info", needItems, conn);
                    }
                    // 插入model_dict_info 有点麻烦
                    DictOptionInfoDao dictOptionInfoDao = new DictOptionInfoDao(sqliteConn);
                    DictOptionEnumDao dictOptionEnumDao = new DictOptionEnumDao(sqliteConn);
                    Map<String, DictOptionInfo> optionInfoMap = new HashMap<>();
                    List<DictOptionInfo> optionInfoList = new ArrayList<>();
                    List<DictOptionEnum> optionEnumList = new ArrayList<>();
                    // The dictionary options are gathered from the fields just written to the
                    // target, not from SQLite. That is why this step has to come after the field
                    // insert above.
                    List<ModelTableField> optionsList = modelTableFieldDao.queryModelTableFieldAllOptions(appId);
                    if (CollectionUtils.isNotEmpty(optionsList)) {
                        for (ModelTableField option : optionsList) {
                            // Fields with no dictId carry no dictionary and contribute nothing.
                            if (StringUtils.isBlank(option.getDictId())) {
                                continue;
                            }
                            // Only dictIds already queued for insert are skipped here. A dictId
                            // that was rejected earlier because it exists in the target is queried
                            // again, with the same outcome.
                            if (optionInfoMap.get(option.getDictId()) != null) {
                                continue;
                            }
                            // The enums are read before the info row is checked, but they are
                            // queued only together with their info. For fields with dictIds D1, D1
                            // and blank, D1 is queued once and its enums are added once.
                            List<DictOptionEnum> dicts = dictOptionEnumDao.queryDictOptionEnumListByDictId(option.getDictId());
                            DictOptionInfo optionInfo = dictOptionInfoDao.queryByPk(option.getDictId());
                            // A dictionary is copied only if SQLite has its info row and the
                            // target does not. An existing target dictionary keeps its own enums
                            // untouched.
                            if (optionInfo != null && destDB_dictOptionInfoDao.queryByPk(optionInfo.getDictId()) == null) {
                                optionInfoMap.put(optionInfo.getDictId(), optionInfo);
                                optionInfoList.add(optionInfo);
                                optionEnumList.addAll(dicts);
                            }
                        }
                    }
                    // The info rows are inserted before their enums. Both lists may be empty when
                    // no field has a new dictionary.
                    this.batchInsertPage("`allinrdm_db`.dict_option_info", optionInfoList, conn);
                    this.batchInsertPage("`allinrdm_db`.dict_option_enum", optionEnumList, conn);
                }
                // One timestamp serves as both the creation time and the last-update time of the
                // copied referenced app.
                String createTime = CurrentDateUtil.getTodayDateEx2();
                PaasAppsInfoDao sqlitePaasAppsInfoDao = new PaasAppsInfoDao(sqliteConn);
                // The referenced app, with its parameters, SQL, properties and service models, is
                // copied only if the app references one and refAppId is not in the target yet. An
                // app already present is left untouched.
                PaasAppsInfo existsApp = paasAppsInfoDao.queryByAppId(refAppId);
                // The target lookup runs before the blank check, but its result matters only when
                // refAppId is non-blank.
                if (StringUtils.isNotBlank(refAppId) && existsApp == null) {
                    PaasAppsInfo sqliteSrcApp = sqlitePaasAppsInfoDao.queryByAppId(refAppId);
                    PaasAppsInfo destApp = new PaasAppsInfo();
                    // In commons BeanUtils the destination comes first. destApp therefore takes
                    // srcApp's properties, then SQLite's record overwrites any property both
                    // provide, and the explicit setters below override both.
                    BeanUtils.copyProperties(destApp, srcApp);
                    BeanUtils.copyProperties(destApp, sqliteSrcApp);
                    // The id is forced to the mapped refAppId, and the record is marked as created
                    // from the market and linked to srcApp's market app id.
                    destApp.setAppId(refAppId);
                    destApp.setCreateTime(createTime);
                    destApp.setLastUpdateTime(createTime);
                    destApp.setAppAdminType(sqliteSrcApp.getAppAdminType());
                    destApp.setAppCreateWay(AppCreateWay.BaseOnMarket.getCode());
                    destApp.setRefMarketAppid(srcApp.getMarketAppId());
                    paasAppsInfoDao.insertPaasAppsInfo(destApp);
                    PaasAppsParamDao paasAppsParamDao = new PaasAppsParamDao(sqliteConn);
                    PaasAppsSqlDao paasAppsSqlDao = new PaasAppsSqlDao(sqliteConn);
                    PaasAppsPropertiesDao paasAppsPropertiesDao = new PaasAppsPropertiesDao(sqliteConn);
                    SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(sqliteConn);
                    SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(sqliteConn);
                    SrvModelPackageDao srvModelPackageDao = new SrvModelPackageDao(sqliteConn);
                    // 应用参数
                    PaasAppsParam paasAppsParam = new PaasAppsParam();
                    paasAppsParam.setAppId(refAppId);
                    List<PaasAppsParam> appsParamList = paasAppsParamDao.queryPaasAppsParamList(paasAppsParam);
                    // The parameters, SQL and properties of the referenced app are read from
                    // SQLite by refAppId and written to allinpaas_db. Service models and packages
                    // go to allinrdm_db.
                    this.batchInsertPage("`allinpaas_db`.paas_apps_param", appsParamList, conn);
                    // 应用SQL
                    PaasAppsSql paasSqlParam = new PaasAppsSql();
                    paasSqlParam.setAppId(refAppId);
                    List<PaasAppsSql> appsSqlList = paasAppsSqlDao.queryPaasAppsSqlList(paasSqlParam);
                    this.batchInsertPage("`allinpaas_db`.paas_apps_sql", appsSqlList, conn);
                    // 应用配置
                    PaasAppsProperties paasAppsProp = new PaasAppsProperties();
                    paasAppsProp.setAppId(refAppId);
                    List<PaasAppsProperties> appsPropList = paasAppsPropertiesDao.queryPaasAppsPropertiesList(paasAppsProp);
                    this.batchInsertPage("`allinpaas_db`.paas_apps_properties", appsPropList, conn);
                    // 服务模型
                    SrvModelInfo srvParam = new SrvModelInfo();
                    srvParam.setAppId(refAppId);
                    List<SrvModelInfo> srvModelList = srvModelInfoDao.querySrvModelInfoList(srvParam);
                    this.batchInsertPage("`allinrdm_db`.srv_model_info", srvModelList, conn);
                    // 服务模型包
                    SrvModelPackage srvModelPackage = new SrvModelPackage();
                    srvModelPackage.setAppId(refAppId);
                    List<SrvModelPackage> packageList = srvModelPackageDao.querySrvModelPackageList(srvModelPackage);
                    this.batchInsertPage("`allinrdm_db`.srv_model_package", packageList, conn);

                    // 服务输入输出
                    for (SrvModelInfo modelInfo : srvModelList) {
                        // The inputs and outputs are looked up per service model id, so every
                        // model copied above gets its own batch. With no models, nothing is
                        // inserted.
                        SrvModelInout inoutParam = new SrvModelInout();
                        inoutParam.setSrvModelId(modelInfo.getSrvModelId());
                        List<SrvModelInout> inoutList = srvModelInoutDao.querySrvModelInoutList(inoutParam);
                        this.batchInsertPage("`allinrdm_db`.srv_model_inout", inoutList, conn);
                    }
                }
                // 关闭sqlite数据库连接
                this.closeSqliteConnection(sqliteConn);
            }
        } catch (Exception e) {
            // Any failure, including a parse or insert error, is logged and turns the result into
            // false. Rows already written earlier in the run are not touched here.
            logger.error("从sqlite复制组合服务到平台", e);
            flag = false;
        } finally {
            // The target connection from getConnection is released whichever way the try block
            // ends, including the early blank-response returns.
            if (conn != null) {
                this.closeConnection(conn);
            }
            if (sqliteConn != null) {
                this.closeSqliteConnection(sqliteConn);
            }
        }
        // True when the loop finishes without an exception, even if no app qualified.
        return flag;
    }
}
