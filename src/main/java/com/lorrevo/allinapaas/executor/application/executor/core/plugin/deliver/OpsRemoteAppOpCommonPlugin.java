/*
 * Runs an operations script on the server named in a flow instance's extended parameters and, when
 * it succeeds, records the new application state. doReadConfigureFromDB loads the flow instance by
 * batch serial number and pulls actionId and actionShell from its extended parameters. execute
 * relies on that state, resolves the app, server, deploy root and deploy record, then hands off to
 * one of two SSH handlers chosen by app category. Each handler opens its own RemoteSSHClient,
 * streams output through sshPrinter and closes the client in a finally block. A non-zero exit
 * status yields false and leaves the deploy record untouched.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.deliver;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.design.console.types.AppCategory;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowConfMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasDeployInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEcsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsParam;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasDeployInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEcsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEnvParam;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.sdk.beans.ssh.io.SSHOutputPrinter;
import com.lorrevo.sdk.beans.ssh.utils.RemoteSSHClient;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 应用运维命令通用执行插件：在远程服务器上执行actionShell指定的脚本，并更新应用部署状态
 *
 */
public class OpsRemoteAppOpCommonPlugin extends AbstractPlugin {

    /** 运维操作记录 */
    private FlowInstMaster devLog;
    /** 扩展参数 */
    private Map<String, Object> extParam;
    /** 操作标识 */
    private String actionId;
    /** 操作脚本 */
    private String actionShell;
    /** 部署环境ID */
    private String envId;
    /** 应用基本信息 */
    private PaasAppsInfo appInfo;

    /**
     * 服务器登陆状态输出 ：打印远程执行的输入流
     */
    protected SSHOutputPrinter sshPrinter = new SSHOutputPrinter(){

        // Remote standard output goes to the plugin logger at info level, or to System.out when no
        // logger is set.
        @Override
        public void print(String line){
            if(logger != null){
                logger.info(line);
            }else{
                System.out.println(line);
            }
        }

        // Error output mirrors print but at error level, falling back to System.err.
        @Override
        public void printError(String line){
            if(logger != null){
                logger.error(line);
            }else{
                System.err.println(line);
            }
        }
    };

