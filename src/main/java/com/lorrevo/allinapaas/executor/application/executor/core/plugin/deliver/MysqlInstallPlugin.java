/*
 * Runs in two steps that share opsLog: doReadConfigureFromDB loads the flow instance for the
 * batch, and execute then uses that instance's server id to choose the target server. execute
 * looks up deploy_root for the flow's environment and checks that the local package directory
 * exists. It then connects over SSH, uploads, and runs the script. The SSH client and the database
 * connection are both released in the finally block, whatever happens.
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
 * Installs MySQL over SSH. It uploads every file in the local package directory to
 * deployRoot/mysql on the flow's server, then runs installMysql.sh there.
 */
public class MysqlInstallPlugin extends AbstractPlugin {

	/**
	 * Set only by doReadConfigureFromDB. If it is still null when execute runs, the server lookup
	 * throws, the catch logs the error, and execute returns false.
	 */
	private FlowInstMaster opsLog;

	/**
	 * Names the local package directory. No separator is inserted, so TEMPLATE_PATH + id +
	 * "-medium" relies on TEMPLATE_PATH ending in one.
	 */
	private String id = "mysql5.7.36";

	/**
	 * Sets opsLog, whose server id execute uses to choose the target server.
	 */
	@Override
	protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
		/**
		 * 从数据库里读取配置文件信息
		 */
		String batchSerialNo = context.getSzBatchSn();

		FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);

		// The lookup key is the batch serial number from the plugin context.
		opsLog = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);

		FlowConfMasterDao flowConfMasterDao = new FlowConfMasterDao(conn);
		// The result of this query is not kept.
		flowConfMasterDao.queryWithKeys(context.getSzBatchId());

		return true;
	}

	/**
	 * Routes remote stdout lines to logger.info and stderr lines to logger.error, and falls back
	 * to the console streams when no logger is set.
	 */
	protected SSHOutputPrinter sshPrinter = new SSHOutputPrinter() {
		public void print(String line) {
			if (logger != null) {
				logger.info(line);
			} else {
				System.out.println(line);
			}
		}

		@Override
		public void printError(String line) {
			if (logger != null) {
				logger.error(line);
			} else {
				System.err.println(line);
			}
		}
	};

	@Override
	public boolean execute() {
		boolean flag = true;
		Connection conn = null;
		// Declared outside the try so that the finally block can close it even when connect, mkdir
		// or an upload throws.
		RemoteSSHClient rsc = null;
		try {
			conn = getPluginConnection();

			PaasEcsInfoDao paasEcsInfoDao = new PaasEcsInfoDao(conn);
			PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
			// 环境信息表
			PaasEnvInfoDao paasEnvInfoDao = new PaasEnvInfoDao(conn);
			FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
			FlowInstMaster flowInstMaster = flowInstMasterDao.queryByBatchSerialNo(context.getSzBatchSn());
			String currEnvId = flowInstMaster.getEnvId();
			paasEnvInfoDao.queryByPk(currEnvId);
			PaasEnvParam deployRoot = paasEnvParamDao.queryByCode("deploy_root", currEnvId);
			// If queryByCode returns null, this call throws, and execute ends in the catch block
			// with false.
			String deployRootDir = deployRoot.getParamValue();
			// The target comes from the server id stored on the flow instance, not from any server
			// bound to the app.
			PaasEcsInfo ecsInfo = paasEcsInfoDao.queryByPk(opsLog.getEcsId());

			// For example, a TEMPLATE_PATH of /tpl/ gives /tpl/mysql5.7.36-medium.
			String opsPath = SdEnvUtil.TEMPLATE_PATH + id + "-medium";

			if (StringUtils.isBlank(opsPath)) {
				logger.error("无法获取运维模板所在目录，请检查运维模板仓库配置");
				throw new RuntimeException("无法获取运维模板所在目录，请检查运维模板仓库配置");
			}

			String installPath = opsPath + File.separator;

			if (!new File(installPath).exists()) {
				logger.error("mysql安装包不存在");
				throw new RuntimeException("mysql安装包不存在");
			}
			logger.info("远程操作Linux服务器 " + ecsInfo.getEcsIp());
			rsc = new RemoteSSHClient(ecsInfo.getEcsIp(), ecsInfo.getEcsLoginUser(), ecsInfo.getEcsLoginPwd());

			// A refused login is turned into an exception, so it takes the same catch path as any
			// other failure and makes execute return false.
			boolean loginFlag = rsc.connect();

			if (!loginFlag) {
				logger.error("登陆服务器失败");
				throw new RuntimeException("登陆服务器失败");
			}

			// mkdir -p also creates the deploy root itself if it is missing.
			if (!rsc.fileExists(deployRootDir + "/mysql")) {
				rsc.executeCommand("mkdir -p " + deployRootDir + "/mysql", sshPrinter);
			}
			File dir = new File(installPath);
			if (dir.exists()) {

				File[] files = dir.listFiles();
				// Only plain files are uploaded, flat into deployRoot/mysql; subdirectories are
				// skipped.
				for (File file : files) {
					if (file.isFile()) {
						rsc.upload(file.getAbsolutePath(), deployRootDir + "/mysql");
					}
				}
				rsc.executeCommand(String.format("chmod 777 %s/mysql/installMysql.sh", deployRootDir), sshPrinter);
				logger.info(String.format("执行脚本 %s/mysql/installMysql.sh %s/mysql", deployRootDir, deployRootDir));
				// installMysql.sh receives the mysql directory as its only argument.
				rsc.executeCommand(String.format("bash %s/mysql/installMysql.sh %s/mysql", deployRootDir, deployRootDir), sshPrinter);

			} else {
				logger.error("Mysql 安装包不存在");
				flag = false;
			}
		} catch (Exception e) {
			logger.error("安装Mysql到服务器失败" + e.getMessage(), e);
			flag = false;
		} finally {
			if (rsc != null) {
				rsc.close();
			}
			if (conn != null) {
				closePluginConnection(conn);
			}
		}

		// True unless an exception was caught or the package directory was missing; the install
		// script's exit status does not change it.
		return flag;
	}

}
