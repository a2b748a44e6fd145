/*
 * Installs the dubbo-admin jar on a remote Linux server as one plugin step. doReadConfigureFromDB
 * caches the batch's flow instance in opsLog, and execute later depends on it for the target
 * server's id and IP. execute reads the environment, the deploy root and the environment's server
 * list from the database, uploads the jar and its application.properties over SSH, rewrites that
 * file with sed and starts the jar in the background. Any exception inside execute is logged and
 * turned into a false return, and the plugin connection is closed whenever one was obtained.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.deliver;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowConfMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEcsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEcsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEnvInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEnvParam;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.sdk.beans.ssh.io.SSHOutputPrinter;
import com.lorrevo.sdk.beans.ssh.utils.RemoteSSHClient;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * @description:安装基础件dubbo-admin
 */
public class DAInstallPlugin extends AbstractPlugin {

    /**
     * Flow instance for the current batch, filled by doReadConfigureFromDB. execute reads its ECS
     * id to choose the target server and its ECS IP to decide the loopback rewrite, so it must be
     * set before execute runs.
     */
    private FlowInstMaster opsLog;
    /**
     * Package identifier that locates the local template directory, which is TEMPLATE_PATH +
     * "dubbo-admin0.3.0" + "-medium".
     */
    private String id = "dubbo-admin0.3.0";

    /**
     * Sends remote command output to the plugin logger: stdout goes to info and stderr goes to
     * error. When no logger is set, it falls back to System.out and System.err.
     */
    protected SSHOutputPrinter sshPrinter = new SSHOutputPrinter() {
        @Override
        public void print(String str) {
            if (logger != null) {
                logger.info(str);
            } else {
                System.out.println(str);
            }
        }

        @Override
        public void printError(String str) {
            if (logger != null) {
                logger.error(str);
            } else {
                System.err.println(str);
            }
        }
    };

    /**
     * Loads the flow instance by the context's batch serial number into opsLog. The queryWithKeys
     * result is not kept. The method returns true unless a query throws SQLException.
     */
    @Override
    protected boolean doReadConfigureFromDB(Connection connection, String szConfIdentify) throws SQLException {
        String batchSerialNo = this.context.getSzBatchSn();
        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(connection);
        this.opsLog = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
        FlowConfMasterDao flowConfMasterDao = new FlowConfMasterDao(connection);
        flowConfMasterDao.queryWithKeys(opsLog.getBatchId());
        return true;
    }

