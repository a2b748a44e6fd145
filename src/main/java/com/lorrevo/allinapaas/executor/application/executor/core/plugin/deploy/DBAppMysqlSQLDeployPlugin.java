/*
 * Runs an application's deploy-stage SQL scripts against its MySQL database on each matching
 * server, then records the app as deployed in the environment. doReadConfigureFromDB must run
 * before execute, because it fills the appInfo and batchInst fields that execute,
 * updatePaasDeployInfo and runScript read. execute loads the task's MySQL plugin config, builds
 * the app parameter map and resolves the server list. Only when the config's init-data flag is YES
 * does it call deployAppDb for the app and for each app that references it; deployAppDb opens a
 * native connection per server and hands it to runScript. After a successful run the flag is reset
 * to NO, so later runs skip the scripts until it is set again, while validate and copyConfig work
 * on the same config record keyed by task id.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.deploy;

import com.lorrevo.allinapaas.deliver.console.facade.PluginConfMysqlService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfMysqlDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsSqlDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasDeployInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEcsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsParam;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsSql;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasDeployInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEcsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEnvInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.db.TdpAgentCommonUtil;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinapaas.executor.facade.dto.ValidateRtnDTO;
import com.lorrevo.allinapaas.portal.console.types.ExecuteStage;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.sdk.beans.core.util.KeyUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.db.util.MyJdbcUtil;

import java.io.BufferedReader;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.jdbc.ScriptRunner;

public class DBAppMysqlSQLDeployPlugin extends AbstractPlugin {


    /**
     * Loaded by batch serial number in doReadConfigureFromDB and null until then; execute
     * dereferences it in its first line.
     */
    private PaasAppsInfo appInfo = null;

    /**
     * Batch instance whose env id updatePaasDeployInfo uses as the environment of the deploy
     * record.
     */
    private FlowInstMaster batchInst;
    private Map<String, Object> extParam;
    private final static String systemTmpDir = System.getProperty("java.io.tmpdir");//临时目录
    /**
     * 从db中重新读取插件配置接口
     *
     * @param connection
     * @param szConfIdentify
     * @return
     */
    @Override
    protected boolean doReadConfigureFromDB(Connection connection, String szConfIdentify) throws SQLException {

        String batchSerialNo = context.getSzBatchSn();

        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(connection);
        // Both lookups use the same batch serial number, so the app and the batch instance
        // describe the same run.
        appInfo = paasAppsInfoDao.queryByBatchSerialNo(batchSerialNo);

        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(connection);
        batchInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);

        extParam = flowInstMasterDao.getExtParam(batchInst);
        return true;
    }

    /**
     * 校验配置信息并返回，可以用于前端配置，进行校验并给出提示；
     *
     * @param batchId
     * @param taskId
     * @param message
     * @return
     */
    @Override
    public boolean validate(String batchId, String taskId, ValidateRtnDTO message) {
        // Returns false when no config exists for taskId; otherwise it appends the config's own
        // validation messages and passes only if the whole list is empty, so messages already in
        // the DTO before the call also make it fail.
        PluginConfMysqlService service = SpringContextUtils.getBean(PluginConfMysqlService .class);
        PluginConfMysqlDTO param = new PluginConfMysqlDTO();
        param.setPluginConfId(taskId);
        param = service.queryByPk(param);
        if (param == null) {
            return false;
        } else {
            message.getMessage().addAll(param.validate());
        }
        return CollectionUtils.isEmpty(message.getMessage());
    }

    /**
     * 拷贝插件配置信息;
     *
     * @param batchId
     * @param taskId
     * @param newTaskId
     * @return
     */
    @Override
    public boolean copyConfig(String batchId, String taskId, String newTaskId) {
        // A missing source config counts as success with nothing copied; otherwise the same DTO is
        // re-keyed to newTaskId and inserted, and the copy succeeds only if exactly one row is
        // inserted.
        PluginConfMysqlService service = SpringContextUtils.getBean(PluginConfMysqlService .class);
        PluginConfMysqlDTO param = new PluginConfMysqlDTO();
        param.setPluginConfId(taskId);
        param = service.queryByPk(param);
        if (param == null) {
            return true;
        }
        param.setPluginConfId(newTaskId);
        int re = service.insert(param);
        return re == 1 ? true : false;
    }

    @Override
    public boolean execute() {
        // Every return inside the try, including the early false and true ones, still passes
        // through finally, which closes the plugin connection; any exception is logged and turns
        // the result into false.
        logger.info(String.format("调用初始化mysql数据库插件,%s开始部署初始化数据脚本...", appInfo.getAppId()));
        Connection connection = null;
        boolean flag = true;
        String database_name = "";
        String database_username = "root";
        String database_password = "<database-password>";
        try {
            connection = getPluginConnection();

            FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(connection);
            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(connection);

            FlowInstMaster flowInstMaster = flowInstMasterDao.queryByBatchSerialNo(context.getSzBatchSn());
            String currEnvId = flowInstMaster.getEnvId();//当前部署环境
            PluginConfMysqlService service = SpringContextUtils.getBean(PluginConfMysqlService .class);
            PluginConfMysqlDTO param = new PluginConfMysqlDTO();
            param.setPluginConfId(context.getSzTaskId());
            param = service.queryByPk(param);
            if (param == null) {
                logger.error("获取任务参数配置为空");
                return false;
            }
            // A blank init-data flag is treated as NO, which skips the scripts but still writes
            // the deploy record below.
            String initDataFlag = param.getInitData();
            if (StringUtils.isBlank(initDataFlag)) {
                initDataFlag = YesOrNO.NO.getCode();
            }
            ;
            // 查询依赖的库应用列表,如果依赖则做应用数据库依赖的创建
            PaasAppsInfo refDbAppParam = new PaasAppsInfo();
            // Apps whose refDbAppid equals this app's id are passed to deployAppDb as well.
            refDbAppParam.setRefDbAppid(appInfo.getAppId());
            List<PaasAppsInfo> refDbAppList = paasAppsInfoDao.queryPaasAppsInfoList(refDbAppParam);

            // 获取应用参数信息
            Map<String, Object> appsParam = queryAppsParam(appInfo.getAppId(), connection);
            // 获取目标应用数据库
            database_name = TdpAgentCommonUtil.getAppDatabaseName(appInfo, appsParam);
            // Stored in the map because deployAppDb only receives the map; a blank name there
            // makes deployAppDb skip that call.
            appsParam.put("database_name", database_name);

            PaasEnvInfoDao paasEnvInfoDao = new PaasEnvInfoDao(connection);
            PaasEnvInfo envInfo = paasEnvInfoDao.queryByPk(currEnvId);

            PaasDeployInfoDao paasDeployInfoDao = new PaasDeployInfoDao(connection);

            PaasEcsInfoDao paasEcsInfoDao = new PaasEcsInfoDao(connection);
            PaasEcsInfo ecsParam = new PaasEcsInfo();
            ecsParam.setSubsId(appInfo.getSubsId());
            ecsParam.setAppId(appInfo.getAppId());
            ecsParam.setEnvId(currEnvId);
            // The server lookup filters by app, subsystem and environment with a fixed PaasDuId
            // value, and each empty result retries with one filter fewer. For example, with no
            // server tied to the app but two tied to its subsystem in this environment, the second
            // query returns those two and the third is skipped.
            ecsParam.setPaasDuId("G000001");
            List<PaasEcsInfo> ecsList = paasEcsInfoDao.queryPaasEcsInfo(ecsParam);
            if (CollectionUtils.isEmpty(ecsList)) {
                ecsParam = new PaasEcsInfo();
                ecsParam.setSubsId(appInfo.getSubsId());
                ecsParam.setEnvId(currEnvId);
                ecsParam.setPaasDuId("G000001");
                ecsList = paasEcsInfoDao.queryPaasEcsInfo(ecsParam);
            }
            if (CollectionUtils.isEmpty(ecsList)) {
                ecsParam = new PaasEcsInfo();
                ecsParam.setEnvId(currEnvId);
                ecsParam.setPaasDuId("G000001");
                ecsList = paasEcsInfoDao.queryPaasEcsInfo(ecsParam);
            }

            // Anything other than YES ends here with true; the deploy record is still written from
            // the first server if one was found.
            if (!StringUtils.equals(initDataFlag, YesOrNO.YES.getCode())) {
                logger.info("本次是否初始化数据库标识为" + YesOrNO.NO.getName() + " 不执行初始化数据库操作");
                if (CollectionUtils.isNotEmpty(ecsList)) {
                    updatePaasDeployInfo(ecsList.get(0), paasDeployInfoDao);
                }
                return true;
            } else {
                logger.info("本次是否初始化数据库标识为" + YesOrNO.YES.getName() + " 执行初始化数据库操作");
            }

            // 创建库
            boolean dbOk = deployAppDb(appInfo, envInfo, appsParam, ecsList, connection);
            // 创建关联依赖库
            if (CollectionUtils.isNotEmpty(refDbAppList)) {
                // Each deployAppDb call runs even after an earlier one fails; dbOk only records
                // whether any failed, and a failure returns false before the flag is reset, so the
                // next run tries again.
                for (PaasAppsInfo refApp : refDbAppList) {
                    if (!deployAppDb(refApp, envInfo, appsParam, ecsList, connection)) {
                        dbOk = false;
                    }
                }
            }
            if (!dbOk) {
                logger.error("应用数据初始化脚本执行失败");
                return false;
            }
            // 设置初始化数据库标识为否
            if (param != null) {
                // Reset to NO only after every database call succeeded, so repeating the flow does
                // not rerun the scripts.
                param.setInitData(YesOrNO.NO.getCode());
                service.updateByPk(param);
            }
            if (CollectionUtils.isNotEmpty(ecsList)) {
                // Only the first server in the list is recorded on the deploy record.
                updatePaasDeployInfo(ecsList.get(0), paasDeployInfoDao);
            }
        } catch (Exception e) {
            logger.error("应用数据初始化异常 " + e.getMessage(), e);
            flag = false;
        } finally {
            if (connection != null) {
                closePluginConnection(connection);
            }
        }

        return flag;
    }

    /**
     * Upserts the deploy record keyed by app id and the batch's environment: an existing row is
     * updated in place, otherwise a new row with a fresh UUID key is inserted. Both paths
     * overwrite the app, server and operator fields and set state R.
     */
    private void updatePaasDeployInfo(PaasEcsInfo ecs, PaasDeployInfoDao paasDeployInfoDao) throws Exception {
        String envId = batchInst.getEnvId();
        boolean flag = true;
        PaasDeployInfo deployInfo = paasDeployInfoDao.queryByAppId(appInfo.getAppId(), envId);
        if (deployInfo == null) {
            deployInfo = new PaasDeployInfo();
            flag = false;
            deployInfo.setAppDeployId(KeyUtil.createUUIDKey());
        }

        deployInfo.setSubsId(appInfo.getSubsId());
        deployInfo.setAppId(appInfo.getAppId());
        deployInfo.setAppName(appInfo.getAppCode());
        deployInfo.setAppCnname(appInfo.getAppName());
        deployInfo.setAppVersion(appInfo.getAppVersion());
        deployInfo.setAppType(appInfo.getAppType());
        deployInfo.setEnvId(envId);
        deployInfo.setAppOrder(0);

        deployInfo.setEcsId(ecs.getEcsId());
        deployInfo.setEcsIp(ecs.getEcsIp());
        deployInfo.setEcsName(ecs.getEcsName());
        deployInfo.setEcsRegion(ecs.getEcsRegionId());
        deployInfo.setAppPort(ecs.getEcsPort());
        deployInfo.setAppState("R");
        deployInfo.setOperUserid("admin");
        deployInfo.setOperTime(CurrentDateUtil.getTodayDateEx2());

        if (flag) {
            paasDeployInfoDao.updateByPk(deployInfo);
        } else {
            paasDeployInfoDao.insertPaasDeployInfo(deployInfo);
        }
    }

    private boolean deployAppDb(PaasAppsInfo appInfo, PaasEnvInfo envInfo,
                                Map<String, Object> appsParam,
                                List<PaasEcsInfo> ecsList,
                                Connection connection) throws Exception {

        PaasAppsSqlDao paasAppsSqlDao = new PaasAppsSqlDao(connection);


        boolean flag = true;
        // 目标应用数据库
        String database_name = MapUtils.getString(appsParam, "database_name");
        // A blank database name means there is nothing to initialise; this counts as success and
        // no server is contacted.
        if (StringUtils.isBlank(database_name)) {
            logger.info("未配置数据库名 数据库不进行初始化后");
            return true;
        }

        // Writes the username and password keys back into the shared appsParam, defaulting the
        // username to root, so getNativeConnection finds them; because the map is shared, these
        // values and the last database_ip remain in it for later calls.
        String database_username = MapUtils.getString(appsParam, "database_username", "root");
        appsParam.put("database_username", database_username);
        String database_password = MapUtils.getString(appsParam, "database_password", "<database-password>");
        appsParam.put("database_password", database_password);
        // Opens one native connection per server, at that server's address, and runs the scripts
        // on each. An empty list runs nothing and returns true. The returned flag is false if any
        // server fails.
        for (PaasEcsInfo ecs : ecsList) {
            logger.info(String.format("开始创建数据库%s到服务器%s,端口%s", database_name, ecs.getEcsIp(), "3306"));
            // database_ip is overwritten for each server and read by getNativeConnection to pick
            // the host; the port in the log message is fixed text, not read from the server
            // record.
            appsParam.put("database_ip", ecs.getEcsIp());
            Connection createConn = null;
            try {
                createConn = TdpAgentCommonUtil.getNativeConnection(appInfo, appsParam);
                if (!runScript(createConn, paasAppsSqlDao, null)) {
                    flag = false;
                }
            } catch (Exception ie) {
                logger.error("执行数据库数据初始化脚本异常" + ie.getMessage(), ie);
                if (createConn != null) {
                    MyJdbcUtil.close(createConn);
                }
                flag = false;
            } finally {
                if (createConn != null) {
                    MyJdbcUtil.close(createConn);
                }
            }
        }

        return flag;
    }

    /**
     * Fetches the Deploy-stage scripts for the appInfo field's app id and runs each one through
     * ScriptRunner on the given connection, in the order the DAO returns them. A failed lookup is
     * logged and makes the result false while running nothing, but an error from a script itself
     * is thrown to deployAppDb, which logs it and marks that server failed. initDbSqlContent, when
     * not blank, runs after the stored scripts.
     */
    private boolean runScript(Connection createConn, PaasAppsSqlDao paasAppsSqlDao, String initDbSqlContent) throws Exception {
        boolean flag = true;
        PaasAppsSql sqlParam = new PaasAppsSql();
        sqlParam.setAppId(appInfo.getAppId());
        sqlParam.setExecuteStage(ExecuteStage.Deploy.getCode());
        List<PaasAppsSql> sqlList = null;
        try {
            sqlList = paasAppsSqlDao.queryPaasAppsSqlList(sqlParam);
        } catch (Exception e) {
            logger.error("查询数据库初始化脚本异常", e);
            flag = false;
        }
        if (CollectionUtils.isNotEmpty(sqlList)) {
            for (PaasAppsSql sql : sqlList) {
                ScriptRunner sr = new ScriptRunner(createConn);
                Reader reader = new BufferedReader(new StringReader(sql.getSqlContent()));
                sr.runScript(reader);
            }
        }

        if (StringUtils.isNotBlank(initDbSqlContent)) {
            logger.info("执行初始化脚本\n" + initDbSqlContent);
            ScriptRunner sr = new ScriptRunner(createConn);
            Reader reader = new BufferedReader(new StringReader(initDbSqlContent));
            sr.runScript(reader);
        }
        return flag;
    }

    /**
     * Flattens the app's parameter rows into a code-to-value map; a repeated code keeps the last
     * row's value, and no rows give an empty map. The map is a fresh HashMap, so execute and
     * deployAppDb can add keys to it.
     */
    public Map<String, Object> queryAppsParam(String appId, Connection connection) throws Exception {
        PaasAppsParamDao paasAppsParamDao = new PaasAppsParamDao(connection);
        PaasAppsParam param = new PaasAppsParam();
        param.setAppId(appId);
        List<PaasAppsParam> paramList = paasAppsParamDao.queryPaasAppsParamList(param);
        Map<String, Object> appsParam = new HashMap<String, Object>();
        if (CollectionUtils.isNotEmpty(paramList)) {
            for (PaasAppsParam p : paramList) {
                appsParam.put(p.getParamCode(), p.getParamValue());
            }
        }

        return appsParam;
    }
}
