/*
 * Base for marketplace tasks, supplying shared helpers while subclasses implement initTask and
 * execute. It takes platform connections from the default pool and builds SQLite file paths,
 * either under the market project path or inside a repository cloned under the template path. It
 * opens SQLite connections on which the platform's schema-qualified table names resolve, and runs
 * generic insert, update, select, count and delete statements built from POJOs with ProxySQL and
 * POJOUtils. It can also POST JSON to an HTTP endpoint. Besides the logger, its instance state is
 * the pool, the last pooled connection and a cached SD template URL.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.DaoSupport;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SrvEvalFuncDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasMarketAppinfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SrvEvalFunc;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.TConnPool;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.allinapaas.executor.application.executor.core.util.pub.NumberUtil;
import com.lorrevo.sdk.beans.core.spring.SpringPropertyUtils;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractMarketTask {

    protected Logger logger = LoggerFactory.getLogger(AbstractMarketTask.class);

    private static final String SQLITE_DRIVER = "org.sqlite.JDBC";

    /**
     * 系统模板工程路径
     */
    private String sdTemplate = null;

    /**
     * Both roots are read from Spring properties once, when the class loads, and are shared by
     * every task instance.
     */
    private static final String marketPath = SpringPropertyUtils.getProperty("tdp.project.path");
    private static final String repoPath = SpringPropertyUtils.getProperty("tdp.template.path");

    public static final String SYS_COPY_BATCH = "MKT-SYS-IMP"; //系统同步sqlite批次标识
    public static final String STD_COPY_BATCH = "MKT-STD-IMP"; //系统标准同步sqlite批次标识

    private IConnPool connPool=null;
    /**
     * Holds the connection most recently returned by getConnection; it is passed back into the
     * pool on the next call.
     */
    private Connection conn = null;




    public AbstractMarketTask(){
        connPool = TConnPool.getDefaultPool();
    }

    public abstract boolean initTask(Map<String,Object> extParam,Connection conn) throws SQLException;

    public abstract boolean execute();

    /**
     * 获取连接
     * @return
     */
    public Connection getConnection(){
        try {
            // If the pool throws, the error is only logged and the previous value of the field is
            // returned, which is null on the first call.
            conn = connPool.getConnection(conn);
        } catch (SQLException e) {
            logger.error("获取连接失败!"+e.getMessage());
        }
        return conn;
    }

    /**
     * 释放连接
     * @param conn
     */
    public void closeConnection(Connection conn){
        if(conn!=null){
            connPool.releaseConnection(conn);
        }
    }

    /**
     * 获取市场sqlite 路径
     * @return
     */
    public String getMarketPath() {
        // Example: with a project path of /data/tdp this yields /data/tdp/sqlite/ on Unix, with
        // the trailing separator that callers rely on when appending file names.
        return marketPath + File.separator + "sqlite" + File.separator;
    }

    /**
     * 获取仓库根路径
     * @return
     */
    public String getRepoPath(String marketUrl) {
        int firstIndex = marketUrl.lastIndexOf("/");
        int lastIndex = marketUrl.lastIndexOf(".");
        marketUrl = marketUrl.substring(firstIndex, lastIndex);
        return repoPath + File.separator + marketUrl + File.separator;
    }

    /**
     * 获取SD模板地址
     * @param conn
     * @return
     */
    public String getSdTemplatePath(Connection conn) {
        // Cache hit; the query below only runs while no non-null value has been stored.
        if (this.sdTemplate != null) {
            return this.sdTemplate;
        }
        try {
            PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
            String value = paasEnvParamDao.queryByCodeReturnValue("git.sdtemplate.remote.path");
            this.sdTemplate = value;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // Failure returns null without caching, so the next call queries again.
            return null;
        }
        return sdTemplate;
    }

    public File getSqliteFile(PaasAppsInfo appInfo) {
        String subsId = appInfo.getSubsId();
        String appCode = appInfo.getAppCode();
        String version = appInfo.getAppVersion();
        // A blank version adds nothing; otherwise it is prefixed with an underscore. Example: subs
        // S1, app A, version 2.0 give S1_A_2.0.db, and a blank version gives S1_A.db.
        version = StringUtils.isNotBlank(version) ? "_" + version : "";
        File destSqliteFile = new File(getMarketPath() + String.format("%s_%s%s.db", subsId, appCode, version));
        return destSqliteFile;
    }

    public File getSqliteFile(Map<String, Object> extParam, String version) {
        String subsId = MapUtils.getString(extParam, "marketSubsId");
        String appCode = MapUtils.getString(extParam, "marketAppCode");
        version = StringUtils.isNotBlank(version) ? "_" + version : "";
        // Without a subscription id the name is just app code plus version, e.g. A_2.0.db, instead
        // of S1_A_2.0.db.
        if (StringUtils.isNotBlank(subsId)) {
            File destSqliteFile = new File(getMarketPath() + String.format("%s_%s%s.db", subsId, appCode, version));
            return destSqliteFile;
        } else {
            File destSqliteFile = new File(getMarketPath() + String.format("%s%s.db", appCode, version));
            return destSqliteFile;
        }
    }

    public File getSysSqliteFile(Map<String, Object> extParam, String version) {
        String subsId = MapUtils.getString(extParam, "marketSubsId");
        version = StringUtils.isNotBlank(version) ? "_" + version : "";
        // Named after the subscription alone, e.g. S1_2.0.db, or S1.db when the version is blank.
        File destSqliteFile = new File(getMarketPath() + String.format("%s%s.db", subsId, version));
        return destSqliteFile;
    }


    //std_{marketStdCode}.db
    public File getStdSqliteFile(Map<String, Object> extParam) {
        String stdCode = MapUtils.getString(extParam, "marketStdCode");
        File destSqliteFile = new File(getMarketPath() + String.format("std_%s.db", stdCode));
        return destSqliteFile;
    }

    /**
     * 获取导出的sqlite文件目录
     *
     * @param appInfo
     * @return
     */
    public File getSqliteFile(PaasMarketAppinfo appInfo) {
        String batchSerialNo = appInfo.getMarketAppId();
        String appId = appInfo.getAppId();
        String appCode = appInfo.getAppCode();
        String version = appInfo.getAppVersion();
        version = StringUtils.isNotBlank(version) ? "_" + version : "";
        // Named from app code, app id and market app id, e.g. A_ID9_M7.db; the app version is not
        // part of this name.
        File destSqliteFile = new File(getMarketPath() + String.format("%s_%s_%s.db", appCode, appId, batchSerialNo));
        return destSqliteFile;
    }

    public File getIMPSysSqliteFile(Map<String, Object> extParam, String marketUrl, String version) {
        String subsId = MapUtils.getString(extParam, "marketSubsId");
        version = StringUtils.isNotBlank(version) ? "_" + version : "";
        // Points inside the cloned market repository: <repo root>/<subsId>/<subsId><_version>.db.
        File destSqliteFile = new File(getRepoPath(marketUrl) + File.separator + subsId + File.separator + String.format("%s%s.db", subsId, version));
        return destSqliteFile;
    }

    public File getIMPProdSqliteFile(Map<String, Object> extParam, String marketUrl, String version) {
        String subsId = MapUtils.getString(extParam, "marketSubsId");
        String MarketAppCode = MapUtils.getString(extParam, "marketAppCode");
        version = StringUtils.isNotBlank(version) ? "_" + version : "";
        // Same subscription directory as the system file, but the file is named after the market
        // app code.
        File destSqliteFile = new File(getRepoPath(marketUrl) + File.separator + subsId + File.separator + String.format("%s%s.db", MarketAppCode, version));
        return destSqliteFile;
    }


    //导入的std仓库文件目录
    public File getIMPStdSqliteFile(Map<String, Object> extParam, String marketUrl) {
        String stdCode = MapUtils.getString(extParam, "marketStdCode");
        // Standard files sit in a fixed data-std directory of the repository, named
        // std_<stdCode>.db as in the market directory.
        File destSqliteFile = new File(getRepoPath(marketUrl) + File.separator + "data-std" + File.separator + String.format("std_%s.db", stdCode));
        return destSqliteFile;
    }



    /**
     * 获取sqlite连接
     *
     * @return
     */
    public Connection getSqliteConnection(File sqliteFile) {
        // The JDBC driver creates the file if it does not exist, so callers get a connection even
        // for a new path.
        String sqlitePath = sqliteFile.getAbsolutePath();
        Connection conn = null;
        String url = "jdbc:sqlite:" + sqlitePath;
        logger.debug("获取数据库连接，url：" + url);
        try {
            Class.forName(SQLITE_DRIVER);
            conn = DriverManager.getConnection(url);
            // 平台的 DAO 以 `allinrdm_db`.表、`allinpaas_db`.表 读写，这两个库名在 sqlite 中都指向本文件
            for (String schema : new String[]{"allinrdm_db", "allinpaas_db"}) {
                // The path is bound as a parameter, while the alias has to be concatenated because
                // SQL parameters cannot name a schema. Attaching the same file under both aliases
                // lets statements such as `allinrdm_db`.srv_eval_func run unchanged on SQLite.
                try (PreparedStatement ps = conn.prepareStatement("ATTACH DATABASE ? AS " + schema)) {
                    ps.setString(1, sqlitePath);
                    ps.execute();
                }
            }
        } catch (ClassNotFoundException e) {
            // Returns null when the driver class is missing. If opening succeeds but an ATTACH
            // fails, the already-open connection is still returned.
            logger.error("获取sqlite连接出现异常！", e);
        } catch (SQLException e) {
            logger.error("获取sqlite连接出现异常！", e);
        }
        return conn;
    }

    /**
     * 关闭sqlite 连接
     *
     * @param conn
     */
    public void closeSqliteConnection(Connection conn) {
        try {
            if (conn != null) {
                conn.close();
            }
        } catch (SQLException e) {
            logger.error("关闭sqlite连接出现异常！", e);
            e.printStackTrace();
        }
    }

    /**
     * 插入数据库数据Sqlite
     *
     * @param tableName
     * @param list
     * @param conn
     * @param <T>
     * @return
     */
    public <T> int batchInsertPage(String tableName, List<T> list, Connection conn) {

        if (CollectionUtils.isEmpty(list)) {
            return 0;
        }

        int num = 0;

        // Lists under 200 rows go out as a single multi-row INSERT; larger lists are cut into
        // slices of at most 200 rows.
        if (list.size() < 200) {
            num += batchInsert(tableName, list, conn);
        } else {
            int loop = NumberUtil.calcLoop(list.size());
            int cur = 0;
            for (int i = 1; i <= loop; i++) {
                // Each pass takes rows [cur, min(200*i, size)). Example: 450 rows over three
                // passes give slices 0-200, 200-400 and 400-450, and the per-slice counts are
                // summed.
                int end = 200 * i;
                if (end > list.size()) {
                    end = list.size();
                }
                List<T> sub = list.subList(cur, end);
                cur += 200;
                num += batchInsert(tableName, sub, conn);
            }
        }
        return num;

    }

    /**
     * 批量新增数据
     *
     * @param tableName
     * @param vos
     * @param <T>
     */
    public <T> int batchInsert(String tableName, List<T> vos, Connection conn) {
        // The layout used below is: element 0 holds the column names, element 1 is read but not
        // used, and each element from index 2 holds one row's values in column order.
        List[] insertInfos = POJOUtils.generateInsertInfo(vos);
        if (insertInfos == null) {
            // -1 signals that nothing could be generated; callers that sum counts, such as
            // batchInsertPage, add it in unchanged.
            return -1;
        }
        List param = new ArrayList<>();
        StringBuffer sqlSb = new StringBuffer();
        sqlSb.append("INSERT INTO ").append(tableName).append(" (");

        String[] columns = (String[]) insertInfos[0].toArray(new String[0]);
        String[] values = (String[]) insertInfos[1].toArray(new String[0]);

        sqlSb.append(StringUtils.join(columns, ","));
        sqlSb.append(")\n").append(" VALUES \n");

        for (int i = 2; i < insertInfos.length; i++) {
            sqlSb.append("(");
            for (int j = 0; j < insertInfos[i].size(); j++) {
                Object obj = insertInfos[i].get(j);
                // Null values are written inline as NULL, so placeholders and the param list stay
                // aligned. Example: rows (a,null) and (b,c) build VALUES (?,NULL), (?,?) with
                // params a, b, c.
                if (obj == null) {
                    sqlSb.append("NULL");
                } else {
                    sqlSb.append("?");
                    param.add(obj);
                }
                if (j < insertInfos[i].size() - 1) {
                    sqlSb.append(",");
                }
            }
            sqlSb.append(")");
            if (i < insertInfos.length - 1) {
                sqlSb.append(", \n");
            }
        }

        String sql = sqlSb.toString();

        ProxySQL.log.debug("SQL generate result" + " \n{}", sql);
        PreparedStatement ps = null;
        int rs = 0;
        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }

            rs = ps.executeUpdate();

            return rs;

        } catch (Exception e) {
            // Any failure, SQL or binding, is rethrown unchecked with the table name, so the
            // caller sees which table broke.
            throw new RuntimeException("insert batch " + tableName + " is wrong", e);
        } finally {
            DaoSupport.closeQuietly(ps);
        }
    }


    public <T> boolean updateByPk(T vo, String pkKey, String pkVal, Connection conn) {
        // The table name comes from the class name: uncapitalized, converted by POJOUtils to
        // column style, then lowercased. Example: SrvEvalFunc becomes srvEvalFunc before
        // conversion.
        String className = vo.getClass().getSimpleName();
        className = StringUtils.uncapitalize(className);
        String tableName = POJOUtils.javaPropToColName(className);
        Map<String, String> pks = new HashMap<String, String>();
        pks.put(pkKey, pkVal);
        return updateByPk(tableName.toLowerCase(), vo, pks, conn);
    }

    public <T> boolean updateByPk(T vo, Map<String, String> pks, Connection conn) {
        String className = vo.getClass().getSimpleName();
        className = StringUtils.uncapitalize(className);
        String tableName = POJOUtils.javaPropToColName(className);
        return updateByPk(tableName.toLowerCase(), vo, pks, conn);
    }

    public <T> boolean updateByPk(String tableName, T vo, Map<String, String> pks, Connection conn) {

        List param = new ArrayList<>();
        String sql =
                new ProxySQL() {
                    {
                        UPDATE(tableName);
                        List<Object[]> vals = POJOUtils.getPOJOValues(vo);
                        for (Object[] val : vals) {
                            // Every property returned by getPOJOValues becomes a SET column. Its
                            // value is added to param before any key value, matching the order of
                            // the ? marks in the UPDATE.
                            SET(String.format("%s = ?", val[0].toString()));
                            param.add(val[1]);
                        }
                        for (Map.Entry<String, String> pk : pks.entrySet()) {
                            // Key names are converted to column style here, so callers pass Java
                            // property names in pks; several entries are combined into one WHERE
                            // clause.
                            WHERE(String.format("%s = ?", POJOUtils.javaPropToColName(pk.getKey())));
                            param.add(pk.getValue());
                        }
                    }
                }.toString();
        PreparedStatement ps = null;

        try {
            ps = conn.prepareStatement(sql);

            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }

            // The affected row count is ignored, so true is returned even when no row matched the
            // keys.
            ps.executeUpdate();

            return true;

        } catch (Exception e) {
            throw new RuntimeException("update by pk is wrong " + tableName, e);
        } finally {
            DaoSupport.closeQuietly(ps);
        }
    }

    public ResultSet queryAll(Class<?> cls, Connection conn) throws Exception {
        String className = cls.getSimpleName();
        className = StringUtils.uncapitalize(className);
        String tableName = POJOUtils.javaPropToColName(className);
        return queryAll(tableName.toLowerCase(), conn);
    }

    public ResultSet queryAll(String tableName, Connection conn) throws Exception {

        List param = new ArrayList<>();
        String sql =
                new ProxySQL() {
                    {
                        SELECT("*");
                        FROM(tableName);
                    }
                }.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < param.size(); i++) {
                ps.setObject(i + 1, param.get(i));
            }

            // The caller owns the returned ResultSet. closeOnCompletion makes the statement close
            // once that result set is closed, so callers must close it.
            rs = ps.executeQuery();
            ps.closeOnCompletion();

            return rs;

        } catch (Exception e) {
            // On failure nothing is handed back, so the statement is closed here before the
            // exception is rethrown.
            DaoSupport.closeQuietly(ps);
            throw new RuntimeException(tableName + " queryAll is wrong", e);
        }
    }

    public int queryCount(Class<?> cls, Connection conn) throws Exception {
        String className = cls.getSimpleName();
        className = StringUtils.uncapitalize(className);
        String tableName = POJOUtils.javaPropToColName(className);
        return queryCount(tableName.toLowerCase(), conn);
    }

    public int queryCount(String tableName, Connection conn) throws Exception {

        String sql =
                new ProxySQL() {
                    {
                        SELECT("count(1)");
                        FROM(tableName);
                    }
                }.toString();
        PreparedStatement ps = null;
        ResultSet rs = null;
        int count = 0;
        try {
            ps = conn.prepareStatement(sql);

            rs = ps.executeQuery();

            // A count query yields one row; 0 is returned only if no row comes back.
            count = rs.next() ? rs.getInt(1) : 0;
            return count;

        } catch (Exception e) {
            throw new RuntimeException(tableName + " queryCount is wrong", e);
        } finally {
            DaoSupport.closeQuietly(rs, ps);
        }
    }

    /**
     * 删除sqlite 数据
     * @param tableName
     * @param conn
     * @return
     * @throws Exception
     */
    public int deleteAll(String tableName, Connection conn) throws Exception {
        String sql =
                new ProxySQL() {
                    {
                        // Deletes every row of the table, with no WHERE clause, and returns how
                        // many were removed.
                        DELETE_FROM(tableName);
                    }
                }.toString();
        PreparedStatement ps = null;
        int count = 0;
        try {
            ps = conn.prepareStatement(sql);
            count = ps.executeUpdate();
            return count;

        } catch (Exception e) {
            throw new RuntimeException(tableName + " deleteAll is wrong", e);
        } finally {
            DaoSupport.closeQuietly(ps);
        }
    }

    /**
     * 迁移参数表
     *
     * @param srvModelId
     * @param tableCls
     * @param srvEvalFuncDao
     * @param conn
     * @throws Exception
     */
    public void cpSrvEvalFunc(String srvModelId, Class<?> tableCls, SrvEvalFuncDao srvEvalFuncDao, Connection conn) throws Exception {
        List<SrvEvalFunc> funcList = srvEvalFuncDao.querySrvEvalFuncList(srvModelId,tableCls);
        // Rows are written through the allinrdm_db alias, which getSqliteConnection attaches to
        // the SQLite file, in slices of up to 200 rows.
        batchInsertPage("`allinrdm_db`.srv_eval_func", funcList, conn);
    }

    /**
     * 以JSON方式POST请求接口，返回响应内容
     *
     * @param url
     * @param param
     * @return
     */
    public String requestOpenApi(String url, Object param){
        CloseableHttpClient httpClient=HttpClients.createDefault();
        HttpPost postMethod=new HttpPost(url);
        CloseableHttpResponse response = null;
        try {
            // The body is the fastjson serialization of param. The response body is returned
            // whatever the HTTP status; null is returned only on an IOException.
            String reqJson= JSON.toJSONString(param);
            HttpEntity entity = new StringEntity(reqJson, ContentType.APPLICATION_JSON);
            postMethod.setEntity(entity);
            response = httpClient.execute(postMethod);
            String json= EntityUtils.toString(response.getEntity());
            return json;

        } catch (IOException e) {
            e.printStackTrace();
            logger.error(e.getMessage(),e);
            return null;
        } finally {
            // Both the response (null if execute failed) and the client are closed on every path.
            DaoSupport.closeQuietly(response, httpClient);
        }
    }


}
