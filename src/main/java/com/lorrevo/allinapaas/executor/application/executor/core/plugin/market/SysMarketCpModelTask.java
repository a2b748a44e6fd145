/*
 * Copies the data-model metadata of a subsystem's applications into an SQLite file, following the
 * same initTask-then-execute pattern as the other market tasks. For each app whose type is not
 * A10, it writes folders, tables, indexes, fields and field flags, all queried by app id. It
 * collects the ids of those apps and finishes with one dictionary-item query over that id list.
 * Any exception is logged and makes execute return false, and both connections are closed in
 * finally.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.lorrevo.allinapaas.design.console.types.AppType;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictItemInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelFolderInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableFieldDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableIndexDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvFieldFlagDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictItemInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelFolderInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableField;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableIndex;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvFieldFlag;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;

public class SysMarketCpModelTask extends AbstractMarketTask {

    /**
     * Set by initTask and read by execute; it is null if initTask was not called.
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
            // The subsystem id passed as the sys code that selects the apps.
            String subsId = MapUtils.getString(extParam, "marketSubsId");

            //查询所有的工程信息
            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
            List<PaasAppsInfo> appList = paasAppsInfoDao.queryPaasAppsInfoListBySysCode(subsId);
            // With no apps, no SQLite file is opened and no dictionary items are copied.
            if(CollectionUtils.isNotEmpty(appList)){
                File sqliteFile = getSysSqliteFile(extParam, null);
                sqliteConn = getSqliteConnection(sqliteFile);
                List<String> projectIds = new ArrayList<>();
                // A one-element skip list; indexOf compares with equals, so an app is skipped only
                // when its type string matches the A10 code exactly.
                List<String> cpnAppTypes = Arrays.asList(AppType.A10.getCode());
                for(PaasAppsInfo appInfo : appList){
                    // An A10 app is skipped whole, since SysMarketCpRefCpnTask copies its model
                    // rows and dictionary items. Its id never reaches projectIds.
                    if(cpnAppTypes.indexOf(appInfo.getAppType()) >= 0){
                        continue;
                    }
                    if(appInfo == null){
                        continue;
                    }
                    //查询包路径
                    ModelFolderInfoDao projectTmPackageDao = new ModelFolderInfoDao(conn);
                    ModelFolderInfo packageParam = new ModelFolderInfo();
                    packageParam.setAppId(appInfo.getAppId());
                    List<ModelFolderInfo> packageList = projectTmPackageDao.queryModelFolderInfo(packageParam);
                    batchInsert("model_folder_info", packageList, sqliteConn);

                    //工程下所有的表
                    ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(conn);
                    // Tables, indexes, fields and flags are all fetched for the whole app at once,
                    // not table by table.
                    List<ModelTableInfo> tables = modelTableInfoDao.queryModelTableInfoList(appInfo.getAppId());
                    batchInsertPage("model_table_info", tables, sqliteConn);

                    // 模型表索引
                    ModelTableIndexDao modelTableIndexDao = new ModelTableIndexDao(conn);
                    List<ModelTableIndex> indexs = modelTableIndexDao.queryModelTableInfos(appInfo.getAppId());
                    batchInsertPage("model_table_index", indexs, sqliteConn);

                    // 模型表字段
                    ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(conn);
                    List<ModelTableField> fields = modelTableFieldDao.queryFieldByAppId(appInfo.getAppId());
                    batchInsertPage("model_table_field", fields, sqliteConn);

                    // 模型标记
                    SrvFieldFlagDao srvFieldFlagDao = new SrvFieldFlagDao(conn);
                    List<SrvFieldFlag> fieldFlags = srvFieldFlagDao.queryFieldFlagByAppId(appInfo.getAppId());
                    batchInsertPage("srv_field_flag", fieldFlags, sqliteConn);
                    // Only apps that reach this point add their id, so the dictionary query covers
                    // non-A10 apps only.
                    projectIds.add(appInfo.getAppId());
                }
                //查询所有枚举
                DictItemInfoDao dictItemInfoDao = new DictItemInfoDao(conn);
                List<DictItemInfo> items = dictItemInfoDao.queryDictItemInfoList(projectIds);
                batchInsertPage("dict_item_info", items, sqliteConn);
            }
        } catch(Exception e){
            // Logs the failure and sets the false result; apps after the failing one are not
            // copied.
            logger.error("复制领域模型到sqlite失败", e);
            flag = false;
        } finally{
            // Each connection is closed only if it was opened; sqliteConn stays null when the app
            // list is empty.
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
