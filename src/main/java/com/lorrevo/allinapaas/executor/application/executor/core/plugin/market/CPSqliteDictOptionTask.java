/*
 * Copies data dictionaries, meaning dict_option_info rows and their dict_option_enum rows, from
 * market SQLite files into the platform database. initTask keeps the task parameters and loads the
 * app for "marketAppId". execute first gathers the source apps: from the platform database for the
 * inside market, or from the open API otherwise, in both cases as a whole subsystem when
 * "subsFlag" is yes and as a single app when it is not. It then opens each app's SQLite file,
 * collects the dictionaries used by that app's model table fields that the platform does not yet
 * have, and batch-inserts everything after the last app.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.types.MarketSource;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictOptionEnumDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.DictOptionInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.ModelTableFieldDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasMarketAppinfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictOptionEnum;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictOptionInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.ModelTableField;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasMarketAppinfo;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;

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
 * 从sqlite复制数据选项到系统
 */
public class CPSqliteDictOptionTask extends AbstractMarketTask {

    /**
     * App loaded by initTask; it is the only source app when the market is inside and subsFlag is
     * not yes, and a lookup that found nothing puts null into the source list.
     */
    private PaasMarketAppinfo appInfo = null;

    private Map<String, Object> extParam = null;

    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
        this.extParam = extParam;
        PaasMarketAppinfoDao paasMarketAppinfoDao = new PaasMarketAppinfoDao(conn);
        this.appInfo = paasMarketAppinfoDao.queryPaasMarketAppinfo(MapUtils.getString(extParam, "marketAppId"));
        return true;
    }

    @Override
    public boolean execute() {
        boolean flag = true;
        Connection conn = null;
        Connection sqliteConn = null;
        try {
            conn = this.getConnection();

            PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
            String subsFlag = MapUtils.getString(extParam, "subsFlag");
            String marketSource = MapUtils.getString(extParam, "marketSource");
            String subsId = MapUtils.getString(extParam, "marketSubsId");
            List<PaasMarketAppinfo> appInfoList = new ArrayList<>();
            // Inside market: subsystem apps are read from the platform database by "marketSubsId",
            // without calling the open API.
            if(StringUtils.equals(marketSource, MarketSource.Inside.getCode())) {

                if(StringUtils.equals(subsFlag, YesOrNO.YES.getCode())) {
                    PaasMarketAppinfoDao paasMarketAppinfoDao = new PaasMarketAppinfoDao(conn);
                    PaasMarketAppinfo appParam = new PaasMarketAppinfo();
                    appParam.setSubsId(subsId);
                    List<PaasMarketAppinfo> sysApps = paasMarketAppinfoDao.queryPaasMarketAppinfoList(appParam);
                    appInfoList.addAll(sysApps);
                } else {
                    appInfoList.add(appInfo);
                }
            } else {

                String apiUrl = paasEnvParamDao.queryByCodeReturnValue("allinpaas.open.api.http.url");
                if(StringUtils.equals(subsFlag, YesOrNO.YES.getCode())) {
                    PaasMarketAppinfo param = new PaasMarketAppinfo();
                    param.setSubsId(subsId);
                    String respJson = this.requestOpenApi(apiUrl+"/om/paas/market/appinfo/index", param);
                    // A blank reply returns false before any SQLite file is opened or any row is
                    // inserted; finally still closes the platform connection.
                    if(StringUtils.isBlank(respJson)){
                        flag = false;
                        return flag;
                    }
                    List<PaasMarketAppinfo> sysApps = JSON.parseArray(respJson, PaasMarketAppinfo.class);
                    appInfoList.addAll(sysApps);
                }else {
                    PaasMarketAppinfo param = new PaasMarketAppinfo();
                    param.setMarketAppId(MapUtils.getString(extParam, "marketAppId"));
                    String respJson = this.requestOpenApi(apiUrl+"/om/paas/market/appinfo", param);
                    if(StringUtils.isBlank(respJson)){
                        flag = false;
                        return flag;
                    }
                    PaasMarketAppinfo marketApp = JSON.parseObject(respJson, PaasMarketAppinfo.class);
                    appInfoList.add(marketApp);
                }
            }


            // Keyed by dictId across all source apps, so a dictionary used by several fields or
            // several apps is queued once; two apps both using dictionary D1 yield one info row
            // and one set of enum rows.
            Map<String, DictOptionInfo> optionInfoMap = new HashMap<>();

            List<DictOptionInfo> optionInfoList = new ArrayList<>();
            List<DictOptionEnum> optionEnumList = new ArrayList<>();

            for(PaasMarketAppinfo srcApp : appInfoList) {
                // Subscribed or not, each app reads its own file, the copy that pull renumbered for it.
                File sqliteFile = getSqliteFile(srcApp);

                sqliteConn = getSqliteConnection(sqliteFile);

                PaasMarketAppinfoDao keyMapDao = new PaasMarketAppinfoDao(sqliteConn);
                // The app id is translated through queryKeyMap in the SQLite file, and the id it
                // returns is the one the field query filters on.
                String appId = keyMapDao.queryKeyMap(srcApp.getAppId());

                ModelTableFieldDao modelTableFieldDao = new ModelTableFieldDao(sqliteConn);
                DictOptionInfoDao dictOptionInfoDao = new DictOptionInfoDao(sqliteConn);
                DictOptionEnumDao dictOptionEnumDao = new DictOptionEnumDao(sqliteConn);

                DictOptionInfoDao destDB_dictOptionInfoDao = new DictOptionInfoDao(conn); // 只作为判断数据字典是否存在

                List<ModelTableField> optionsList = modelTableFieldDao.queryModelTableFieldAllOptions(appId);
                // 拷贝
                if (CollectionUtils.isNotEmpty(optionsList)) {
                    for (ModelTableField option : optionsList) {
                        // Fields without a dictionary, and dictionaries already queued by an
                        // earlier field or app, are skipped.
                        if (StringUtils.isBlank(option.getDictId()) || optionInfoMap.get(option.getDictId()) != null){
                            continue;
                        }
                        List<DictOptionEnum> dicts = dictOptionEnumDao.queryDictOptionEnumListByDictId(option.getDictId());
                        DictOptionInfo optionInfo = dictOptionInfoDao.queryByPk(option.getDictId());

                        // Only dictionaries found in the SQLite file and absent from the platform
                        // are queued; otherwise the enum rows read above are dropped, and because
                        // rejected ids are not put in the map, a later field with the same dictId
                        // looks them up again.
                        if (optionInfo != null && destDB_dictOptionInfoDao.queryByPk(optionInfo.getDictId()) == null){
                            optionInfoMap.put(optionInfo.getDictId(), optionInfo);
                            optionInfoList.add(optionInfo);
                            optionEnumList.addAll(dicts);
                        }
                    }
                }

                // Closed at the end of each pass because sqliteConn is reassigned on the next one;
                // an exception during a pass leaves that connection open for the outer finally to
                // close.
                closeSqliteConnection(sqliteConn);
            }

            // Inserts run only after all apps have been read, info rows before enum rows, so an
            // exception while reading any app means this task inserts nothing.
            batchInsertPage("`allinrdm_db`.dict_option_info", optionInfoList, conn);
            batchInsertPage("`allinrdm_db`.dict_option_enum", optionEnumList, conn);

        } catch (Exception e) {
            logger.error("从sqlite复制数据选项到平台", e);
            flag = false;
        } finally {
            if(conn != null ) closeConnection(conn);
            if(sqliteConn != null) closeSqliteConnection(sqliteConn);
        }

        return flag;
    }
}
