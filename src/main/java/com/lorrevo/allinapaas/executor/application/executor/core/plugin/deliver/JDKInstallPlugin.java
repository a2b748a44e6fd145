/*
 * Installs a JDK on a remote Linux server by uploading every regular file from a local template
 * directory into deployRoot/jdk1.8.0_40 and running install.sh there with that directory as its
 * argument. doReadConfigureFromDB must run first to set batchInst, whose ECS id selects the target
 * server. If no server matches that id, execute falls back to the first server with the same app,
 * subsystem and environment. Exceptions are logged and turned into a false return, and the SSH
 * client and DB connection are released in finally blocks.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.deliver;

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
 * @description:安装基础件jdk
 */
public class JDKInstallPlugin extends AbstractPlugin {

    /**
     * Flow instance for the current batch. It is set only by doReadConfigureFromDB and read in
     * execute for the target server lookup.
     */
    private FlowInstMaster batchInst;
    /**
     * Used twice: in the local template directory TEMPLATE_PATH + id + "-medium", and as the name
     * of the remote directory under the deploy root.
     */
    private String id = "jdk1.8.0_40";

    /**
     * Forwards remote output to the logger, or to System.out and System.err when no logger is set.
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
     * Only loads the flow instance by batch serial number. No configuration query is made, and it
     * returns true unless the query throws.
     */
    @Override
    protected boolean doReadConfigureFromDB(Connection connection, String szConfIdentify) throws SQLException {
        String batchSerialNo = this.context.getSzBatchSn();
        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(connection);
        this.batchInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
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
            // Remote base directory under which the id-named JDK directory is created.
            String deployRootDir = deployRoot.getParamValue();

            // The target server is found by batchInst's ECS id. When that returns null, the first
            // server matching app, subsystem and environment is used.
            PaasEcsInfo ecsInfo = paasEcsInfoDao.queryByPk(this.batchInst.getEcsId());
            // 如果 batchInst.getEcsId() 获取不到ip，按照 appId、subsId、envId 查询 ip
            if (ecsInfo == null) {
                PaasEcsInfo ecsParam = new PaasEcsInfo();
                ecsParam.setAppId(batchInst.getAppId());
                ecsParam.setSubsId(batchInst.getSubsId());
                ecsParam.setEnvId(batchInst.getEnvId());
                List<PaasEcsInfo> ecsList = paasEcsInfoDao.queryPaasEcsInfo(ecsParam);
                if (CollectionUtils.isNotEmpty(ecsList)) {
                    ecsInfo = ecsList.get(0);
                }
            }
            // 获取 jdk 安装脚本放置目录
            String opsPath = SdEnvUtil.TEMPLATE_PATH + id + "-medium";
            if (StringUtils.isBlank(opsPath)) {
                logger.error("无法获取运维模板所在目录，请检查运维模板仓库配置");
                throw new RuntimeException("无法获取运维模板所在目录，请检查运维模板仓库配置");
            }

            // The directory itself is the existence check. install.sh is not checked locally.
            String installPath =  opsPath + File.separator;
            File daFile = new File(installPath);
            if (!daFile.exists()) {
                logger.error("jdk 安装脚本不存在");
                throw new RuntimeException("jdk安装脚本不存在");
            }

            //远程操作linux系统
            logger.info("远程操作Linux服务器 " + ecsInfo.getEcsIp());
            // Connects with the server's stored login. The finally below closes the connection on
            // every path out of this block.
            RemoteSSHClient rsc = new RemoteSSHClient(ecsInfo.getEcsIp(), ecsInfo
                    .getEcsLoginUser(), ecsInfo.getEcsLoginPwd());
            try {
            boolean loginFlag = rsc.connect();
            if (!loginFlag) {
                logger.error("登陆服务器失败");
                throw new RuntimeException("登陆服务器失败");
            }
            // Creates deployRootDir/jdk1.8.0_40 only when it is missing, before any upload.
            if (!rsc.fileExists(deployRootDir + "/" + id)) {
                rsc.executeCommand("mkdir -p " + deployRootDir + "/" + id,
                        sshPrinter);
            }
            File dir = new File(installPath);
            File[] files;
            // 上传安装包
            if (dir.exists()) {
                // Uploads only regular files, flattened into the remote id directory.
                // Subdirectories are skipped.
                files = dir.listFiles();
                for (File file : files) {
                    if (file.isFile()) {
                        rsc.upload(file.getAbsolutePath(), deployRootDir + "/" + id);
                    }
                }
                // Runs after the uploads. With deploy root "/opt/paas", the command is "bash
                // /opt/paas/jdk1.8.0_40/install.sh /opt/paas/jdk1.8.0_40".
                rsc.executeCommand(String.format(
                        "chmod 777 %s/%s/install.sh", deployRootDir, id), sshPrinter);
                logger.info(String.format("执行脚本 %s/%s/install.sh %s/%s",
                        deployRootDir, id, deployRootDir, id));
                rsc.executeCommand(String.format(
                        "bash %s/%s/install.sh %s/%s",
                        deployRootDir, id, deployRootDir, id), sshPrinter);

            } else {
                // Reached only if the directory vanished after the earlier check. Failure is
                // reported through flag rather than an exception.
                logger.error(id + " 安装包不存在");
                flag = false;
            }
            } finally {
                rsc.close();
            }

        } catch (Exception e) {
            // Converts any lookup, check or SSH exception into a false result after logging it.
            logger.error("安装Jdk到服务器失败" + e.getMessage(), e);
            flag = false;
        } finally {
            if (null != connection) {
                this.closePluginConnection(connection);
            }
        }
        return flag;
    }
}
