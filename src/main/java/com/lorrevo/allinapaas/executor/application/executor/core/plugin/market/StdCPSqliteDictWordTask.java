/*
 * Copies the word-root table dict_word_info from a SQLite file into the `allinrdm_db` schema. It
 * follows the same steps as the other SQLite import tasks: pick Append or Override from
 * actionOption, and find the SQLite file through the market remote path or the open-API record. It
 * then either clears the target table or skips rows whose wordId is already present, and inserts
 * the rest in pages. Errors are logged and turn into a false result.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.types.MarketSource;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictWordInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictWordInfo;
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

public class StdCPSqliteDictWordTask extends AbstractMarketTask {

    /**
     * Filled by initTask, which must run before execute.
     */
    private Map<String,Object> extParam = null;
    /**
     * The connection argument is not used and the result is always true.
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
            ActionOption action = ActionOption.Append;
            if(StringUtils.isNotBlank(MapUtils.getString(extParam,"actionOption")) && StringUtils.equals(ActionOption.Override.getCode(),MapUtils.getString(extParam,"actionOption"))){
                action = ActionOption.Override;
            }
            conn = getConnection();
            // 如果为平台外数据
            String marketSource = MapUtils.getString(extParam,"marketSource");
            PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
            // A null marketSource fails this equality and takes the open-API branch.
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
                    // A blank response ends the task with false; finally still closes the platform
                    // connection.
                    return flag = false;
                }
                // An unparsable response or a null result leads to an exception on the next use,
                // caught below as a false result.
                PaasMarketStdinfo stdInfo = JSON.parseObject(respJson, PaasMarketStdinfo.class);

                File sqliteFile = getIMPStdSqliteFile(extParam,stdInfo.getDataStdGiturl());
                sqliteConn = getSqliteConnection(sqliteFile);
            }

            DictWordInfoDao dest_dictWordInfoDao = new DictWordInfoDao(conn);
            if(action == ActionOption.Override){
                deleteAll("`allinrdm_db`.dict_word_info",conn);
            }
            List<DictWordInfo> itemList = new ArrayList<>();
            // Rows come from the SQLite table mapped from DictWordInfo through the inherited
            // queryAll.
            ResultSet itemRs = queryAll(DictWordInfo.class,sqliteConn);
            while (itemRs.next()){
                DictWordInfo item = POJOUtils.generatePOJO(itemRs,DictWordInfo.class);
                if(action == ActionOption.Append){
                    // One lookup per SQLite row; duplicates inside the SQLite file itself are not
                    // detected by this check.
                    DictWordInfo checkObj = dest_dictWordInfoDao.queryByPk(item.getWordId());
                    if(checkObj == null){
                        itemList.add(item);
                    }
                }else{
                    itemList.add(item);
                }
            }
            // 批量新增词根
            batchInsertPage("`allinrdm_db`.dict_word_info",itemList,conn);
        }catch(Exception e){
            logger.error("从sqlite复制数据词根平台",e);
            flag = false;
        }finally{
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
