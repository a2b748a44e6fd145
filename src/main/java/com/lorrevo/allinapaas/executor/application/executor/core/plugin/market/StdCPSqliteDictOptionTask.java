/*
 * Copies dictionary options and their enum values from a SQLite file into
 * `allinrdm_db`.dict_option_info and dict_option_enum. The SQLite file is located in the same two
 * ways as the other import tasks, from the market remote path or from the open-API record.
 * actionOption picks Override, which empties both tables first, or Append, which skips keys
 * already present. Enum rows are pulled per option through its dictId, so only enums belonging to
 * an option present in the SQLite file are copied.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.types.MarketSource;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictOptionEnumDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictOptionInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictOptionEnum;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictOptionInfo;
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

public class StdCPSqliteDictOptionTask extends AbstractMarketTask {

    /**
     * Stored by initTask for execute, so the task cannot run before initTask.
     */
    private Map<String,Object> extParam = null;
    /**
     * The given connection is not used and the result is always true.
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
            // Only the exact Override code switches the mode; anything else, including a missing
            // key, means Append.
            ActionOption action = ActionOption.Append;
            if(StringUtils.isNotBlank(MapUtils.getString(extParam,"actionOption")) && StringUtils.equals(ActionOption.Override.getCode(),MapUtils.getString(extParam,"actionOption"))){
                action = ActionOption.Override;
            }
            conn = getConnection();
            // 如果为平台外数据
            String marketSource = MapUtils.getString(extParam,"marketSource");
            PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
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
                    // The early return still closes the platform connection in finally.
                    return flag = false;
                }
                PaasMarketStdinfo stdInfo = JSON.parseObject(respJson, PaasMarketStdinfo.class);

                File sqliteFile = getIMPStdSqliteFile(extParam,stdInfo.getDataStdGiturl());
                sqliteConn = getSqliteConnection(sqliteFile);
            }
            DictOptionInfoDao dest_dictOptionInfoDao = new DictOptionInfoDao(conn);
            DictOptionEnumDao dest_dictOptionEnumDao = new DictOptionEnumDao(conn);
            // This DAO reads from the SQLite file, unlike the two dest_ DAOs above, which query
            // the platform tables.
            DictOptionEnumDao dictOptionEnumDao = new DictOptionEnumDao(sqliteConn);

            // Both tables are cleared before any SQLite row is read, so an exception during
            // reading comes after both deletes have already run.
            if(action == ActionOption.Override){
                // 先删除原数据
                deleteAll("`allinrdm_db`.dict_option_info",conn);
                deleteAll("`allinrdm_db`.dict_option_enum",conn);
            }
            List<DictOptionInfo> optionList = new ArrayList<>();
            List<DictOptionEnum> enumList = new ArrayList<>();
            ResultSet optionRs = queryAll(DictOptionInfo.class,sqliteConn);
            while (optionRs.next()){
                // 迭代SQLITE中的表
                DictOptionInfo option = POJOUtils.generatePOJO(optionRs,DictOptionInfo.class);
                if(action == ActionOption.Append){
                    // 存在相同则过滤新增
                    DictOptionInfo checkObj = dest_dictOptionInfoDao.queryByPk(option.getDictId());
                    if(checkObj == null){
                        optionList.add(option);
                    }
                    // Enums are checked one by one even when their option was skipped as existing,
                    // so new enum values under an existing option are still added.
                    List<DictOptionEnum> optionEnums = dictOptionEnumDao.queryDictOptionEnumListByDictId(option.getDictId());
                    for(DictOptionEnum ee : optionEnums){
                        // 存在相同则过滤新增
                        DictOptionEnum checkEE = dest_dictOptionEnumDao.queryByPk(ee.getOptionId());
                        if(checkEE == null){
                            enumList.add(ee);
                        }
                    }
                }else{
                    optionList.add(option);

                    List<DictOptionEnum> optionEnums = dictOptionEnumDao.queryDictOptionEnumListByDictId(option.getDictId());
                    // No key check here, so repeated optionIds inside the SQLite file would all be
                    // queued.
                    enumList.addAll(optionEnums);
                }

            }
            // 批量新增项
            batchInsertPage("`allinrdm_db`.dict_option_info",optionList,conn);
            // Options are written before enums, and both only after every option has been read.
            batchInsertPage("`allinrdm_db`.dict_option_enum",enumList,conn);

        }catch(Exception e){
            // Any exception makes the task return false after logging.
            logger.error("从sqlite复制数据选项到平台",e);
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
