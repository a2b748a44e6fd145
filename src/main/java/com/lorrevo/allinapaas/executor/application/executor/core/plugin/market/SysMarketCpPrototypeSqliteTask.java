/*
 * Replaces the system's SQLite file with a copy of the prototype database file from the app's
 * template folder. initTask loads the app record named by paasAppId and keeps the parameter map.
 * execute builds the template sqlite folder path, deletes the target file, then copies the
 * prototype there. An IOException is logged and makes execute return false.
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

/**
 * 复制应用原型sqlite
 */
public class SysMarketCpPrototypeSqliteTask extends AbstractMarketTask {

    /**
     * Loaded in initTask and read in execute when building the template path.
     */
    private PaasAppsInfo appInfo = null;

    private Map<String, Object> extParam = null;

    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        this.extParam = extParam;
        appInfo = paasAppsInfoDao.queryByAppId(MapUtils.getString(extParam, "paasAppId"));
        // The return value is discarded here, and execute calls the method again with a null
        // connection.
        this.getSdTemplatePath(conn);
        return true;
    }

    @Override
    public boolean execute() {
        //获取模板的路径
        String sdtemplatePath = this.getSdTemplatePath(null);
        // Yields a folder path that ends in a separator, so the database file name can be appended
        // directly.
        String oriSqlite = this.getTemplatePath(appInfo, sdtemplatePath);
        //原sqlite文件
        File oriSqliteFile = new File(oriSqlite+"paas_market_app_prototype.db");

        //新sqlite文件
        File destSqliteFile = this.getSysSqliteFile(extParam, null);

        Boolean flag = true;
        //复制文件
        try {
            // The old target is removed first, and deleteQuietly does not throw if it is absent.
            FileUtils.deleteQuietly(destSqliteFile);
            // Throws IOException if the prototype file is missing, which leaves flag false.
            FileUtils.copyFile(oriSqliteFile, destSqliteFile);
        } catch (IOException e) {
            logger.error("复制应用原型sqlite失败", e);
            e.printStackTrace();
            flag = false;
        }

        return flag;
    }

    public static final String getTemplatePath(PaasAppsInfo appInfo, String sdtemplate){
        // For example, "a/b/demo.zip" gives a start index at the last slash and an end index at
        // the dot, so the substring is "/demo", slash included.
        int firstIndex = sdtemplate.lastIndexOf("/");
        int lastIndex = sdtemplate.lastIndexOf(".");
        // If there is no dot, or the last dot comes before the last slash, substring throws
        // StringIndexOutOfBoundsException.
        sdtemplate = sdtemplate.substring(firstIndex, lastIndex);

        return SdEnvUtil.TEMPLATE_PATH+File.separator+ sdtemplate +File.separator+ "sqlite" + File.separator;
    }
}
