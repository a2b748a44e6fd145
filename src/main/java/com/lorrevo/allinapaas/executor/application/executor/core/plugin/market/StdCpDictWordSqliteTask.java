/*
 * Copies all rows of the allinrdm_db dict_word_info table into the standard's SQLite file.
 * initTask stores the parameter map. execute opens both connections, maps each row to a
 * DictWordInfo and writes the whole list with one batchInsertPage call.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictWordInfo;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 复制数据词根到sqlite
 */
public class StdCpDictWordSqliteTask extends AbstractMarketTask {

    /**
     * Set by initTask and read by execute to resolve the SQLite file.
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
            File sqliteFile = getStdSqliteFile(extParam);
            sqliteConn = getSqliteConnection(sqliteFile);

            List<DictWordInfo> wordList = new ArrayList<>();

            // Every row is held in memory before any insert and none is filtered, so the list
            // grows with the size of the table.
            ResultSet dictWordRs = queryAll("`allinrdm_db`.dict_word_info", conn);
            while (dictWordRs.next()) {
                DictWordInfo word = POJOUtils.generatePOJO(dictWordRs, DictWordInfo.class);

                wordList.add(word);
            }

            batchInsertPage("`allinrdm_db`.dict_word_info", wordList, sqliteConn);
        } catch (Exception e) {
            logger.error("复制数据词根到sqlite", e);
            flag = false;
        } finally {
            // Both connections are closed whether or not the copy worked; a failure is only logged
            // and signalled by returning false.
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
