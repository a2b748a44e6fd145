/*
 * Copies the data dictionaries referenced by an app's model table fields from the platform
 * database into the app's SQLite file. initTask loads the app record by paasAppId. execute uses
 * that record's version to locate the SQLite file and its id to find fields that carry options.
 * For each distinct dictionary id, it reads the dictionary header and its enum entries from the
 * platform, then writes both lists into dict_option_info and dict_option_enum in SQLite. Any
 * exception is logged and makes execute return false.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictOptionEnumDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictOptionInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableFieldDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictOptionEnum;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictOptionInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableField;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;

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

/**
 * 功能：复制数据选项到SQLite
 */
public class MarketCpDictOptionTask extends AbstractMarketTask {

    private PaasAppsInfo appInfo = null;

    private Map<String, Object> extParam = null;

    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
        this.extParam = extParam;
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        // execute reads this record's version and id, so initTask must run first.
        this.appInfo = paasAppsInfoDao.queryByAppId(MapUtils.getString(extParam, "paasAppId"));
        return true;
    }

    @Override
    public boolean execute() {
        boolean flag = true;
        Connection conn = null;
        Connection sqliteConn = null;
        try {
            conn = getConnection();
            File sqliteFile = getSqliteFile(extParam, appInfo.getAppVersion());
            sqliteConn = getSqliteConnection(sqliteFile);

            ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(conn);
            DictOptionInfoDao dictOptionInfoDao = new DictOptionInfoDao(conn);
            DictOptionEnumDao dictOptionEnumDao = new DictOptionEnumDao(conn);
            // Keyed by dict id so that a dictionary shared by several fields is fetched and copied
            // once.
            Map<String, DictOptionInfo> optionInfoMap = new HashMap<>();
            List<DictOptionInfo> optionInfoList = new ArrayList<>();
            List<DictOptionEnum> optionEnumList = new ArrayList<>();
            //查询数据字段的所有选项
            List<ModelTableField> optionsList = modelTableFieldDao.queryModelTableFieldAllOptions(appInfo.getAppId());
            if (CollectionUtils.isNotEmpty(optionsList)) {
                for (ModelTableField option:optionsList ) {
                    // Fields without a dictionary id are skipped; for example, three fields that
                    // point at the same dictionary yield one info row and one set of enum rows.
                    if (StringUtils.isNotBlank(option.getDictId()) && optionInfoMap.get(option.getDictId()) == null){
                        List<DictOptionEnum> dicts = dictOptionEnumDao.queryDictOptionEnumListByDictId(option.getDictId());
                        DictOptionInfo optionInfo = dictOptionInfoDao.queryByPk(option.getDictId());
                        // When the header is missing, the enum rows already fetched are dropped
                        // and the id is not recorded, so a later field with that id queries both
                        // again.
                        if (optionInfo == null) {
                            continue;
                        }
                        optionInfoMap.put(optionInfo.getDictId(), optionInfo);
                        optionInfoList.add(optionInfo);
                        optionEnumList.addAll(dicts);
                    }
                }
            }

            // Headers are inserted before enum entries, and both go to the SQLite connection.
            batchInsertPage("dict_option_info", optionInfoList, sqliteConn);
            batchInsertPage("dict_option_enum", optionEnumList, sqliteConn);

        } catch (Exception e) {
            logger.error("复制数据选项到sqlite", e);
            flag = false;
            return flag;
        } finally {
            if (conn != null) {
                closeConnection(conn);
            }
            if (sqliteConn != null) {
                closeSqliteConnection(sqliteConn);
            }
        }
        return flag;
    }
}
