/*
 * Deploys Elasticsearch to the servers recorded on the current flow instance by copying a local
 * install template over SSH and running its install.sh there. doReadConfigureFromDB has to run
 * before execute, because it caches the flow instance in paasOpsLog and execute takes the target
 * ECS id from that cache. execute reads the environment's deploy_root parameter and, for each
 * matching server, connects, makes sure a remote directory exists under that root, uploads the
 * template files and runs the script with that directory as its argument. It returns true only
 * when every server finishes without a login failure or an exception.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.aplpaas;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowConfMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasDeployInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEcsInfoDao;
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
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ElasticsearchDeployPlugin extends AbstractPlugin {

    /**
     * Set by doReadConfigureFromDB; execute dereferences it for the ECS id, so it must not still
     * be null when execute runs.
     */
    private FlowInstMaster paasOpsLog = null;
    /**
     * Names the local template directory: it is joined with "-medium" to form the directory that
     * holds the install files.
     */
    private String id = "elasticsearch8.3.3";

    /**
     * Sends remote command output to the plugin logger, with stdout and stderr as the fallback
     * when no logger is set.
     */
    protected SSHOutputPrinter sshPrinter = new SSHOutputPrinter() {
        @Override
        public void print(String s) {
            if (logger != null) {
                logger.info(s);
            } else {
                System.out.println(s);
            }
        }

        @Override
        public void printError(String s) {
            if (logger != null) {
                logger.error(s);
            } else {
                System.err.println(s);
            }
        }
    };

    /**
     * Looks up the flow instance by batch serial number and keeps it in paasOpsLog for execute.
     */
    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
        String batchSerialNo = this.context.getSzBatchSn();
        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
        paasOpsLog = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
        FlowConfMasterDao flowConfMasterDao = new FlowConfMasterDao(conn);
        flowConfMasterDao.queryWithKeys(this.context.getSzBatchId());
        return true;
    }

    @Override
    public boolean execute() {
        logger.info("部署 Elasticsearch ");
        Connection conn = null;
        try {
            // The connection serves every DAO below and is released in the outer finally on every
            // path, including the early returns inside the loop.
            conn = this.getPluginConnection();
            FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
            FlowInstMaster flowInstMaster = flowInstMasterDao.queryByBatchSerialNo(this.context.getSzBatchSn());
            String currEnvId = flowInstMaster.getEnvId();

            PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
            PaasEcsInfoDao paasEcsInfoDao = new PaasEcsInfoDao(conn);
            PaasDeployInfoDao paasDeployInfoDao = new PaasDeployInfoDao(conn);

            PaasEnvParam deployRoot = paasEnvParamDao.queryByCode("deploy_root", currEnvId);
            String deployRootDir = deployRoot.getParamValue();

            PaasEcsInfo ecsParam = new PaasEcsInfo();
            ecsParam.setEcsId(paasOpsLog.getEcsId());
            // Targets are the records that match the cached instance's ECS id; an empty result
            // skips the loop and the method returns true without deploying anything.
            List<PaasEcsInfo> ecsList = paasEcsInfoDao.queryPaasEcsInfo(ecsParam);
            for (PaasEcsInfo paasEcsInfo : ecsList) {
                logger.info(String.format("开始部署应用%s到服务器%s,端口%s", "elasticsearch",
                        paasEcsInfo.getEcsIp(), paasEcsInfo.getEcsPort()));
                // A fresh SSH client for each server; the inner finally closes it whether the
                // deploy succeeds, returns early or throws.
                RemoteSSHClient rsc = new RemoteSSHClient(paasEcsInfo.getEcsIp(), paasEcsInfo.getEcsLoginUser(),
                        paasEcsInfo.getEcsLoginPwd());
                try {
                boolean loginFlag = rsc.connect();
                if (!loginFlag) {
                    logger.error("登陆服务器失败");
                    // Returns false at once, so servers later in the list are not attempted.
                    return loginFlag;
                }

                // No separator is inserted between TEMPLATE_PATH and the id, so any directory
                // boundary has to come from TEMPLATE_PATH itself.
                String opsPath = SdEnvUtil.TEMPLATE_PATH + this.id + "-medium";
                if(StringUtils.isBlank(opsPath)){
                    logger.error(String.format("无法获取运维模板所在目录，请检查运维模板仓库配置"));
                    return false;
                }
                String localAgentPath = opsPath + File.separator;

                String softName = "elasticsearch";
                String installPath = localAgentPath + softName;

                if (!new File(installPath).exists()) {
                    logger.error(softName + " 安装脚本不存在");
                    // The exception reaches the outer catch, which logs it; the method then
                    // returns false.
                    throw new RuntimeException(softName + " 安装脚本不存在");
                }

                // The remote target is deployRootDir/elasticsearch, created with mkdir -p only
                // when it is not already there.
                if (!rsc.fileExists(deployRootDir + "/" + softName)) {
                    rsc.executeCommand("mkdir -p " + deployRootDir + "/" + softName, sshPrinter);
                }
                File dir = new File(installPath);
                if (dir.exists()) {
                    File[] files = dir.listFiles();
                    // Only regular files at the top level are uploaded; subdirectories of the
                    // template are skipped.
                    for (File file : files) {
                        if (file.isFile()) {
                            rsc.upload(file.getAbsolutePath(), deployRootDir + "/" + softName);
                        }
                    }
                    rsc.executeCommand(String.format("chmod 777 %s/%s/install.sh", deployRootDir, softName),
                            sshPrinter);
                    logger.info(String.format("执行脚本 %s/%s/install.sh %s/%s", deployRootDir, softName,
                            deployRootDir, softName));
                    // With deployRootDir "/opt/app" this runs "bash
                    // /opt/app/elasticsearch/install.sh /opt/app/elasticsearch", giving the script
                    // its install directory.
                    rsc.executeCommand(String.format("bash %s/%s/install.sh %s/%s", deployRootDir, softName,
                            deployRootDir, softName), sshPrinter);
                } else {
                    logger.error(softName + " 安装包不存在");
                }
                } finally {
                    rsc.close();
                }
            }
            return true;
        } catch (Exception e) {
            // Any failure ends up here and is logged with its stack trace, after which control
            // falls through to return false.
            logger.error(e.getMessage(), e);
        } finally {
            if (conn != null) {
                this.closePluginConnection(conn);
            }
        }
        return false;
    }
}
