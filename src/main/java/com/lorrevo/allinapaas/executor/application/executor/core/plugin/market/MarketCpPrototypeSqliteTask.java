/*
 * Replaces the application's sqlite file with a copy of a prototype database taken from a template
 * directory. initTask keeps the parameters, loads the application by "paasAppId" and calls
 * getSdTemplatePath with the connection, while execute calls it again with null. execute then
 * deletes the target file and copies the prototype into its place, returning false on an
 * IOException.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FileUtils;

public class MarketCpPrototypeSqliteTask extends AbstractMarketTask {

    //项目信息
    private PaasAppsInfo appInfo = null;

    private Map<String, Object>  extParam = null;

    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
        this.extParam = extParam;
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        appInfo = paasAppsInfoDao.queryByAppId(MapUtils.getString(extParam, "paasAppId"));
        // The returned path is discarded here; execute obtains the path through a second call with
        // a null connection.
        getSdTemplatePath(conn);
        return true;
    }

    @Override
    public boolean execute() {
        String sdtemplatePath = getSdTemplatePath(null);
        String oriSqlite = getTemplatePath(appInfo, sdtemplatePath);
        // getTemplatePath ends with a separator, so the fixed prototype file name can be appended
        // directly.
        File oriSqliteFile = new File(oriSqlite+"paas_market_app_prototype.db");
        File destSqliteFile = getSqliteFile(extParam, appInfo.getAppVersion());
        Boolean flag = true;
        try {
            // deleteQuietly removes an existing target without throwing, and does nothing when the
            // file is absent; copyFile then writes the fresh copy.
            FileUtils.deleteQuietly(destSqliteFile);
            FileUtils.copyFile(oriSqliteFile, destSqliteFile);
        } catch (IOException e) {
            logger.error("复制应用原型sqlite失败", e);
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    public static final String getTemplatePath(PaasAppsInfo appInfo, String sdtemplate) {

        // Takes the text from the last "/" (inclusive) up to the last "." (exclusive). Example:
        // "a/b/tpl.zip" gives indexes 3 and 7, so the folder name is "/tpl" and the result is
        // TEMPLATE_PATH, separator, "/tpl", separator, "sqlite", separator. With no "/" the start
        // index is -1, and substring throws.
        int firstIndex =  sdtemplate.lastIndexOf("/");
        int lastIndex = sdtemplate.lastIndexOf(".");
        sdtemplate = sdtemplate.substring(firstIndex, lastIndex);
        return SdEnvUtil.TEMPLATE_PATH + File.separator + sdtemplate + File.separator + "sqlite" + File.separator;
    }
}
