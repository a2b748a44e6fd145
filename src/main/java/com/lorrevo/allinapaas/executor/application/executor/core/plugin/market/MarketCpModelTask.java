/*
 * Copies one application's data-model definitions (folders, tables, indexes, fields, field flags
 * and dictionary items) from the main database into an SQLite file chosen by application version.
 * initTask keeps the parameter map and loads the application row. execute then opens its own
 * connections, reads the application again and, if it still exists, copies each set by app id.
 * Failures are logged and reported as false, and both connections are closed in every case.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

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
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

public class MarketCpModelTask extends AbstractMarketTask {

    /**
     * Loaded by initTask from the "paasAppId" entry; if it is null, execute fails on its first use
     * and returns false.
     */
    private PaasAppsInfo appInfo = null;

    private Map<String, Object> extParam = null;

    /**
     * Uses the caller's connection only for this lookup and returns true whether or not the row
     * exists.
     */
    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
        this.extParam = extParam;
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        appInfo = paasAppsInfoDao.queryByAppId(MapUtils.getString(extParam, "paasAppId"));
        return true;
    }

    @Override
    public boolean execute() {
        boolean flag = true;
        Connection conn = null;
        Connection sqliteConn = null;
        try {
            // 获取目标db
            conn = getConnection();
            // A null appInfo from initTask throws here, before the SQLite connection exists.
            File sqliteFile = getSqliteFile(extParam, appInfo.getAppVersion());
            sqliteConn = getSqliteConnection(sqliteFile);

            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
            // The application is read again on execute's own connection; if it is gone, the block
            // is skipped and execute still returns true with nothing copied.
            PaasAppsInfo project = paasAppsInfoDao.queryByAppId(appInfo.getAppId());
            if (project != null) {
                ModelFolderInfoDao projectTmPackageDao = new ModelFolderInfoDao(conn);
                ModelFolderInfo packageParam = new ModelFolderInfo();
                packageParam.setAppId(appInfo.getAppId());
                List<ModelFolderInfo> packageList = projectTmPackageDao.queryModelFolderInfo(packageParam);
                // Folders go through batchInsert, while every later set uses batchInsertPage.
                batchInsert("model_folder_info", packageList, sqliteConn);

                // 表信息复制
                ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(conn);
                // Each set is fetched in one query by app id rather than per table, so the indexes
                // and fields of all the app's tables arrive in single lists.
                List<ModelTableInfo> tables = modelTableInfoDao.queryModelTableInfoList(appInfo.getAppId());
                batchInsertPage("model_table_info", tables, sqliteConn);

                // 表索引复制
                ModelTableIndexDao modelTableIndexDao = new ModelTableIndexDao(conn);
                List<ModelTableIndex> indexs = modelTableIndexDao.queryModelTableInfos(appInfo.getAppId());
                batchInsertPage("model_table_index", indexs, sqliteConn);

                // 表字段复制
                ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(conn);
                List<ModelTableField> fields = modelTableFieldDao.queryFieldByAppId(appInfo.getAppId());
                batchInsertPage("model_table_field", fields, sqliteConn);

                // 字段标识复制
                SrvFieldFlagDao srvFieldFlagDao = new SrvFieldFlagDao(conn);
                List<SrvFieldFlag> fieldFlags = srvFieldFlagDao.queryFieldFlagByAppId(appInfo.getAppId());
                batchInsertPage("`allinrdm_db`.srv_field_flag", fieldFlags, sqliteConn);

                // 字典分类数据复制
                DictItemInfoDao dictItemInfoDao = new DictItemInfoDao(conn);
                List<DictItemInfo> items = dictItemInfoDao.queryDictItemInfoList(appInfo.getAppId());
                batchInsertPage("dict_item_info", items, sqliteConn);
            }
        } catch (Exception e) {
            // The first exception skips all remaining sets; this method does not undo rows already
            // written to the file.
            logger.error("复制领域模型到sqlite失败", e);
            flag = false;
        } finally {
            if(conn != null) {
                // The null checks cover a failure that happens before either connection was
                // opened.
                closeConnection(conn);
            }
            if(sqliteConn != null) {
                closeSqliteConnection(sqliteConn);
            }
        }
        return flag;
    }
}
