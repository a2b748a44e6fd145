/*
 * Restores a market app's component model from its SQLite file into tables of the allinrdm_db
 * schema. initTask loads the market app row by "marketAppId". execute uses that row when the
 * source is Inside; otherwise it fetches the row from the open API. For the app, it opens the
 * SQLite file, reads everything under the id that queryKeyMap returns, and inserts folders,
 * tables, indexes, fields and field flags through the platform connection. Next come dictionary
 * items, then the option dictionaries and enum values that the fields name; in both cases, entries
 * that already exist in the platform are skipped. Errors are logged and make execute return false.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.types.MarketSource;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictItemInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictOptionEnumDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictOptionInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelFolderInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableFieldDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableIndexDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasMarketAppinfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvFieldFlagDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictItemInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictOptionEnum;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictOptionInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelFolderInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableField;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableIndex;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasMarketAppinfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvFieldFlag;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class CPNSqliteCPModelTask extends AbstractMarketTask {

    /**
     * Market app row from initTask; execute uses it only when the source is Inside.
     */
    private PaasMarketAppinfo appInfo = null;
    private Map<String,Object> extParam = null;
    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
        this.extParam = extParam;
        PaasMarketAppinfoDao paasMarketAppinfoDao = new PaasMarketAppinfoDao(conn);
        this.appInfo = paasMarketAppinfoDao.queryPaasMarketAppinfo(MapUtils.getString(extParam, "marketAppId"));
        // Returns true once the parameters and the lookup result are stored.
        return true;
    }

    @Override
    public boolean execute() {
        boolean flag = true;
        Connection conn = null;
        Connection sqliteConn = null;
        try {
            conn = getConnection();
            PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
            // StringUtils.equals is null-safe, so a missing source is compared as false and also
            // takes the open API branch.
            String marketSource = MapUtils.getString(extParam, "marketSource");
            List<PaasMarketAppinfo> appInfoList = new ArrayList<>();
            if(StringUtils.equals(marketSource, MarketSource.Inside.getCode())){
                appInfoList.add(appInfo);
            } else {
                // The open API base URL is an environment parameter, and the appinfo path is
                // appended to it.
                String apiUrl = paasEnvParamDao.queryByCodeReturnValue("allinpaas.open.api.http.url");
                PaasMarketAppinfo param = new PaasMarketAppinfo();
                param.setMarketAppId(MapUtils.getString(extParam, "marketAppId"));
                // The request carries a filter with only the market app id set.
                String respJson = requestOpenApi(apiUrl + "/om/paas/market/appinfo",param);
                if(StringUtils.isBlank(respJson)){
                    // A null or blank response ends the task with false; the finally block still
                    // closes the platform connection.
                    return false;
                }
                // fastjson maps the response body onto a PaasMarketAppinfo.
                PaasMarketAppinfo marketApp = JSON.parseObject(respJson, PaasMarketAppinfo.class);
                appInfoList.add(marketApp);
            }
            new PaasAppsInfoDao(conn);
            new ModelTableInfoDao(conn);
            new ModelTableIndexDao(conn);
            // Bound to the platform connection; it is used later to read back the fields of the
            // app.
            ModelTableFieldDao destDB_modelTableFieldDao = new ModelTableFieldDao(conn);
            new ModelFolderInfoDao(conn);
            new DictOptionEnumDao(conn);
            // Bound to the platform connection; it is used to test whether an option dictionary
            // already exists there.
            DictOptionInfoDao destDB_dictOptionInfoDao = new DictOptionInfoDao(conn);
            // 复制模型到AllinRdm表
            for(PaasMarketAppinfo srcApp : appInfoList){
                // A null entry, from an Inside lookup or a parsed response that gave null, is
                // skipped.
                if(srcApp == null){
                    continue;
                }
                // 本地sqlite路径
                File sqliteFile = getSqliteFile(srcApp);
                // Both branches add exactly one entry to the list, so one SQLite connection is
                // opened per run.
                sqliteConn = getSqliteConnection(sqliteFile);
                PaasMarketAppinfoDao keyMapDao = new PaasMarketAppinfoDao(sqliteConn);
                // The id returned here, not the source app id, keys every SQLite query and the
                // platform field query below.
                String appId = keyMapDao.queryKeyMap(srcApp.getAppId());
                    if(srcApp != null){
                        // 添加包
                        ModelFolderInfoDao sqlite_projectTmPackageDao = new ModelFolderInfoDao(sqliteConn);
                        ModelFolderInfo packageParam = new ModelFolderInfo();
                        packageParam.setAppId(appId);
                        List<ModelFolderInfo> packageList = sqlite_projectTmPackageDao.queryModelFolderInfo(packageParam);
                        // Target names carry the allinrdm_db schema, so the rows land there
                        // through conn; folders use batchInsert while the other tables use
                        // batchInsertPage.
                        batchInsert("`allinrdm_db`.model_folder_info", packageList,conn);
                        // 添加模型
                        ModelTableInfoDao sqlite_modelTableInfoDao = new ModelTableInfoDao(sqliteConn);
                        // Tables are inserted before indexes and fields.
                        List<ModelTableInfo> tables = sqlite_modelTableInfoDao.queryModelTableInfoList(appId);
                        batchInsertPage("`allinrdm_db`.model_table_info", tables,conn);
                        // 添加索引
                        ModelTableIndexDao sqlite_modelTableIndexDao = new ModelTableIndexDao(sqliteConn);
                        List<ModelTableIndex> indexs = sqlite_modelTableIndexDao.queryModelTableInfos(appId);
                        batchInsertPage("`allinrdm_db`.model_table_index", indexs,conn);
                        // 添加字段
                        ModelTableFieldDao  sqlite_modelTableFieldDao = new ModelTableFieldDao(sqliteConn);
                        List<ModelTableField> fields = sqlite_modelTableFieldDao.queryFieldByAppId(appId);
                        batchInsertPage("`allinrdm_db`.model_table_field", fields,conn);
                        // 还原关系映射
                        SrvFieldFlagDao srvFieldFlagDao = new SrvFieldFlagDao(sqliteConn);
                        // Field flags are read from the SQLite file and inserted into the platform
                        // like the tables above.
                        List<SrvFieldFlag> fieldFlags = srvFieldFlagDao.queryFieldFlagByAppId(appId);
                        batchInsertPage("`allinrdm_db`.srv_field_flag", fieldFlags,conn);

                        // 添加项名，跳过平台中已存在的字典项
                        DictItemInfoDao dictItemInfoDao = new DictItemInfoDao(sqliteConn);
                        DictItemInfoDao destDBDictItemInfoDao = new DictItemInfoDao(conn);
                        // The SQLite items are filtered with one platform primary-key lookup per
                        // item, so item ids already in the platform are not inserted again.
                        List<DictItemInfo> items = dictItemInfoDao.queryDictItemInfoList(appId);
                        // A null or empty item list skips both the filtering and the insert.
                        if(CollectionUtils.isNotEmpty(items)){
                            List<DictItemInfo> needItems = new ArrayList<>(items.size());
                            for(DictItemInfo item : items){
                                if(destDBDictItemInfoDao.queryByPk(item.getItemId()) == null){
                                    needItems.add(item);
                                }
                            }
                            batchInsertPage("`allinrdm_db`.dict_item_info", needItems,conn);
                        }

                        // 添加选项值，跳过平台中已存在的选项
                        DictOptionInfoDao dictOptionInfoDao = new DictOptionInfoDao(sqliteConn);
                        DictOptionEnumDao dictOptionEnumDao = new DictOptionEnumDao(sqliteConn);
                        Map<String, DictOptionInfo> optionInfoMap = new HashMap<>();
                        List<DictOptionInfo> optionInfoList = new ArrayList<>();
                        List<DictOptionEnum> optionEnumList = new ArrayList<>();
                        // Fields are read from the platform after the field insert above, so they
                        // include the fields just copied from SQLite.
                        List<ModelTableField> optionsList = destDB_modelTableFieldDao.queryModelTableFieldAllOptions(appId);
                        if(CollectionUtils.isNotEmpty(optionsList)){
                            new ArrayList<>(optionsList.size());
                            for(ModelTableField option : optionsList){
                                // Fields with a blank dictionary id are skipped. The map records
                                // only dictionaries queued for insert, so a dictionary that
                                // already exists in the platform is looked up again for each field
                                // that names it.
                                if(StringUtils.isNotBlank(option.getDictId())
                                        && optionInfoMap.get(option.getDictId()) == null){
                                    List<DictOptionEnum> dicts = dictOptionEnumDao.queryDictOptionEnumListByDictId(option.getDictId());
                                    DictOptionInfo optionInfo = dictOptionInfoDao.queryByPk(option.getDictId());
                                    // Enum values are queued only together with their option info,
                                    // so nothing is queued for a dictionary missing from SQLite or
                                    // already in the platform.
                                    if(optionInfo != null
                                            && destDB_dictOptionInfoDao.queryByPk(optionInfo.getDictId()) == null){
                                        optionInfoMap.put(optionInfo.getDictId(),optionInfo);
                                        optionInfoList.add(optionInfo);
                                        optionEnumList.addAll(dicts);
                                    }

                                }
                            }
                        }
                        // Both lists are empty when no field names a new dictionary; option infos
                        // are inserted before their enum values.
                        batchInsertPage("`allinrdm_db`.dict_option_info", optionInfoList,conn);
                        batchInsertPage("`allinrdm_db`.dict_option_enum", optionEnumList,conn);
                    }
            }
        } catch (Exception e) {
            // The step that threw is the last one attempted.
            logger.error("从sqlite复制组件模型到平台失败", e);
            flag = false;
        }finally {
            // Closing in finally releases the connections after success, an early return and
            // failure alike.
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
