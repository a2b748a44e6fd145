/*
 * Copies every dictionary option in the allinrdm_db dict_option_info table into the standard's
 * SQLite file, along with the enum entries of each option. initTask only stores the parameter map,
 * and execute later uses that map to find the SQLite file through getStdSqliteFile, so initTask
 * must run first. Rows are read over the main connection and deduplicated by dict id. They are
 * buffered in two lists and written in bulk through batchInsertPage.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictOptionEnumDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictOptionEnum;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictOptionInfo;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 复制数据选项到sqlite
 */
public class StdCpDictOptionSqliteTask extends AbstractMarketTask {

    /**
     * Parameter map kept from initTask; it is null until then, and execute passes it to
     * getStdSqliteFile.
     */
    private Map<String, Object> extParam = null;

    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
        this.extParam = extParam;
        return true;
    }

    @Override
    public boolean execute() {
        // Any exception in the try block turns this to false, so failure is reported by the return
        // value and never thrown to the caller.
        boolean flag = true;

        Connection conn = null;
        Connection sqliteConn = null;
        try {
            conn = getConnection();
            File sqliteFile = getStdSqliteFile(extParam);
            sqliteConn = getSqliteConnection(sqliteFile);

            DictOptionEnumDao dictOptionEnumDao = new DictOptionEnumDao(conn);

            Map<String, DictOptionInfo> optionInfoMap = new HashMap<>();
            List<DictOptionInfo> optionInfoList = new ArrayList<>();
            List<DictOptionEnum> optionEnumList = new ArrayList<>();

            ResultSet dictOptionRs = queryAll("`allinrdm_db`.dict_option_info", conn);
            while (dictOptionRs.next()) {
                DictOptionInfo option = POJOUtils.generatePOJO(dictOptionRs, DictOptionInfo.class);
                // A row whose dict id is null, empty or whitespace only is skipped, so it is not
                // copied and no enums are looked up for it.
                if (StringUtils.isBlank(option.getDictId())) {
                    continue;
                }

                // Only the first row for a dict id is kept, so a later row with the same id cannot
                // make its enums be queried and inserted twice.
                if (optionInfoMap.get(option.getDictId()) != null) {
                    continue;
                }

                optionInfoMap.put(option.getDictId(), option);
                List<DictOptionEnum> dicts = dictOptionEnumDao.queryDictOptionEnumListByDictId(option.getDictId());

                optionInfoList.add(option);
                optionEnumList.addAll(dicts);
            }

            // Both inserts run only after the whole result set has been read, so an error while
            // reading rows means nothing is written to SQLite.
            batchInsertPage("`allinrdm_db`.dict_option_info", optionInfoList, sqliteConn);
            batchInsertPage("`allinrdm_db`.dict_option_enum", optionEnumList, sqliteConn);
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
