/*
 * Opens a JDBC connection to a MySQL server from a parameter map, either to a resolved database or
 * to the server with no database selected, and works out which database name an application uses.
 * The two short overloads delegate to the three-argument form. Each missing map key falls back to
 * a built-in default. A driver-loading or connection failure is logged and gives a null connection
 * rather than an exception.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.db;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TdpAgentCommonUtil {

    private static Logger logger = LoggerFactory.getLogger(TdpAgentCommonUtil.class);

    public static Connection getNativeConnection(PaasAppsInfo appInfo, Map<String, Object> appsParam) {
        return getNativeConnection(appInfo, appsParam, false);
    }

    /**
     * No app info is passed, so a needed database name can come only from the map's database_name
     * entry.
     */
    public static Connection getNativeConnection(Map<String, Object> databaseConfig, boolean noDBName) {
        return getNativeConnection(null, databaseConfig, noDBName);
    }


    public static Connection getNativeConnection(PaasAppsInfo appInfo, Map<String, Object> appsParam, boolean noDBName) {
        Connection conn = null;
        try {

            String database_ip = MapUtils.getString(appsParam, "database_ip", "203.0.113.10");
            String database_port = MapUtils.getString(appsParam, "database_port", "3306");
            String database_username = MapUtils.getString(appsParam, "database_username", "root");
            String database_password = MapUtils.getString(appsParam, "database_password", "<DATABASE_PASSWORD>");

            // Loading the class registers the MySQL driver with DriverManager; a missing driver
            // jar ends in the ClassNotFoundException catch and a null result.
            Class.forName("com.mysql.jdbc.Driver");
            StringBuffer connStr = new StringBuffer("jdbc:mysql://" + database_ip + ":" + database_port + "/");
            if (noDBName) {
                connStr.append("?characterEncoding=UTF8");
                // connect through the registered MySQL driver directly, without a database name
                Enumeration<Driver> drivers = DriverManager.getDrivers();
                while (drivers.hasMoreElements()) {
                    Driver driver = drivers.nextElement();
                    // The first registered driver whose class is exactly the MySQL driver connects
                    // and returns at once, skipping the log line and DriverManager; if none
                    // matches, the same database-less URL falls through to
                    // DriverManager.getConnection below.
                    if (Class.forName(driver.getClass().getName()) == com.mysql.jdbc.Driver.class) {
                        Properties info = new Properties();
                        info.put("user", database_username);
                        info.put("password", database_password);
                        return driver.connect(connStr.toString(), info);
                    }
                }
            } else {
                String database_name = getAppDatabaseName(appInfo, appsParam);
                connStr.append(database_name);
                connStr.append("?characterEncoding=UTF8");
            }
            logger.info(connStr.toString());
            conn = DriverManager.getConnection(connStr.toString(), database_username, database_password);
        } catch (ClassNotFoundException | SQLException e) {
            // The connection stays null here, so callers must check for null.
            logger.error(e.getMessage(), e);
        }
        return conn;
    }

    /**
     * The database name is chosen in this order: the map's database_name entry, then the app's biz
     * database name, then the app code with dots and hyphens turned into underscores, e.g. code
     * my.app-01 gives my_app_01.
     */
    public static final String getAppDatabaseName(PaasAppsInfo appInfo, Map<String, Object> appsParam) {
        final String database_name = MapUtils.getString(appsParam, "database_name");
        if (StringUtils.isNotEmpty(database_name)) {
            return database_name;
        } else if (appInfo != null && StringUtils.isNotEmpty(appInfo.getBizDbName())) {
            return appInfo.getBizDbName();
        } else {
            String code = appInfo.getAppCode();
            if (StringUtils.isBlank(code)) {
                code = appInfo.getAppCode();
            }
            return code.replaceAll("[\\.-]", "_");
        }
    }

    /**
     * The empty map means the lookup always skips the map and goes by the app info.
     */
    public static final String getAppDatabaseName(PaasAppsInfo appInfo) {
        return getAppDatabaseName(appInfo, Collections.emptyMap());
    }
}
