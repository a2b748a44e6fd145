/*
 * Deploys fastdfs to a remote Linux server by uploading every regular file from a local template
 * directory and running its installFastdfs.sh there. doReadConfigureFromDB must run first to fill
 * opsLog, whose ECS id picks the target server. If no server matches that id, execute falls back
 * to the first server with the same app, subsystem and environment. Errors are logged and reported
 * as a false return, and the SSH client and DB connection are released in finally blocks.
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
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * @description:安装基础件fastdfs
 */
public class FastdfsInstallPlugin extends AbstractPlugin {

    /**
     * Flow instance for the current batch, set by doReadConfigureFromDB. execute uses its ECS,
     * app, subsystem and environment ids to find the target server.
     */
    private FlowInstMaster opsLog;
    /**
     * Names the local template directory TEMPLATE_PATH + "fastdfs5.0.12" + "-medium".
     */
    private String id = "fastdfs5.0.12";

    /**
     * Sends remote output to the logger at info or error level, falling back to System.out and
     * System.err when there is no logger.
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
     * Caches the flow instance for the context's batch serial number. The queryWithKeys result is
     * discarded, and the method returns true unless a query throws.
     */
    @Override
    protected boolean doReadConfigureFromDB(Connection connection, String szConfIdentify) throws SQLException {
        String batchSerialNo = this.context.getSzBatchSn();
        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(connection);
        FlowConfMasterDao flowConfMasterDao = new FlowConfMasterDao(connection);
        this.opsLog = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
        flowConfMasterDao.queryWithKeys(opsLog.getBatchId());
        return true;
    }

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

            FlowInstMaster flowInstMaster = flowInstMasterDao.queryByBatchSerialNo(context.getSzBatchSn());

            String currEnvId = flowInstMaster.getEnvId();
            paasEnvInfoDao.queryByPk(currEnvId);
            //获取该服务部署到的根目录
            PaasEnvParam deployRoot = paasEnvParamDao.queryByCode("deploy_root", currEnvId);
            // Remote base directory. The package lands in deployRootDir + "/fastdfs".
            String deployRootDir = deployRoot.getParamValue();

            // 获取部署目标服务器
            PaasEcsInfo ecsInfo = paasEcsInfoDao.queryByPk(opsLog.getEcsId());
            // 如果 opsLog.getEcsId() 获取不到ip，按照 appId、subsId、envId 查询 ip
            if (ecsInfo == null) {
                // Fallback lookup filtered by the flow instance's app, subsystem and environment
                // ids. The first record in DAO order is used.
                PaasEcsInfo ecsParam = new PaasEcsInfo();
                ecsParam.setAppId(opsLog.getAppId());
                ecsParam.setSubsId(opsLog.getSubsId());
                ecsParam.setEnvId(opsLog.getEnvId());
                List<PaasEcsInfo> ecsList = paasEcsInfoDao.queryPaasEcsInfo(ecsParam);
                if (CollectionUtils.isNotEmpty(ecsList)) {
                    ecsInfo = ecsList.get(0);
                }
            }

            String opsPath = SdEnvUtil.TEMPLATE_PATH + id + "-medium";

            if (StringUtils.isBlank(opsPath)) {
                logger.error("无法获取运维模板所在目录，请检查运维模板仓库配置");
                throw new RuntimeException("无法获取运维模板所在目录，请检查运维模板仓库配置");
            }

            String installPath =  opsPath + File.separator;
            // Only the directory's existence is checked here. The presence of installFastdfs.sh
            // inside it is not verified locally.
            File daFile = new File(installPath);
            if (!daFile.exists()) {
                logger.error("fastdfs安装包不存在");
                throw new RuntimeException("fastdfs安装包不存在");
            }
            //远程操作linux系统
            logger.info("远程操作Linux服务器 " + ecsInfo.getEcsIp());
            // Logs in with the server record's credentials. The inner finally closes the client
            // even if login fails.
            RemoteSSHClient rsc = new RemoteSSHClient(ecsInfo.getEcsIp(), ecsInfo
                    .getEcsLoginUser(), ecsInfo.getEcsLoginPwd());
            try {
            boolean loginFlag = rsc.connect();
            if (!loginFlag) {
                logger.error("登陆服务器失败");
                throw new RuntimeException("登陆服务器失败");
            }
            // mkdir -p runs only when the remote fastdfs directory is missing, so the uploads have
            // a destination.
            if (!rsc.fileExists(deployRootDir + "/fastdfs")) {
                rsc.executeCommand("mkdir -p " + deployRootDir + "/fastdfs",
                        sshPrinter);
            }
            File dir = new File(installPath);
            File[] files;
            // 上传安装包
            if (dir.exists()) {
                // Only regular files are uploaded, all into the same remote directory.
                // Subdirectories of the template are skipped.
                files = dir.listFiles();
                for (File file : files) {
                    if (file.isFile()) {
                        rsc.upload(file.getAbsolutePath(), deployRootDir + "/fastdfs");
                    }
                }
                // Runs after the upload loop because it addresses the uploaded script. With deploy
                // root "/opt/paas", the command is "bash /opt/paas/fastdfs/installFastdfs.sh
                // /opt/paas/fastdfs".
                rsc.executeCommand(String.format(
                        "chmod 777 %s/fastdfs/installFastdfs.sh", deployRootDir), sshPrinter);
                logger.info(String.format("执行脚本 %s/fastdfs/installFastdfs.sh %s/fastdfs",
                        deployRootDir, deployRootDir));
                rsc.executeCommand(String.format(
                        "bash %s/fastdfs/installFastdfs.sh %s/fastdfs",
                        deployRootDir, deployRootDir), sshPrinter);

            } else {
                // Reached only if the directory disappeared after the earlier existence check. It
                // reports failure through flag without throwing.
                logger.error("fastdfs 安装包不存在");
                flag = false;
            }
            } finally {
                rsc.close();
            }

        } catch (Exception e) {
            // Any exception from the lookups, the checks or SSH ends here and makes execute return
            // false.
            logger.error("安装fastdfs到服务器失败" + e.getMessage(), e);
            flag = false;
        } finally {
            if (null != connection) {
                this.closePluginConnection(connection);
            }
        }
        return flag;
    }

}
