/*
 * Exports one app's domain model from the main database into the app's SQLite file. It copies
 * folders, tables, indexes, fields, field flags, the dictionary options those fields reference,
 * and dictionary items. initTask loads the app by "paasAppId". execute picks the file from the
 * parameters and app version, re-reads the app, and writes each group into allinrdm_db-qualified
 * tables. The app id enters projectIds only when that re-read finds the app, and the final
 * dictionary-item query uses that list.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictItemInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictOptionEnumDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictOptionInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelFolderInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableFieldDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableIndexDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvFieldFlagDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictItemInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictOptionEnum;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictOptionInfo;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class CPNCpModelTask extends AbstractMarketTask {

    /**
     * Loaded by initTask and read in execute without a null check.
     */
    private PaasAppsInfo appInfo = null;
    private Map<String,Object> extParam = null;

    @Override
    public boolean initTask(Map<String,Object> extParam, Connection conn) throws SQLException {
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
            conn = this.getConnection();

            File sqliteFile = getSqliteFile(extParam, appInfo.getAppVersion());
            sqliteConn = this.getSqliteConnection(sqliteFile);

            List<String> projectIds = new ArrayList<>();
            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
            // Re-reads the app by its own id over the connection opened here. When this returns
            // null, all model copying is skipped and projectIds stays empty.
            PaasAppsInfo project = paasAppsInfoDao.queryByAppId(appInfo.getAppId());
            if (project != null) {
                ModelFolderInfoDao projectTmPackageDao = new ModelFolderInfoDao(conn);
                ModelFolderInfo packageParam = new ModelFolderInfo();
                packageParam.setAppId(appInfo.getAppId());

                /**查找表对应的包信息**/
                List<ModelFolderInfo> packageList = projectTmPackageDao.queryModelFolderInfo(packageParam);
                // Folders are written with batchInsert, while every other table here uses the
                // paged batchInsertPage.
                batchInsert("`allinrdm_db`.model_folder_info", packageList, sqliteConn);

                /**查找表模型信息**/
                ModelTableInfoDao modelTableInfoDao = new ModelTableInfoDao(conn);
                // Tables, indexes, fields and flags are each selected by app id, so only this
                // app's rows are copied.
                List<ModelTableInfo> tables = modelTableInfoDao.queryModelTableInfoList(appInfo.getAppId());
                batchInsertPage("`allinrdm_db`.model_table_info",tables,sqliteConn);

                /**查找表索引信息**/
                ModelTableIndexDao modelTableIndexDao = new ModelTableIndexDao(conn);
                List<ModelTableIndex> indexs = modelTableIndexDao.queryModelTableInfos(appInfo.getAppId());
                batchInsertPage("`allinrdm_db`.model_table_index",indexs,sqliteConn);

                /**查找字段模型信息**/
                ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(conn);
                List<ModelTableField> fields = modelTableFieldDao.queryFieldByAppId(appInfo.getAppId());
                batchInsertPage("`allinrdm_db`.model_table_field",fields,sqliteConn);

                /**查找字段标识信息**/
                SrvFieldFlagDao srvFieldFlagDao = new SrvFieldFlagDao(conn);
                List<SrvFieldFlag> fieldFlags = srvFieldFlagDao.queryFieldFlagByAppId(appInfo.getAppId());
                batchInsertPage("`allinrdm_db`.srv_field_flag",fieldFlags,sqliteConn);
                // Added only inside this branch, so the final dictionary-item query sees this
                // app's id only when the app row exists.
                projectIds.add(appInfo.getAppId());

                /**查找字典选项信息**/
                DictOptionInfoDao dictOptionInfoDao = new DictOptionInfoDao(conn);
                DictOptionEnumDao dictOptionEnumDao = new DictOptionEnumDao(conn);
                // Keyed by dictionary id so each dictionary is fetched and written once, even when
                // many fields share it.
                Map<String,DictOptionInfo> optionInfoMap = new HashMap<String,DictOptionInfo>();
                List<DictOptionInfo> optionInfoList = new ArrayList<DictOptionInfo>();
                List<DictOptionEnum> optionEnumList = new ArrayList<DictOptionEnum>();

                // Example: fields referencing dictionaries A, A, B and one blank id give two
                // lookups. optionInfoList then holds A and B, optionEnumList holds A's enum rows
                // followed by B's, and the blank id is skipped.
                List<ModelTableField> optionsList = modelTableFieldDao.queryModelTableFieldAllOptions(appInfo.getAppId());
                if(CollectionUtils.isNotEmpty(optionsList)) {
                    for (ModelTableField option : optionsList) {
                        if (StringUtils.isBlank(option.getDictId()) || optionInfoMap.get(option.getDictId()) != null) {
                            continue;
                        }
                        List<DictOptionEnum> dicts = dictOptionEnumDao.queryDictOptionEnumListByDictId(option.getDictId());
                        // The row is fetched by primary key and stored under its own dictId. A
                        // missing row makes getDictId throw, which ends in the catch with false.
                        DictOptionInfo optionInfo = dictOptionInfoDao.queryByPk(option.getDictId());
                        optionInfoMap.put(optionInfo.getDictId(), optionInfo);
                        optionInfoList.add(optionInfo);
                        optionEnumList.addAll(dicts);
                    }
                }

                // Options are written after the loop, one paged batch per table, info rows before
                // enum rows.
                batchInsertPage("`allinrdm_db`.dict_option_info",optionInfoList,sqliteConn);
                batchInsertPage("`allinrdm_db`.dict_option_enum",optionEnumList,sqliteConn);
            }

            /**查找对应的字典项信息**/
            DictItemInfoDao dictItemInfoDao = new DictItemInfoDao(conn);
            // Runs even when the app was not found, in which case the id list is empty.
            List<DictItemInfo> items = dictItemInfoDao.queryDictItemInfoList(projectIds);
            batchInsertPage("`allinrdm_db`.dict_item_info",items,sqliteConn);

        } catch (Exception e) {
            // A failure is logged and returns false, and the finally block closes both
            // connections.
            logger.error("复制领域模型到sqlite失败",e);
            flag = false;
            return flag;
        } finally {
            if(conn != null) {
                this.closeConnection(conn);
            }
            if(sqliteConn != null) {
                this.closeSqliteConnection(sqliteConn);
            }
        }
        return flag;
    }
}