    /**
     * Must run before execute: it fills devLog, envId and actionShell, which execute and the
     * handlers later read. It returns true unless a query throws SQLException.
     */
    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
        final String batchSerialNo = context.getSzBatchSn();
        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
        FlowConfMasterDao flowConfMasterDao = new FlowConfMasterDao(conn);
        devLog = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
        envId = devLog.getEnvId();
        flowConfMasterDao.queryWithKeys(context.getSzBatchId());
        // extParam is derived from devLog by the DAO; MapUtils.getString yields null for an absent
        // key, so a missing actionShell reaches the handlers as a null script name.
        extParam = flowInstMasterDao.getExtParam(devLog);
        actionId = MapUtils.getString(extParam, "actionId");
        actionShell = MapUtils.getString(extParam, "actionShell");
        return true;
    }

    @Override
    public boolean execute() {
        boolean flag = true;
        Connection conn = null;
        try {
            conn = getPluginConnection();
            PaasEcsInfoDao paasEcsInfoDao = new PaasEcsInfoDao(conn);
            PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
            PaasAppsParamDao paasAppsParamDao = new PaasAppsParamDao(conn);
            PaasDeployInfoDao paasDeployInfoDao = new PaasDeployInfoDao(conn);
            // When no app row matches, a minimal PaasAppsInfo is built from the flow instance's
            // subscription, id, code and name so later steps still have an app code. Its category
            // and template id stay unset, so such an app takes the non-middleware path.
            this.appInfo = paasAppsInfoDao.queryByAppId(devLog.getAppId());
            if (appInfo == null) {
                appInfo = new PaasAppsInfo();
                appInfo.setSubsId(devLog.getSubsId());
                appInfo.setAppId(devLog.getAppId());
                appInfo.setAppCode(devLog.getAppCode());
                appInfo.setAppName(devLog.getAppName());
            }

            //获取应用容器model
            PaasAppsParam moduleParam = paasAppsParamDao.queryPaasAppsParamByCode(devLog.getAppId(),"module");

            // The extended JSON is parsed again into a local map. ecsId, appDeployId and the local
            // envId come from it, and that envId selects deploy_root, while the command line in
            // appOpsHandler passes the envId field set in doReadConfigureFromDB.
            Map<String, Object> extParam = (Map<String, Object>) JSON.parseObject(devLog.getExtParam(), Map.class);
            String ecsId = MapUtils.getString(extParam, "ecsId");
            String appDeployId = MapUtils.getString(extParam, "appDeployId");
            String envId = MapUtils.getString(extParam, "envId");
            PaasEcsInfo ecsInfo = paasEcsInfoDao.queryByPk(ecsId);
            String bashFile = actionShell;
            String appState = "";
            // The batch id's suffix picks the state written on success, case-insensitively: a
            // batch id such as appStop gives S, one ending in start gives R, and any other suffix
            // also gives R.
            if (StringUtils.endsWith(devLog.getBatchId().toLowerCase(), "start")) {
                appState = "R";
            } else if (StringUtils.endsWith(devLog.getBatchId().toLowerCase(), "stop")) {
                appState = "S";
            } else {
                appState = "R";
            }

            PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
            PaasEnvParam deployRoot = paasEnvParamDao.queryByCode("deploy_root", envId);
            // A null deploy_root value falls back to /agent; the handlers use the value either as
            // given or with a leading slash.
            String deployRootDir = getDeployRootDir(deployRoot.getParamValue());
            // equalsAny with one candidate acts as a null-safe equality test. The middleware
            // category runs a script already placed under the app's folder, and every other
            // category goes through appOpsHandler, which can upload the script first.
            if (StringUtils.equalsAny(appInfo.getAppCategory(), AppCategory.Middleware.getCode())) {
                flag = middleOpsHandler(ecsInfo, deployRootDir, bashFile);
            } else {
                flag = appOpsHandler(ecsInfo, deployRootDir, bashFile, moduleParam);
            }
            // The deploy record is looked up by appDeployId and only its appState changes, and
            // only after the handler reported exit status 0.
            if (flag) {
                PaasDeployInfo deployInfo = new PaasDeployInfo();
                deployInfo.setAppDeployId(appDeployId);
                deployInfo = paasDeployInfoDao.queryByPk(deployInfo);
                deployInfo.setAppState(appState);
                paasDeployInfoDao.updateByPk(deployInfo);
            }
        } catch (Exception e) {
            logger.error("应用运维命令通用执行插件失败" + e.getMessage(), e);
            flag = false;
        } finally {
            if (conn != null) {
                closePluginConnection(conn);
            }
        }
        return flag;
    }

    private String getDeployRootDir(String deployRootDir) {
        if (deployRootDir == null) {
            deployRootDir = "/agent";
        }
        return deployRootDir;
    }

    /**
     * Ensures the deploy root and the script exist on the server, uploading the script from the
     * local template folder when it is absent, then runs it from the deploy root with a module
     * name and the environment id as arguments. Example: template id t1 and script op.sh upload
     * TEMPLATE_PATH + t1-template/t1-script/op.sh (joined with the platform separator) into the
     * slash-prefixed root.
     */
    private boolean appOpsHandler(PaasEcsInfo ecsInfo, String deployRootDir, String bashFile, PaasAppsParam moduleParam) throws Exception {
        logger.info("远程操作Linux服务器 " + ecsInfo.getEcsIp());
        RemoteSSHClient rsc = new RemoteSSHClient(ecsInfo.getEcsIp(), ecsInfo.getEcsLoginUser(), ecsInfo.getEcsLoginPwd());
        try {
        boolean loginFlag = rsc.connect();
        if (!loginFlag) {
            logger.error("登陆服务器失败");
            throw new RuntimeException("登陆服务器失败");
        }
        // Existence checks, mkdir and upload prefix the root with a slash, so a root of agent maps
        // to /agent. The upload and chmod happen only when the script is missing, so an existing
        // remote copy is reused as is.
        if (!rsc.fileExists("/" + deployRootDir)) {
            rsc.executeCommand("mkdir /" + deployRootDir, sshPrinter);
        }
        if (!rsc.fileExists("/" + deployRootDir + "/" + bashFile)) {
            //获取自动化模板所在目录
            String appTemplateId = appInfo.getAppTemplateId();
            String localAgentPath = SdEnvUtil.TEMPLATE_PATH + appTemplateId + "-template" + File.separator + appTemplateId + "-script";
            rsc.upload(localAgentPath + File.separator + bashFile, "/" + deployRootDir);
            rsc.executeCommand("chmod 777 /" + deployRootDir + "/" + shellQuote(bashFile), sshPrinter);
        }
        // 默认模块名为 应用代码-start
        String appCode = SdEnvUtil.wrapperAppCode(appInfo.getAppCode());
        // Module name resolution: the wrapped app code plus -start by default, e.g. a wrapped code
        // of demo gives demo-start. A non-blank module parameter replaces it, and the middleware
        // category replaces either value with root/appCode.
        String startModelName = String.format("%s-%s", appCode, "start");
        if (moduleParam != null && StringUtils.isNotBlank(moduleParam.getParamValue())) {
            startModelName = moduleParam.getParamValue();
        }
        if (StringUtils.equals(AppCategory.Middleware.getCode(), appInfo.getAppCategory())) {
            startModelName = deployRootDir + "/" + appCode;
        }
        logger.info("执行命令 " + deployRootDir + String.format("%s  %s %s", bashFile, startModelName, envId));
        // Only bashFile goes through shellQuote; startModelName and envId are split by the remote
        // shell like any other words.
        int status = rsc.executeCommand("cd " + deployRootDir + String.format(" && bash ./%s  %s %s", shellQuote(bashFile), startModelName, envId), sshPrinter);
        // A non-zero exit status is logged at info level and reported as false, whereas a login
        // failure throws instead.
        if (status != 0) {
            logger.info("执行发布命令 /" + deployRootDir + "/" + bashFile + " 状态 " + status);
            return false;
        }
        return true;
        } finally {
            // Closing in finally frees the SSH session on every path, including the thrown login
            // failure.
            rsc.close();
        }
    }

    /**
     * Runs a script expected to already sit in root/appCode on the server, first making it
     * executable, and passes that folder as its only argument. Example: root /agent, wrapped code
     * mq and script stop.sh give chmod 755 /agent/mq/'stop.sh', then bash /agent/mq/'stop.sh'
     * /agent/mq.
     */
    private boolean middleOpsHandler(PaasEcsInfo ecsInfo, String deployRootDir, String bashFile) throws Exception {
        logger.info("远程操作Linux服务器 " + ecsInfo.getEcsIp());
        RemoteSSHClient client = new RemoteSSHClient(ecsInfo.getEcsIp(), ecsInfo.getEcsLoginUser(), ecsInfo.getEcsLoginPwd());
        try {
        boolean loginFlag = client.connect();
        if (!loginFlag) {
            logger.error("登陆服务器失败");
            throw new RuntimeException("登陆服务器失败");
        }
        String appCode = SdEnvUtil.wrapperAppCode(appInfo.getAppCode());
        client.executeCommand(String.format("chmod 755 %s/%s/%s", deployRootDir, appCode, shellQuote(bashFile)), sshPrinter);
        logger.info(String.format("执行脚本 %s/%s/%s %s/%s", deployRootDir, appCode, bashFile, deployRootDir, appCode));
        // The chmod exit status is not read; only the status of this bash run decides the result.
        int status = client.executeCommand(String.format("bash %s/%s/%s %s/%s", deployRootDir, appCode, shellQuote(bashFile), deployRootDir, appCode), sshPrinter);
        if (status != 0) {
            logger.info("执行脚本 " + deployRootDir + "/" + appCode + "/" + bashFile + " 状态 " + status);
            return false;
        }
        return true;
        } finally {
            client.close();
        }
    }

    /**
     * Wraps a value in single quotes for the remote shell, turning each embedded quote into '"'"',
     * which closes the quote, emits a double-quoted quote and reopens. For example a'b becomes
     * 'a'"'"'b', and null becomes '' (an empty argument).
     */
    private static String shellQuote(String value) {
        if (value == null) {
            return "''";
        }
        return "'" + value.replace("'", "'\"'\"'") + "'";
    }


}