    /**
     * Returns true only when every step up to the background start finishes without an exception.
     * Failed checks throw, the outer catch turns them into false, and the SSH client and DB
     * connection are released in their finally blocks.
     */
    @Override
    public boolean execute() {
        boolean flag = true;
        Connection connection = null;
        try {
            connection = this.getPluginConnection();
            PaasEcsInfoDao paasEcsInfoDao = new PaasEcsInfoDao(connection);
            PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(connection);
            PaasEnvInfoDao paasEnvInfoDao = new PaasEnvInfoDao(connection);
            FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(connection);

            // The flow instance is queried again here. Its env id drives the environment,
            // deploy_root and server-list lookups, but the target server below still comes from
            // opsLog.
            FlowInstMaster flowInstMaster = flowInstMasterDao.queryByBatchSerialNo(context.getSzBatchSn());

            String currEnvId = flowInstMaster.getEnvId();

            PaasEnvInfo envInfo = paasEnvInfoDao.queryByPk(currEnvId);
            //获取该服务部署到的根目录
            PaasEnvParam deployRoot = paasEnvParamDao.queryByCode("deploy_root", currEnvId);
            // Remote base directory. Every remote path below is built as deployRootDir +
            // "/dubbo-admin...".
            String deployRootDir = deployRoot.getParamValue();

            // 获取注册中心地址（取该环境下第一台服务器）
            PaasEcsInfo ecsParam = new PaasEcsInfo();
            ecsParam.setEnvId(currEnvId);
            // The registry host is the IP of the first server record for this environment, in the
            // order the DAO returns them. An empty list or a blank IP throws, which makes execute
            // return false.
            List<PaasEcsInfo> ecsList = paasEcsInfoDao.queryPaasEcsInfo(ecsParam);
            if (CollectionUtils.isEmpty(ecsList)) {
                logger.error("注册中心地址为空，请先配置 registry_address");
                flag = false;
                throw new RuntimeException("注册中心地址为空，请先配置 registry_address");
            }
            String registerAdd = ecsList.get(0).getEcsIp();
            if (StringUtils.isBlank(registerAdd)) {
                logger.error("注册中心地址为空，请先配置 registry_address");
                flag = false;
                throw new RuntimeException("注册中心地址为空，请先配置 registry_address");
            }
            // 注册中心默认 2181端口
            registerAdd = registerAdd + ":2181";

            // The install target comes from opsLog's ECS id, not from the environment list, so the
            // registry host and the target can be different machines.
            PaasEcsInfo ecsInfo = paasEcsInfoDao.queryByPk(opsLog.getEcsId());
            String opsPath = SdEnvUtil.TEMPLATE_PATH + id + "-medium";
            //获取dubbo-admin安装包目录
            if (StringUtils.isBlank(opsPath)) {
                logger.error("无法获取运维模板所在目录，请检查运维模板仓库配置");
                flag = false;
                throw new RuntimeException("无法获取运维模板所在目录，请检查运维模板仓库配置");
            }

            String daPath = opsPath + File.separator; // 安装包所在目录
            String daFileName = "dubbo-admin-0.3.0.jar"; // 安装包名
            // Only the jar is checked locally. The config file is then uploaded from daPath +
            // "config/application.properties".
            File daFile = new File(daPath + daFileName);
            if (!daFile.exists()) {
                logger.error("安装包不存在" + daFileName);
                flag = false;
                throw new RuntimeException("安装包不存在" + daFileName);
            }
            //远程操作linux系统
            logger.info("远程操作Linux服务器 " + ecsInfo.getEcsIp());
            // Connects with the server record's IP, user and password. The inner finally closes
            // the client even when connect fails or a command throws.
            RemoteSSHClient rsc = new RemoteSSHClient(ecsInfo.getEcsIp(), ecsInfo
                    .getEcsLoginUser(), ecsInfo.getEcsLoginPwd());
            try {
            boolean loginFlag = rsc.connect();
            if (!loginFlag) {
                logger.error("登陆服务器失败");
                throw new RuntimeException("登陆服务器失败");
            }
            // Creates the dubbo-admin directory and its config subdirectory only when missing, so
            // both upload targets exist before the uploads run.
            if (!rsc.fileExists(deployRootDir + "/dubbo-admin")) {
                rsc.executeCommand("mkdir -p " + deployRootDir + "/dubbo-admin",
                        sshPrinter);
            }
            if (!rsc.fileExists(deployRootDir + "/dubbo-admin/config")) {
                rsc.executeCommand("mkdir -p " + deployRootDir + "/dubbo-admin/config",
                        sshPrinter);
            }
            // 上传安装包及配置文件
            rsc.upload(daPath + daFileName, deployRootDir + "/dubbo-admin");
            String configPath = daPath + "config" + File.separator + "application.properties";
            rsc.upload(configPath, deployRootDir + "/dubbo-admin/config");
            if (registerAdd.startsWith(opsLog.getEcsIp() + ":")) {
                registerAdd = "127.0.0.1" + registerAdd.substring(opsLog.getEcsIp().length());
            }
            //sed替换文件相应位置
            String paasArchType = envInfo.getArchType();
            // Only arch type "D02" rewrites the registry address and the group line. Other types
            // keep the uploaded file's values for both.
            if (StringUtils.equals(paasArchType, "D02")) {
                //更新注册中心地址
                rsc.executeCommand(String.format(
                        "sed -i 's/127.0.0.1:2181/%s/' " +
                                deployRootDir + "/dubbo-admin/config/application.properties ", registerAdd), sshPrinter);

                // 更新group属性 D02时替换 dubbo-admin 配置
                rsc.executeCommand(String.format(
                        "sed -i 's/group=sofa-rpc/%s/' " + deployRootDir +
                                "/dubbo-admin/config/application.properties ", "group=dubbo"), sshPrinter);

            }
            // 更新dubbo-admin启动端口
            rsc.executeCommand(String.format(
                    "sed -i 's/server.port=8081/%s/' " + deployRootDir +
                            "/dubbo-admin/config/application.properties ", String.format("server.port=%s", ecsInfo.getEcsPort())), sshPrinter);
            // 启动dubbo-admin服务器
            rsc.executeCommand("cd " + deployRootDir + "/dubbo-admin/ ; " +
                    "nohup java -jar " + daFileName + " > /dev/null &", sshPrinter);
            } finally {
                rsc.close();
            }

        } catch (Exception e) {
            // Catches both the validation RuntimeExceptions above and SSH or SQL failures, logging
            // the message and stack trace.
            logger.error("安装dubbo-admin到服务器" + e.getMessage(), e);
            flag = false;
        } finally {
            if (null != connection) {
                this.closePluginConnection(connection);
            }
        }
        return flag;
    }
}
