/*
 * Copies four dictionary tables from a SQLite file into tables of the `allinrdm_db` schema,
 * reached through getConnection(), in this order: items, categories, indexes, then development
 * logs. The SQLite file is found either from the market remote path or from a standard record
 * fetched over the open API, depending on marketSource. In Override mode each target table is
 * emptied right before its own rows are copied. In Append mode only rows whose primary key is not
 * yet in the target are inserted. Failures are logged and reported as false rather than thrown.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.types.MarketSource;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictCategoryInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictDevLogDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictIndexInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictItemInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictCategoryInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictDevLog;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictIndexInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictItemInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasMarketStdinfo;
import com.lorrevo.allinapaas.portal.console.types.ActionOption;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

public class StdCPSqliteDictItemTask extends AbstractMarketTask {

    /**
     * Set by initTask and read only by execute, so initTask must run first; the keys read are
     * actionOption, marketSource and marketStdId.
     */
    private Map<String,Object> extParam = null;
    /**
     * The connection passed in is ignored and the call always returns true; execute opens its own
     * connections.
     */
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
            // Any actionOption other than the exact Override code, including a missing or unknown
            // one, leaves the mode as Append.
            ActionOption action = ActionOption.Append;
            if(StringUtils.isNotBlank(MapUtils.getString(extParam,"actionOption")) && StringUtils.equals(ActionOption.Override.getCode(),MapUtils.getString(extParam,"actionOption"))){
                action = ActionOption.Override;
            }
            conn = getConnection();
            // 如果为平台外数据
            String marketSource = MapUtils.getString(extParam,"marketSource");
            PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
            // Only an exact match with the Inside code takes this branch; a null or any other
            // marketSource goes to the open API.
            if(StringUtils.equals(marketSource, MarketSource.Inside.getCode())){
                // 获取平台地址
                String marketUrl = paasEnvParamDao.queryByCodeReturnValue("git.market.remote.path");
                // 完整sqlite路径
                File sqliteFile = getIMPStdSqliteFile(extParam,marketUrl);
                sqliteConn = getSqliteConnection(sqliteFile);
            }else{
                // 获取平台开放API地址
                String apiUrl = paasEnvParamDao.queryByCodeReturnValue("allinpaas.open.api.http.url");
                // 开放API访问
                PaasMarketStdinfo param = new PaasMarketStdinfo();
                param.setDataStdId(MapUtils.getString(extParam,"marketStdId"));
                String respJson = requestOpenApi(apiUrl+"/om/paas/market/stdinfo",param);
                if(StringUtils.isBlank(respJson)){
                    // Returning here still runs the finally block, which closes the platform
                    // connection; no SQLite connection has been opened yet.
                    return flag = false;
                }
                PaasMarketStdinfo stdInfo = JSON.parseObject(respJson, PaasMarketStdinfo.class);

                // The record's git URL is combined with extParam to locate the SQLite file; a null
                // stdInfo from an unparsable response throws here and is caught below.
                File sqliteFile = getIMPStdSqliteFile(extParam,stdInfo.getDataStdGiturl());
                sqliteConn = getSqliteConnection(sqliteFile);
            }

            DictItemInfoDao dest_dictItemInfoDao = new DictItemInfoDao(conn);
            // Deletes happen table by table, each right before that table's copy, so a later
            // table's delete only runs after the earlier tables have been written.
            if(action == ActionOption.Override){
                deleteAll("`allinrdm_db`.dict_item_info",conn);
            }
            List<DictItemInfo> itemList = new ArrayList<>();
            ResultSet itemRs = queryAll(DictItemInfo.class,sqliteConn);
            while (itemRs.next()){
                DictItemInfo item = POJOUtils.generatePOJO(itemRs,DictItemInfo.class);
                if(action == ActionOption.Append){
                    // One primary-key lookup per source row, made against the target only, so two
                    // SQLite rows with the same key that is absent from the target are both
                    // queued.
                    DictItemInfo checkObj = dest_dictItemInfoDao.queryByPk(item.getItemId());
                    if(checkObj == null){
                        itemList.add(item);
                    }
                }else{
                    itemList.add(item);
                }
            }
            // 批量新增字典项
            batchInsertPage("`allinrdm_db`.dict_item_info",itemList,conn);


            DictCategoryInfoDao dictCategoryInfoDao = new DictCategoryInfoDao(conn);
            if(action == ActionOption.Override){
                deleteAll("`allinrdm_db`.dict_category_info",conn);
            }
            List<DictCategoryInfo> categoryList = new ArrayList<>();
            ResultSet categoryRs = queryAll(DictCategoryInfo.class,sqliteConn);
            while (categoryRs.next()){
                DictCategoryInfo category = POJOUtils.generatePOJO(categoryRs,DictCategoryInfo.class);
                if(action == ActionOption.Append){
                    // Categories are matched on packageId rather than an id field of their own.
                    DictCategoryInfo checkObj = dictCategoryInfoDao.queryByPk(category.getPackageId());
                    if(checkObj == null){
                        categoryList.add(category);
                    }
                }else{
                    categoryList.add(category);
                }
            }
            // 批量新增字典分类
            batchInsertPage("`allinrdm_db`.dict_category_info",categoryList,conn);


            DictIndexInfoDao dictIndexInfoDao = new DictIndexInfoDao(conn);
            if(action == ActionOption.Override){
                deleteAll("`allinrdm_db`.dict_index_info",conn);
            }
            List<DictIndexInfo> indexList = new ArrayList<>();
            ResultSet indexRs = queryAll(DictIndexInfo.class,sqliteConn);
            while (indexRs.next()){
                DictIndexInfo index = POJOUtils.generatePOJO(indexRs,DictIndexInfo.class);
                if(action == ActionOption.Append){
                    // Indexes are matched on idxId.
                    DictIndexInfo checkObj = dictIndexInfoDao.queryByPk(index.getIdxId());
                    if(checkObj == null){
                        indexList.add(index);
                    }
                }else{
                    indexList.add(index);
                }
            }
            // 批量新增字典索引
            batchInsertPage("`allinrdm_db`.dict_index_info",indexList,conn);


            DictDevLogDao dictDevLogDao = new DictDevLogDao(conn);
            if(action == ActionOption.Override){
                deleteAll("`allinrdm_db`.dict_dev_log",conn);
            }
            List<DictDevLog> logList = new ArrayList<>();
            ResultSet logRs = queryAll(DictDevLog.class,sqliteConn);
            while (logRs.next()){
                DictDevLog log = POJOUtils.generatePOJO(logRs,DictDevLog.class);
                if(action == ActionOption.Append){
                    // Development logs are matched on logId.
                    DictDevLog checkObj = dictDevLogDao.queryByPk(log.getLogId());
                    if(checkObj == null){
                        logList.add(log);
                    }
                }else{
                    logList.add(log);
                }
            }
            // 批量新增开发日志
            batchInsertPage("`allinrdm_db`.dict_dev_log",logList,conn);

        }catch(Exception e){
            // Any exception, including one from a SQLite read, ends the copy at that point and the
            // task returns false; tables already written are not undone by this code.
            logger.error("从sqlite复制数据项到平台",e);
            flag = false;
        }finally{
            // Both connections are closed on every exit path, including the early return; the null
            // checks cover a failure before a connection was opened.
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
