/*
 * Replaces the standard's SQLite file with a fresh copy of paas_market_std_prototype.db, taken
 * from the template's sqlite directory. initTask passes the live connection to getSdTemplatePath
 * and ignores the result, while execute calls it again with null to get the template path.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 *  复制原型sqlite文件
 */
public class StdCpPrototypeSqliteTask extends AbstractMarketTask {

    private Map<String, Object> extParam = null;

    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
        this.extParam = extParam;
        getSdTemplatePath(conn);
        return true;
    }

    @Override
    public boolean execute() {
        String sdtemplatePath = getSdTemplatePath(null);
        String oriSqlite = getTemplatePath(sdtemplatePath);
        File oriSqliteFile = new File(oriSqlite + "paas_market_std_prototype.db");

        File destSqliteFile = getStdSqliteFile(extParam);

        Boolean flag = true;

        try {
            // The old file is removed first; deleteQuietly does not throw when the file is absent,
            // so a first run works too.
            FileUtils.deleteQuietly(destSqliteFile);
            FileUtils.copyFile(oriSqliteFile, destSqliteFile);
        } catch (IOException e) {
            logger.error("复制应用原型sqlite失败", e);
            e.printStackTrace();
            flag = false;
        }

        return flag;
    }

    /**
     * Takes the text between the last slash and the last dot of the path, keeping the slash, and
     * builds the sqlite directory from it. For example, a/b/std.zip gives substring(3, 7) = /std,
     * then TEMPLATE_PATH, separator, /std, separator, sqlite, separator. A path with no dot, or
     * whose last dot comes before its last slash, makes substring throw.
     */
    public static final String getTemplatePath(String sdtemplate) {
        int firstIndex = sdtemplate.lastIndexOf("/");
        int lastIndex = sdtemplate.lastIndexOf(".");
        sdtemplate = sdtemplate.substring(firstIndex, lastIndex);
        return SdEnvUtil.TEMPLATE_PATH + File.separator + sdtemplate + File.separator + "sqlite" + File.separator;
    }
}
