/*
 * Exports the platform's dictionary items, categories, indexes and development logs into a SQLite
 * file, in that order. Each table is queried with a newly constructed filter object, and the
 * result is written to the same-named, unqualified table in the SQLite file through
 * batchInsertPage. Nothing is deleted or checked for existing keys first. An exception stops the
 * export, is logged, and makes execute return false.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictCategoryInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictDevLogDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictIndexInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictItemInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictCategoryInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictDevLog;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictIndexInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictItemInfo;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class StdCpDictItemSqliteTask extends AbstractMarketTask {

    /**
     * Used by execute only to locate the target SQLite file, so initTask must run first.
     */
    private Map<String,Object> extParam = null;
    @Override
    public boolean initTask(Map<String,Object> extParam, Connection conn) throws SQLException {
        this.extParam = extParam;
        return true;
    }

    @Override
    public boolean execute() {
        boolean flag = true;
        Connection conn = null;
        Connection sqliteConn = null;
        try{
            conn = getConnection();
            // Unlike the import tasks, the file comes from getStdSqliteFile with extParam alone,
            // without a market path or open-API lookup.
            File sqliteFile = getStdSqliteFile(extParam);
            sqliteConn = getSqliteConnection(sqliteFile);

            DictItemInfoDao dictItemInfoDao = new DictItemInfoDao(conn);
            // A fresh DictItemInfo serves as the query filter, and each list is held fully in
            // memory before being written.
            List<DictItemInfo> items = dictItemInfoDao.queryDictItemInfoList(new DictItemInfo());
            batchInsertPage("dict_item_info",items,sqliteConn);

            DictCategoryInfoDao dictCategoryInfoDao = new DictCategoryInfoDao(conn);
            List<DictCategoryInfo> categorys = dictCategoryInfoDao.queryList(new DictCategoryInfo());
            batchInsertPage("dict_category_info",categorys,sqliteConn);

            DictIndexInfoDao dictIndexInfoDao = new DictIndexInfoDao(conn);
            List<DictIndexInfo> indexes = dictIndexInfoDao.queryList(new DictIndexInfo());
            batchInsertPage("dict_index_info",indexes,sqliteConn);

            DictDevLogDao dictDevLogDao = new DictDevLogDao(conn);
            List<DictDevLog> logList = dictDevLogDao.queryList(new DictDevLog());
            batchInsertPage("dict_dev_log",logList,sqliteConn);

        }catch(Exception e){
            logger.error("复制数据域到sqlite",e);
            flag = false;
        }finally{
            // Both connections close on every path; the null checks cover a failure before they
            // were opened.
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
