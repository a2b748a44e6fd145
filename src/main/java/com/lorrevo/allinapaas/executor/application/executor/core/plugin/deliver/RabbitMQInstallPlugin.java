/*
 * Installs RabbitMQ on the server recorded in the current flow instance by copying a local
 * install-medium folder to it over SSH and running its install script. doReadConfigureFromDB must
 * run first to load opsLog, whose ECS id picks the target. execute then reads the environment's
 * deploy_root, uploads each regular file from the medium folder into deploy_root/rabbitmq, and
 * runs installRabbit.sh with that folder and the server IP. The result is false when the medium
 * folder is missing or any step throws. The SSH client is closed in an inner finally and the
 * database connection in the outer one.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.deliver;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowConfMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEcsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEcsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEnvParam;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.sdk.beans.ssh.io.SSHOutputPrinter;
import com.lorrevo.sdk.beans.ssh.utils.RemoteSSHClient;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.lang.StringUtils;

/**
 * 安装RabbitMQ到目标服务器上
 *
 */
public class RabbitMQInstallPlugin extends AbstractPlugin {

    private FlowInstMaster opsLog;
    /**
     * Folder prefix of the install medium: the local source is SdEnvUtil.TEMPLATE_PATH + id +
     * -medium.
     */
    private String id = "rabbitmq3.7.3";

    /**
     * 服务器登陆状态输出 ：打印远程执行的输入流
     */
    protected SSHOutputPrinter sshPrinter = new SSHOutputPrinter(){

        // Routes remote standard output to the plugin logger, or to System.out when there is none.
        @Override
        public void print(String line){
            if(logger != null){
                logger.info(line);
            }else{
                System.out.println(line);
            }
        }

        // Routes remote error output to the logger at error level, or to System.err.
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
     * Loads the flow instance for this batch serial number into opsLog, which execute uses to find
     * the target server; returns true unless a query throws SQLException.
     */
    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
        final String batchSerialNo = context.getSzBatchSn();
        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
        opsLog = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
        FlowConfMasterDao flowConfMasterDao = new FlowConfMasterDao(conn);
        flowConfMasterDao.queryWithKeys(context.getSzBatchId());
        return true;
    }

    @Override
    public boolean execute() {
        boolean flag = true;
        Connection conn = null;
        try {
            conn = getPluginConnection();
            PaasEcsInfoDao paasEcsInfoDao = new PaasEcsInfoDao(conn);
            PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
            PaasEnvInfoDao paasEnvInfoDao = new PaasEnvInfoDao(conn);
            FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
            // The environment comes from a fresh query of the same flow instance. Its deploy_root
            // value is used verbatim as the remote base directory, with no default.
            FlowInstMaster flowInstMaster = flowInstMasterDao.queryByBatchSerialNo(context.getSzBatchSn());
            String currEnvId = flowInstMaster.getEnvId();
            paasEnvInfoDao.queryByPk(currEnvId);
            PaasEnvParam deployRoot = paasEnvParamDao.queryByCode("deploy_root", currEnvId);
            String deployRootDir = deployRoot.getParamValue();
            PaasEcsInfo ecsInfo = paasEcsInfoDao.queryByPk(opsLog.getEcsId());
            // 应用程序所在安装介质路径
            String opsPath = SdEnvUtil.TEMPLATE_PATH + id + "-medium";
            if (StringUtils.isBlank(opsPath)) {
                logger.error("无法获取运维模板所在目录，请检查运维模板仓库配置");
                throw new RuntimeException("无法获取运维模板所在目录，请检查运维模板仓库配置");
            }
            String installPath = opsPath + File.separator;
            // The local medium folder must exist; otherwise the thrown exception is caught below
            // and the run reports false.
            if (!new File(installPath).exists()) {
                logger.error("rabbitmq安装包不存在");
                throw new RuntimeException("rabbitmq安装包不存在");
            }
            logger.info("远程操作Linux服务器 " + ecsInfo.getEcsIp());
            RemoteSSHClient rsc = new RemoteSSHClient(ecsInfo.getEcsIp(), ecsInfo.getEcsLoginUser(), ecsInfo.getEcsLoginPwd());
            try {
            boolean loginFlag = rsc.connect();
            if (!loginFlag) {
                logger.error("登陆服务器失败");
                throw new RuntimeException("登陆服务器失败");
            }
            // mkdir -p also creates a missing deploy root, e.g. /opt as well as /opt/rabbitmq when
            // /opt is absent.
            if (!rsc.fileExists(deployRootDir + "/rabbitmq")) {
                rsc.executeCommand("mkdir -p " + deployRootDir + "/rabbitmq", sshPrinter);
            }
            File rabbitmqDir = new File(installPath);
            if (rabbitmqDir.exists()) {
                // Only top-level regular files are uploaded and subfolders are skipped, so
                // installRabbit.sh and its inputs must sit directly in the medium folder.
                File[] files = rabbitmqDir.listFiles();
                // 遍历文件夹中的文件
                for (File file : files) {
                    if (file.isFile()) {
                        rsc.upload(file.getAbsolutePath(), deployRootDir + "/rabbitmq");
                    }
                }
                // 执行文件夹里面的安装脚本
                rsc.executeCommand(String.format("chmod 777 %s/rabbitmq/installRabbit.sh", deployRootDir), sshPrinter);
                logger.info(String.format("执行脚本 %s/rabbitmq/installRabbit.sh %s/rabbitmq %s", deployRootDir, deployRootDir, ecsInfo.getEcsIp()));
                rsc.executeCommand(String.format("bash %s/rabbitmq/installRabbit.sh %s/rabbitmq %s", deployRootDir, deployRootDir, ecsInfo.getEcsIp()), sshPrinter);
            } else {
                logger.error("rabbitmq 安装包不存在");
                flag = false;
            }
            } finally {
                rsc.close();
            }
        } catch (Exception e) {
            // Any failure, including a login failure or a missing medium folder, is logged with
            // its stack trace and yields false.
            logger.error("安装RabbitMQ到服务器失败" + e.getMessage(), e);
            flag = false;
        } finally {
            if (conn != null) {
                closePluginConnection(conn);
            }
        }
        return flag;
    }

}
