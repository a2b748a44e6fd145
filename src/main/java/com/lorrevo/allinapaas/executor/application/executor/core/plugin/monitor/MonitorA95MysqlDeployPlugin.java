/*
 * Creates and seeds the MySQL database for the current batch's application. doReadConfigureFromDB
 * loads the batch instance, which execute then uses to resolve the database host and the app's
 * template parameters. execute opens one native connection to issue CREATE DATABASE, then a second
 * one to run the app's stored SQL scripts. For the console install batch it also recreates an
 * environment table. Any failure in these steps makes execute return false.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.monitor;

import com.lorrevo.allinapaas.design.console.types.ParamSource;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasTemplateParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasTemplateSqlDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEnvInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasTemplateSql;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.db.TdpAgentCommonUtil;
import com.lorrevo.sdk.beans.db.util.MyJdbcUtil;

import java.io.BufferedReader;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.jdbc.ScriptRunner;

public class MonitorA95MysqlDeployPlugin extends AbstractPlugin {

    private FlowInstMaster batInst = null;

    private Map<String, Object> extParam = null;

    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
        final String batchSerialNo = context.getSzBatchSn();

        final FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
        batInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
        this.extParam = flowInstMasterDao.getExtParam(batInst);

        return true;
    }

    @Override
    public boolean execute() {
    	logger.info(String.format("调用初始化mysql数据库插件,%s开始创建数据库...", batInst.getAppId()));
        Connection conn = null;
        boolean flag = true;
        String database_name = "";
        String database_username = "root";
        String database_password = "CHANGE_ME_PASSWORD";
        try {
            conn = this.getPluginConnection();
            PaasEnvInfoDao paasEnvInfoDao = new PaasEnvInfoDao(conn);
            PaasTemplateParamDao paasTemplateParamDao = new PaasTemplateParamDao(conn);
            PaasTemplateSqlDao paasTemplateSqlDao = new PaasTemplateSqlDao(conn);
            final String currEnvId = batInst.getEnvId();
            PaasEnvInfo envInfo = paasEnvInfoDao.queryByPk(currEnvId);
            // The server host comes from the environment parameter DCDB.ECS_IP and is added to the
            // parameter map that the native connections are built from.
            String database_ip = paasTemplateParamDao.parseParamValue(ParamSource.Env.getCode(), "DCDB.ECS_IP", null, conn);
            Map<String, Object> appsParam =  paasTemplateParamDao.queryTemplateParamMap(batInst.getAppId(), null);
            appsParam.put("database_ip", database_ip);
            database_name = MapUtils.getString(appsParam, "database_name");
            // Absent username or password fall back to the defaults and are written back into
            // appsParam so that getNativeConnection receives them.
            database_username = MapUtils.getString(appsParam, "database_username", "root");
            appsParam.put("database_username", database_username);
            database_password = MapUtils.getString(appsParam, "database_password", "CHANGE_ME_PASSWORD");
            appsParam.put("database_password", database_password);
            logger.info(String.format("开始创建数据库%s到服务器%s,端口%s",batInst.getAppName(), database_ip, "3306"));

            Connection createConn = null;

            try {
                // The connection opened with the flag true only issues CREATE DATABASE. For a name
                // such as a`b the statement reads CREATE DATABASE `a``b`.
                createConn = TdpAgentCommonUtil.getNativeConnection(null, appsParam, true);
                Statement st = MyJdbcUtil.createStatement(createConn);
                // Backticks in the name are doubled so it stays one quoted identifier
                String createDB = "CREATE DATABASE `" + StringUtils.replace(database_name, "`", "``") + "`";
                MyJdbcUtil.executeSql(st, createDB);
                // The first connection is closed here because the variable is reassigned next, and
                // the finally block closes only the second one.
                createConn.close();
                createConn = TdpAgentCommonUtil.getNativeConnection(null, appsParam, false);
                // flag takes the script result, but the environment table below is still written
                // when runScript returned false.
                flag = runScript(createConn, paasTemplateSqlDao);
                addEnvInfoToProdDb(envInfo, createConn);
            } catch (Exception ie) {
                logger.error(ie.getMessage());
                flag = false;
            } finally {
                if (createConn != null) {
                    MyJdbcUtil.close(createConn);
                }
            }
        } catch (Exception e) {
        	logger.error("应用数据初始化异常 " + e.getMessage(), e);
            flag = false;
        } finally {
            if (conn != null)
                this.closePluginConnection(conn);
        }

        return flag;
    }

    private boolean runScript(Connection conn, PaasTemplateSqlDao paasTemplateSqlDao) throws Exception{
        boolean flag = true;
        PaasTemplateSql sqlParam = new PaasTemplateSql();
        sqlParam.setAppTemplateId(batInst.getAppId());
        List<PaasTemplateSql> sqlList = null;
        try{
            // When the script query fails, the list stays null, no script runs, and false is
            // returned.
            sqlList = paasTemplateSqlDao.queryPaasTemplateSqlList(sqlParam);
        } catch (Exception e){
            logger.error("查询数据库初始化脚本异常", e);
            flag = false;
        }

        if(CollectionUtils.isNotEmpty(sqlList)) {
            for(PaasTemplateSql sql : sqlList) {
                // A fresh ScriptRunner per stored script stops at the first failing statement and
                // raises an exception that ends execute's inner try.
                ScriptRunner sr = new ScriptRunner(conn);
                sr.setStopOnError(true);
                Reader reader = new BufferedReader(new StringReader(sql.getSqlContent()));
                sr.runScript(reader);
            }
        }
        return flag;
    }

    private void addEnvInfoToProdDb(PaasEnvInfo envInfo, Connection conn) {
        // Runs only for batch id INSTALL-APPS-CONSOLE. It drops and recreates s_env_info with
        // exactly one row, holding the current environment's id and name.
        if (StringUtils.equals(batInst.getBatchId(), "INSTALL-APPS-CONSOLE")) {
            ScriptRunner sr = new ScriptRunner(conn);
            String script = "DROP TABLE IF EXISTS s_env_info;\n" +
                    "CREATE TABLE s_env_info(\n" +
                    "    env_id varchar(32) not null comment '环境标识',\n" +
                    "    env_name varchar(80) not null comment '环境名称',\n" +
                    "    primary key(env_id)\n" +
                    ");\n" +
                    "INSERT INTO s_env_info(env_id, env_name)\n" +
                    "VALUES ('%s', '%s');\n";
            // Both values are escaped before formatting, so a name like O'Neil is inserted as
            // 'O''Neil'.
            script = String.format(script, escapeSqlLiteral(envInfo.getEnvId()), escapeSqlLiteral(envInfo.getEnvName()));
            Reader reader = new BufferedReader(new StringReader(script));
            sr.runScript(reader);
        }
    }

    // Escapes a value for use inside a single-quoted MySQL string literal
    private static String escapeSqlLiteral(String value) {
        // Backslashes are doubled first, then single quotes. For example, a\'b becomes a\\''b.
        return StringUtils.replace(StringUtils.replace(value, "\\", "\\\\"), "'", "''");
    }
}
