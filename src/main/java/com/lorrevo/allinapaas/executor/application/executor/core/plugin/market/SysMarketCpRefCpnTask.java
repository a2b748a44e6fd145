/*
 * Copies the data of a subsystem's component apps, and of the apps they reference, from the source
 * database into the subsystem's SQLite file. initTask stores the parameter map, and execute then
 * reads marketSubsId from it and lists that subsystem's apps over a source connection. For each
 * app of type A10 it copies folders, tables, indexes, fields, field flags, dictionaries and data
 * items. The first time a referenced app id is met, it also copies that app's row, params, SQL,
 * properties, service models, packages and service inout rows. Both connections are opened inside
 * execute and closed in its finally block.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.lorrevo.allinapaas.design.console.types.AppType;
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
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvFieldFlag;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelInout;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvModelPackage;
import com.lorrevo.allinrdm.dev.console.types.SrvModelCatalogEnum;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

/***
 * @apiNote 复制引用的组件应用数据到sqlite
 */
public class SysMarketCpRefCpnTask extends AbstractMarketTask {

    /**
     * Set by initTask and read by execute only for its marketSubsId entry, so initTask must be
     * called before execute.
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
            conn = getConnection();
            String subsId = MapUtils.getString(this.extParam, "marketSubsId");
            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
            // The SQLite file is opened only when this list is non-empty, so a subsystem with no
            // apps leaves the file untouched and still yields true.
            List<PaasAppsInfo> appList = paasAppsInfoDao.queryPaasAppsInfoListBySysCode(subsId);

            // Apps pass the filter below only when their type code equals AppType.A10's code;
            // adding codes here widens what is copied.
            List<String> cpnAppTypes = Arrays.asList(AppType.A10.getCode());
            if (CollectionUtils.isNotEmpty(appList)) {

                File sqliteFile = this.getSysSqliteFile(this.extParam, null);
                sqliteConn = this.getSqliteConnection(sqliteFile);

                for (PaasAppsInfo appInfo : appList) {
                    // 只处理组件应用
                    if(cpnAppTypes.indexOf(appInfo.getAppType()) < 0){
                        continue;
                    }

                    // The referenced app's id drives the app row, params, SQL, properties, service
                    // models and packages copied below. An app with a blank refAppId, or whose
                    // referenced app the file already holds, skips all of these; its own SQL and
                    // properties rows come from SysMarketCpIsrvTask.
                    String refAppId = appInfo.getRefAppId();

                    // Holds just this app's id, so step 7 fetches the data items of this one app.
                    List<String> projectIds = new ArrayList<>();
                    if (appInfo != null) {
                        // 1.拷贝应用类
                        ModelFolderInfoDao projectTmPackageDao = new ModelFolderInfoDao(conn);
                        ModelFolderInfo packageParam = new ModelFolderInfo();
                        packageParam.setAppId(appInfo.getAppId());
                        List<ModelFolderInfo> packageList = projectTmPackageDao.queryModelFolderInfo(packageParam);
                        batchInsert("model_folder_info", packageList, sqliteConn);


                        // 2.拷贝模型
                        ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(conn);
                        List<ModelTableInfo> tables = modelTableInfoDao.queryModelTableInfoList(appInfo.getAppId());
                        batchInsertPage("model_table_info", tables, sqliteConn);


                        //3.拷贝模型索引
                        ModelTableIndexDao modelTableIndexDao = new ModelTableIndexDao(conn);
                        List<ModelTableIndex> indexs = modelTableIndexDao.queryModelTableInfos(appInfo.getAppId());
                        batchInsertPage("model_table_index", indexs, sqliteConn);

                        //4.拷贝模型字段
                        ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(conn);
                        List<ModelTableField> fields = modelTableFieldDao.queryFieldByAppId(appInfo.getAppId());
                        batchInsertPage("model_table_field", fields, sqliteConn);

                        //5.拷贝字段标识
                        SrvFieldFlagDao srvFieldFlagDao = new SrvFieldFlagDao(conn);
                        List<SrvFieldFlag> fieldFlags = srvFieldFlagDao.queryFieldFlagByAppId(appInfo.getAppId());
                        batchInsertPage("srv_field_flag", fieldFlags, sqliteConn);

                        //6.拷贝字典明细信息
                        projectIds.add(appInfo.getAppId());


                        DictOptionInfoDao dictOptionInfoDao = new DictOptionInfoDao(conn);
                        DictOptionEnumDao dictOptionEnumDao = new DictOptionEnumDao(conn);
                        Map<String, DictOptionInfo> optionInfoMap = new HashMap<>();
                        List<DictOptionInfo> optionInfoList = new ArrayList<>();
                        List<DictOptionEnum> optionEnumList = new ArrayList<>();
                        // Fields of this app that carry options; each distinct non-blank dictId
                        // among them is resolved to one dictionary header plus its enum values.
                        List<ModelTableField> optionsList = modelTableFieldDao.queryModelTableFieldAllOptions(appInfo.getAppId());
                        if (CollectionUtils.isNotEmpty(optionsList)) {

                            for (ModelTableField option : optionsList) {
                                // Skips fields without a dictionary and dictionaries already
                                // collected; for example, fields with dictIds D1, D1, blank, D2
                                // cause lookups for D1 and D2 only.
                                if (StringUtils.isBlank(option.getDictId()) || optionInfoMap.get(option.getDictId()) != null) {
                                    continue;
                                }
                                List<DictOptionEnum> dicts = dictOptionEnumDao.queryDictOptionEnumListByDictId(option.getDictId());
                                DictOptionInfo optionInfo = dictOptionInfoDao.queryByPk(option.getDictId());
                                // When the header is missing, the enum values fetched just above
                                // are dropped and the id is not recorded, so a later field with
                                // the same id repeats both lookups.
                                if (optionInfo == null) {
                                    continue;
                                }
                                optionInfoMap.put(optionInfo.getDictId(), optionInfo);
                                optionInfoList.add(optionInfo);
                                optionEnumList.addAll(dicts);
                            }
                        }
                        // The map is per app, so a dictionary appears once among one app's rows,
                        // but two apps sharing a dictionary each insert it.
                        batchInsertPage("dict_option_info", optionInfoList, sqliteConn);
                        batchInsertPage("dict_option_enum", optionEnumList, sqliteConn);
                    }
                    // 7.拷贝系统数据项信息
                    DictItemInfoDao dictItemInfoDao = new DictItemInfoDao(conn);
                    List<DictItemInfo> items = dictItemInfoDao.queryDictItemInfoList(projectIds);
                    batchInsertPage("dict_item_info", items, sqliteConn);

                    // 8.拷贝服务模型
                    SrvModelInfoDao srvModelInfoDao = new SrvModelInfoDao(conn);

                    // 9.拷贝应用配置信息
                    PaasAppsParamDao paasAppsParamDao = new PaasAppsParamDao(conn);

                    // 10.拷贝应用SQL配置信息
                    PaasAppsSqlDao paasAppsSqlDao = new PaasAppsSqlDao(conn);

                    //11.拷贝应用properties文件信息
                    PaasAppsPropertiesDao paasAppsPropertiesDao = new PaasAppsPropertiesDao(conn);

                    // 12.拷贝服务入参拷贝信息
                    SrvModelInoutDao srvModelInoutDao = new SrvModelInoutDao(conn);

                    SrvModelPackageDao srvModelPackageDao = new SrvModelPackageDao(conn);

                    // 复制引用的应用，没有引用应用或文件中已有引用的应用则不需要复制
                    PaasAppsInfoDao sqlitePaasAppsInfoDao = new PaasAppsInfoDao(sqliteConn);
                    // This check makes the reference copy run once per file: if two component apps
                    // both reference app R, the first copies R's rows and the second finds R
                    // stored and moves on. Steps 1 to 7 come before it because this continue would
                    // skip them too.
                    if (StringUtils.isBlank(refAppId) || sqlitePaasAppsInfoDao.queryByAppId(refAppId) != null) {
                        continue;
                    }
                    // The referenced app row is stored beside the component app.
                    PaasAppsInfo refApp = paasAppsInfoDao.queryByAppId(refAppId);
                    // The row is read from the source database, while the existence check above
                    // reads the SQLite file.
                    sqlitePaasAppsInfoDao.insertPaasAppsInfo(refApp);
                    // 拷贝引用应用配置项属性

                    PaasAppsParam paasAppsParam = new PaasAppsParam();
                    paasAppsParam.setAppId(refAppId);
                    // Params, SQL and properties are all selected by the referenced app's id, not
                    // the component app's id.
                    List<PaasAppsParam> appsParamList = paasAppsParamDao.queryPaasAppsParamList(paasAppsParam);
                    batchInsertPage("paas_apps_param", appsParamList, sqliteConn);

                    // 复制应用SQL信息
                    PaasAppsSql paasSqlParam = new PaasAppsSql();
                    paasSqlParam.setAppId(refAppId);
                    List<PaasAppsSql> appsSqlList = paasAppsSqlDao.queryPaasAppsSqlList(paasSqlParam);
                    batchInsertPage("paas_apps_sql", appsSqlList, sqliteConn);

                    // 复制应用properties信息
                    PaasAppsProperties paasAppsProp = new PaasAppsProperties();
                    paasAppsProp.setAppId(refAppId);
                    List<PaasAppsProperties> appsPropList = paasAppsPropertiesDao.queryPaasAppsPropertiesList(paasAppsProp);
                    batchInsertPage("paas_apps_properties", appsPropList, sqliteConn);

                    // 复制引用应用的服务信息
                    SrvModelInfo srvParam = new SrvModelInfo();
                    srvParam.setAppId(refAppId);
                    // Four catalogs are copied; SrvServer, which the test case task also fetches,
                    // is not among them, so such services of the referenced app are not copied.
                    List<SrvModelInfo> srvModelList = srvModelInfoDao.querySrvModelInfoList(srvParam, Arrays.asList(
                            SrvModelCatalogEnum.ComponentServer.getCode(),
                            SrvModelCatalogEnum.TradeServer.getCode(),
                            SrvModelCatalogEnum.BackServer.getCode(),
                            SrvModelCatalogEnum.SdkServer.getCode()
                    ));
                    batchInsertPage("srv_model_info", srvModelList, sqliteConn);

                    SrvModelPackage srvModelPackage = new SrvModelPackage();
                    srvModelPackage.setAppId(refAppId);
                    List<SrvModelPackage> packageList = srvModelPackageDao.querySrvModelPackageList(srvModelPackage);
                    batchInsertPage("srv_model_package", packageList, sqliteConn);

                    //拷贝服务入参信息
                    for (SrvModelInfo modelInfo : srvModelList) {
                        SrvModelInout inoutParam = new SrvModelInout();
                        inoutParam.setSrvModelId(modelInfo.getSrvModelId());
                        List<SrvModelInout> inoutList = srvModelInoutDao.querySrvModelInoutList(inoutParam);
                        batchInsertPage("srv_model_inout", inoutList, sqliteConn);
                    }
                }
            }
        } catch (Exception ex) {
            // The caller sees only the false result; the cause exists only in this log entry.
            logger.error("复制引用组件应用数据到sqlite失败", ex);
            flag = false;
        } finally {
            // sqliteConn stays null when the subsystem had no apps or the failure came before the
            // file was opened, so each close is guarded separately.
            if (conn != null) {
                this.closeConnection(conn);
            }
            if (sqliteConn != null) {
                this.closeSqliteConnection(sqliteConn);
            }
        }
        return flag;
    }
}
