/*
 * Copies into a system's SQLite file the dictionary options, with their enum entries, that are
 * used by the fields of each app in the system given by marketSubsId. It walks the apps, then each
 * app's option fields, and looks up each distinct dict id once. Option rows and enum rows are
 * buffered in two lists that two batch inserts write at the end. When the system has no apps, no
 * SQLite connection is opened and nothing is written, yet execute still returns true.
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
 * 系统发布应用 - 复制数据选项到指定市场
 */
public class SysMarketCpDictOptionTask extends AbstractMarketTask {

    /**
     * Stored by initTask; supplies marketSubsId and, through getSysSqliteFile, the target file.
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

            String subsId = MapUtils.getString(extParam, "marketSubsId");

            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
            List<PaasAppsInfo> appList = paasAppsInfoDao.queryPaasAppsInfoListBySysCode(subsId);

            // The SQLite file is resolved and opened only when apps exist, so sqliteConn can stay
            // null, which is why the finally block checks it.
            if(CollectionUtils.isNotEmpty(appList)) {
                File sqliteFile = getSysSqliteFile(extParam, null);
                sqliteConn = getSqliteConnection(sqliteFile);

                ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(conn);
                DictOptionInfoDao dictOptionInfoDao = new DictOptionInfoDao(conn);
                DictOptionEnumDao dictOptionEnumDao = new DictOptionEnumDao(conn);

                Map<String, DictOptionInfo> optionInfoMap = new HashMap<>();
                List<DictOptionInfo> optionInfoList = new ArrayList<>();
                List<DictOptionEnum> optionEnumList = new ArrayList<>();

                for (PaasAppsInfo appInfo : appList) {
                    List<ModelTableField> optionsList = modelTableFieldDao.queryModelTableFieldAllOptions(appInfo.getAppId());
                    if(CollectionUtils.isNotEmpty(optionsList)) {
                        for (ModelTableField option : optionsList) {
                            if(StringUtils.isBlank(option.getDictId())) {
                                continue;
                            }

                            // optionInfoMap holds the dict ids already taken across all apps, so a
                            // dictionary shared by two apps is written once.
                            if(optionInfoMap.get(option.getDictId())!=null) {
                                continue;
                            }

                            // Enums are fetched before the option itself is confirmed; if the
                            // option then turns out to be missing, these enums are dropped and not
                            // written.
                            List<DictOptionEnum> dicts = dictOptionEnumDao.queryDictOptionEnumListByDictId(option.getDictId());

                            DictOptionInfo optionInfo = dictOptionInfoDao.queryByPk(option.getDictId());

                            // A field whose dict id has no dict_option_info row is skipped without
                            // being added to the map, so a later field with the same id queries it
                            // again.
                            if(optionInfo==null) {
                                continue;
                            }

                            optionInfoMap.put(optionInfo.getDictId(), optionInfo);
                            optionInfoList.add(optionInfo);
                            optionEnumList.addAll(dicts);
                        }
                    }
                }

                // Unlike the standard copy tasks, these table names carry no allinrdm_db prefix.
                batchInsertPage("dict_option_info", optionInfoList, sqliteConn);
                batchInsertPage("dict_option_enum", optionEnumList, sqliteConn);
            }

        } catch (Exception e) {
            logger.error("复制数据选项到sqlite", e);
            flag = false;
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
