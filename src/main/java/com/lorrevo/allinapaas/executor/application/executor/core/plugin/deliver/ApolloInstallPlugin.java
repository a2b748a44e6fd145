/*
 * Installs Apollo on a remote server over SSH. It first loads the flow instance record for the
 * current batch while configuration is read, so execute depends on that step having set opsLog.
 * execute finds the environment's deploy_root parameter and the target server. It then uploads
 * each regular file from a local template directory to deploy_root/apollo and runs
 * installApollo.sh there. Remote output goes to the plugin logger through sshPrinter. Any
 * exception makes execute return false, and the database connection and SSH client are closed in
 * finally blocks.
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

public class ApolloInstallPlugin extends AbstractPlugin {

	private FlowInstMaster opsLog;
	/**
	 * This id plus the suffix -medium names the local template directory under
	 * SdEnvUtil.TEMPLATE_PATH.
	 */
	private String id ="apollo1.9.2";
	/**
	 * Routes remote stdout lines to info logging and stderr lines to error logging, falling back
	 * to the console when no logger is set.
	 */
	protected SSHOutputPrinter sshPrinter = new SSHOutputPrinter() {

        @Override
        public void print(final String line) {
            if (ApolloInstallPlugin.this.logger != null) {
                ApolloInstallPlugin.this.logger.info(line);
            } else {
                System.out.println(line);
            }
        }

        @Override
        public void printError(final String line) {
            if (ApolloInstallPlugin.this.logger != null) {
                ApolloInstallPlugin.this.logger.error(line);
            } else {
                System.err.println(line);
            }
        }
	};

	@Override
	protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
		String batchSerialNo = context.getSzBatchSn();
		FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
		// opsLog supplies the server id, app, subsystem and environment used by execute, so it
		// must be loaded before execute runs; a missing record makes the next line throw.
		opsLog = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
		FlowConfMasterDao flowConfMasterDao = new FlowConfMasterDao(conn);
		flowConfMasterDao.queryWithKeys(opsLog.getBatchId());
		return true;
	}

	@Override
	public boolean execute() {
		boolean flag = true;
		Connection conn = null;
		try {
			conn = this.getPluginConnection();
			PaasEcsInfoDao paasEcsInfoDao = new PaasEcsInfoDao(conn);
			PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
			PaasEnvInfoDao paasEnvInfoDao = new PaasEnvInfoDao(conn);
			FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);

			FlowInstMaster flowInstMaster = flowInstMasterDao.queryByBatchSerialNo(context.getSzBatchSn());
			String currEnvId = flowInstMaster.getEnvId();
			paasEnvInfoDao.queryByPk(currEnvId);
			// The environment's deploy_root value is the remote base directory; everything is
			// placed under deploy_root/apollo.
			PaasEnvParam deployRoot = paasEnvParamDao.queryByCode("deploy_root", currEnvId);
			String deployRootDir = deployRoot.getParamValue();


			// If no server matches the record's server id, the first server found for the same
			// app, subsystem and environment is used. If that list is empty too, ecsInfo stays
			// null, the access below throws, and the outer catch returns false.
			PaasEcsInfo ecsInfo = paasEcsInfoDao.queryByPk(opsLog.getEcsId());
			if(ecsInfo == null) {
				PaasEcsInfo ecsParam = new PaasEcsInfo();
				ecsParam.setAppId(opsLog.getAppId());
				ecsParam.setSubsId(opsLog.getSubsId());
				ecsParam.setEnvId(opsLog.getEnvId());
				List<PaasEcsInfo> ecsList = paasEcsInfoDao.queryPaasEcsInfo(ecsParam);
				if(CollectionUtils.isNotEmpty(ecsList)) {
					ecsInfo = ecsList.get(0);
				}
			}
			String opsPath = SdEnvUtil.TEMPLATE_PATH + id + "-medium";
			if (StringUtils.isBlank(opsPath)) {
				logger.error("无法获取运维模板所在目录，请检查运维模板仓库配置");
				throw new RuntimeException("无法获取运维模板所在目录，请检查运维模板仓库配置");
			}
			String installPath = opsPath + File.separator;
			// The local template directory is checked before any SSH work, so a missing directory
			// fails without contacting the server.
			if (!new File(installPath).exists()) {
				logger.error("mysql安装包不存在");
				throw new RuntimeException("mysql安装包不存在");
			}


				logger.info("远程操作Linux服务器 " + ecsInfo.getEcsIp());
				RemoteSSHClient rsc = new RemoteSSHClient(ecsInfo.getEcsIp(), ecsInfo.getEcsLoginUser(),
						ecsInfo.getEcsLoginPwd());
				try {
				// A false login result is turned into an exception, so the outer catch logs it and
				// returns false.
				boolean loginFlag = rsc.connect();
				if (!loginFlag) {
					logger.error("登陆服务器失败");
					throw new RuntimeException("登陆服务器失败");
				}
				//安装包不存在
				if (!new File(installPath).exists()) {
					logger.error("mysql安装包不存在");
					throw new RuntimeException("mysql安装包不存在");
				}
				//安装目录不存在
				if(!rsc.fileExists(deployRootDir + "/apollo")){
					// mkdir -p runs only when the remote directory is missing.
					rsc.executeCommand("mkdir -p " + shellQuote(deployRootDir + "/apollo"), sshPrinter);
				}

				//准备部署文件到目标目录
				File dir = new File(installPath);
				if (dir.exists()) {
					// Only top-level regular files are uploaded; subdirectories are skipped.
					File[] files = dir.listFiles();
					for (File file : files) {
						if (file.isFile()) {
							rsc.upload(file.getAbsolutePath(), deployRootDir + "/apollo");
						}
					}
					// The script is made executable and then run through bash with the target
					// directory as its argument, e.g. deploy root /opt/app gives bash
					// '/opt/app/apollo/installApollo.sh' '/opt/app/apollo'.
					rsc.executeCommand(String.format("chmod 777 %s", shellQuote(deployRootDir + "/apollo/installApollo.sh")), sshPrinter);
					logger.info(String.format("执行脚本 %s/apollo/installApollo.sh %s/apollo", deployRootDir, deployRootDir));
					rsc.executeCommand(String.format("bash %s %s", shellQuote(deployRootDir + "/apollo/installApollo.sh"),
							shellQuote(deployRootDir + "/apollo")), sshPrinter);
				} else {
					logger.error("Apollo 安装包不存在");
					flag = false;
				}
				} finally {
					// The SSH session is closed even when a step above throws.
					rsc.close();
				}
		} catch (final Exception e) {
			logger.error("安装Apollo配置中心到服务器失败" + e.getMessage(), e);
			flag = false;
		} finally {
			if (conn != null) {
				closePluginConnection(conn);
			}
		}
		return flag;
	}

	/**
	 * Wraps the value in single quotes and rewrites each embedded single quote as close-quote,
	 * double-quoted quote, reopen, so a'b becomes 'a'"'"'b' and the shell sees it as one literal
	 * word.
	 */
	private static String shellQuote(String value) {
		return "'" + value.replace("'", "'\"'\"'") + "'";
	}

}
