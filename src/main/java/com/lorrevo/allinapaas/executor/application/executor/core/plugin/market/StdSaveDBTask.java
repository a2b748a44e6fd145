/*
 * Records a published standard in the market information table. The counts of items, options and
 * enums come from the standard's SQLite file, so they show what those tables hold when this task
 * runs. The id, code and name come from the parameter map, and the git URL comes from the
 * environment parameter git.market.remote.path. The assembled PaasMarketStdinfo is written by one
 * insert over the main connection.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasMarketStdinfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictItemInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictOptionEnum;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.DictOptionInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasMarketStdinfo;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinapaas.portal.console.types.IndustryType;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

/**
 * 保存数据标准基本信息
 */
public class StdSaveDBTask extends AbstractMarketTask {

    /**
     * Set by initTask; supplies both the SQLite file and the id, code and name fields.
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

            PaasMarketStdinfoDao paasMarketStdinfoDao = new PaasMarketStdinfoDao(conn);
            PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);

            File sqliteFile = getStdSqliteFile(extParam);

            sqliteConn = getSqliteConnection(sqliteFile);

            PaasMarketStdinfo stdInfo = new PaasMarketStdinfo();
            // MapUtils.getString returns null for a missing key, so an absent parameter becomes a
            // null field rather than an error here.
            stdInfo.setDataStdId(MapUtils.getString(extParam, "marketStdId"));
            stdInfo.setDataStdCode(MapUtils.getString(extParam,"marketStdCode"));
            stdInfo.setDataStdName(MapUtils.getString(extParam, "marketStdName"));
            // queryCount gets the domain class and the SQLite connection, so each count describes
            // the published file, not the main database.
            stdInfo.setDataItemCount(queryCount(DictItemInfo.class, sqliteConn));
            stdInfo.setDataOptionCount(queryCount(DictOptionInfo.class, sqliteConn));
            stdInfo.setDataEnumCount(queryCount(DictOptionEnum.class, sqliteConn));
            // Version and industry type are fixed, so every record written here gets 0.0.1 and the
            // ALL industry code.
            stdInfo.setDataStdVersion("0.0.1");
            stdInfo.setIndustryType(IndustryType.ALL.getCode());

            // The publish date is the day this task runs, formatted by CurrentDateUtil.
            String today = CurrentDateUtil.getTodayDateEx2();

            stdInfo.setDataStdPublish(today);

            String marketAppGiturl = paasEnvParamDao.queryByCodeReturnValue("git.market.remote.path");

            stdInfo.setDataStdGiturl(marketAppGiturl);

            // A single insert; if it throws, the error is logged and execute returns false.
            paasMarketStdinfoDao.insertPaasMarketStdinfo(stdInfo);
        } catch (Exception e) {
            logger.error("提交应用信息到应用市场失败", e);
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
