/*
 * Deploys a built monitoring JAR over SSH to each server record linked to the current flow
 * instance, then flags that server as having the monitor agent. doReadConfigureFromDB must run
 * first: it stores the flow instance record (whose ECS id picks the target servers) and the
 * repository folder name used to locate the build output. execute resolves the environment's
 * deploy_root, and for each server it connects, makes sure startJarApp.sh is present and
 * executable, uploads the JAR found by searchTargetJarFile, and runs the script. Remote command
 * output goes through sshPrinter.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.monitor;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEcsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsParam;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEcsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEnvParam;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.builder.AbstractBuilderPlugin;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.sdk.beans.ssh.io.SSHOutputPrinter;
import com.lorrevo.sdk.beans.ssh.utils.RemoteSSHClient;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MonitorJarDeployPlugin extends AbstractBuilderPlugin {
	/**
	 * Flow instance for this batch, loaded during configuration; execute reads its ECS id to
	 * choose the target servers.
	 */
	private FlowInstMaster paasOpsLog = null;
	/**
	 * Repository folder name taken from the git remote URL; it names the build directory under
	 * BUILD_PATH searched for the JAR.
	 */
	private String moduleName = "";

	@Override
	protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
		String batchSerialNo = context.getSzBatchSn();
		FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
		paasOpsLog = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);

		PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
		String gitUrl = paasEnvParamDao.queryByCodeReturnValue("git.worker.remote.path");
		int firstIndex = gitUrl.lastIndexOf("/") + 1;
		int lastIndex = gitUrl.lastIndexOf(".");
		if (lastIndex < firstIndex) {
			lastIndex = gitUrl.length();
		}
		moduleName = gitUrl.substring(firstIndex, lastIndex);

		return true;
	}

	@Override
	public boolean execute() {
		logger.info("部署JAR应用服务器，部署应用:" + moduleName);
		Connection conn = null;
		try {
			conn = getPluginConnection();

			FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
			FlowInstMaster flowInstMaster = flowInstMasterDao.queryByBatchSerialNo(context.getSzBatchSn());
			String currEnvId = flowInstMaster.getEnvId();
			// This local value comes from the context variable "module" and shadows the field. It
			// picks the submodule JAR and the agent-server special case, while this.moduleName
			// names the build directory.
			String moduleName = context.getVv().getValue("module");

			PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
			PaasEcsInfoDao paasEcsInfoDao = new PaasEcsInfoDao(conn);

			// 部署服务器 部署路径
			PaasEnvParam deployRoot = paasEnvParamDao.queryByCode("deploy_root", currEnvId);
			String deployRootDir = deployRoot.getParamValue();
			// 查询ECS
			PaasEcsInfo ecsParam = new PaasEcsInfo();
			ecsParam.setEcsId(paasOpsLog.getEcsId());
			List<PaasEcsInfo> ecsList = paasEcsInfoDao.queryPaasEcsInfo(ecsParam);
			// 通过远程连接服务器成功之后，发起发版命令
			for (PaasEcsInfo paasEcsInfo : ecsList  ) {
				logger.info(String.format("开始部署应用%s到服务器%s,端口%s",paasEcsInfo.getAppName(),paasEcsInfo.getEcsIp(),paasEcsInfo.getEcsPort()));
				RemoteSSHClient rsc = new RemoteSSHClient(paasEcsInfo.getEcsIp(), paasEcsInfo.getEcsLoginUser(),
						paasEcsInfo.getEcsLoginPwd());
				try {
				boolean loginFlag = rsc.connect();
				if (!loginFlag) {
					logger.error("登陆服务器失败");
					return loginFlag;
				}

				// 上传并授权启动脚本
				String opsPath = null;
				if (StringUtils.isBlank(opsPath)) {
					logger.error("无法获取运维模板所在目录，请检查运维模板仓库配置");
					return false;
				}
				// The local directory expected to hold startJarApp.sh, which is copied to each
				// server.
				String localAgentPath = opsPath + File.separator;

				// A missing deploy directory is created, and the script is uploaded and made
				// executable in it. The next check covers a directory that exists but lacks the
				// script.
				if (!rsc.fileExists(deployRootDir)) {
					rsc.executeCommand("mkdir -p " + deployRootDir, sshPrinter);
					rsc.upload(localAgentPath + "startJarApp.sh", deployRootDir);
					rsc.executeCommand("chmod 755 " + deployRootDir + "/startJarApp.sh", sshPrinter);
				}

				if (!rsc.fileExists(deployRootDir + "/startJarApp.sh")) {
					rsc.upload(localAgentPath + "startJarApp.sh", deployRootDir);
					rsc.executeCommand("chmod 755 " + deployRootDir + "/startJarApp.sh",
							sshPrinter);
				}

				String rootPath = SdEnvUtil.BUILD_PATH;
				String appCode = this.moduleName;
				// 按子模块查找编译生成的jar包
				PaasAppsParam appParam = new PaasAppsParam();
				appParam.setParamCode("module");
				appParam.setParamValue(moduleName);
				// Searches BUILD_PATH/<repo folder>, preferring the JAR of the submodule named by
				// the "module" context value.
				File jarFile = searchTargetJarFile(rootPath, this.moduleName, appParam);
				if (jarFile == null || !jarFile.exists()) {
					logger.error("获取不到jar " + rootPath + File.separator + appCode);
					return false;
				}

				// Drops the ".jar" suffix, so "app-1.0.jar" becomes "app-1.0". This name is the
				// first argument to the start script.
				String startModelName = jarFile.getName().substring(0, jarFile.getName().length() - 4);
				logger.info("本地jar包: " + jarFile.getAbsolutePath());
				rsc.upload(jarFile.getAbsolutePath(), deployRootDir);// 上传文件
				String jvmOps="-Xms128M -Xmx1024M -XX:PermSize=2048m -XX:MaxPermSize=2048m";
				logger.info("执行命令 " + deployRootDir + "/startJarApp.sh " + startModelName + " " + currEnvId);
				// The arguments are the JAR base name, the JVM options wrapped in single quotes so
				// they pass as one argument, the env id, and the server's port.
				String command = String.format("cd " + deployRootDir + " && bash ./startJarApp.sh %s '%s' %s %s",
						startModelName, jvmOps, currEnvId,paasEcsInfo.getEcsPort());
				// For the agent server module, the port argument is left off.
				if (StringUtils.equals(moduleName, "apmpaas-agent-server")) {
					command = String.format("cd " + deployRootDir + " && bash ./startJarApp.sh %s '%s' %s", startModelName,
							jvmOps, currEnvId);
				}
				// A non-zero exit status from the start script fails the whole step, and the
				// server is not flagged.
				int status = rsc.executeCommand(command, sshPrinter);
				if (status != 0) {
					logger.info("执行发布命令 " + deployRootDir + "/startJarApp.sh 状态 " + status);
					return false;
				}
				// Only the ECS id and the monitor-agent flag are set on this record, so updateByPk
				// receives just those two values for the update.
				PaasEcsInfoDao updateEcsDao = new PaasEcsInfoDao(conn);
				PaasEcsInfo updateEcs = new PaasEcsInfo();
				updateEcs.setEcsId(paasEcsInfo.getEcsId());
				updateEcs.setMonitorAgent(YesOrNO.YES.getCode());
				updateEcsDao.updateByPk(updateEcs);
				} finally {
					// The SSH session is closed on every path out of the iteration, including the
					// early returns.
					rsc.close();
				}
			}

			return true;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			return false;
		} finally {
			if (conn != null) {
				closePluginConnection(conn);
			}
		}
	}

	/**
	 * 根据应用搜索生成包结果
	 */
	private File searchTargetJarFile(String rootPath, String appCode, PaasAppsParam moduleParam) {
		// Resolves BUILD_PATH/appCode. A direct hit on <module>/target/<module>.jar is returned
		// first.
		File targetDir = new File(rootPath + File.separator + appCode + File.separator);
		if (moduleParam != null && StringUtils.isNotBlank(moduleParam.getParamValue())) {
			String targetModule = moduleParam.getParamValue();
			File targetFile = new File(targetDir,
					targetModule + File.separator + "target" + File.separator + targetModule + ".jar");
			if (targetFile.exists() && targetFile.isFile()) {
				return targetFile;
			}
		}

		// Fallback search: for subdirectories whose names start with appCode, look in their target
		// folder for a file ending ".jar.original". The first match found is used.
		File jarFile = null;
		if (targetDir.exists() && targetDir.isDirectory()) {
			File[] moduleFiles = targetDir.listFiles();
			for (File f : moduleFiles) {
				if (f.isDirectory()) {
					String name = f.getName();
					if (name.startsWith(appCode)) {
						File buildTargetF = new File(f, "target");
						if (buildTargetF.exists()) {
							File[] jarFiles = buildTargetF.listFiles();
							for (File jarF : jarFiles) {
								if (jarF.isFile() && jarF.getName().endsWith(".jar.original")) {
									// Strips ".original" (9 characters), so "app-1.0.jar.original"
									// becomes "app-1.0.jar". The sibling may not exist, and the
									// caller checks that before using it.
									jarFile = new File(jarF.getParentFile(),
											jarF.getName().substring(0, jarF.getName().length() - 9));
									return jarFile;
								}
							}
						}
					}
				}
			}
		} else {
			logger.error("应用编译目录不存在 " + targetDir.getAbsolutePath());
			return null;
		}
		return null;
	}

	/**
	 * Sends remote command output to the plugin logger, with info for normal output and error for
	 * error output. If no logger is set, it writes to standard out or standard error instead.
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
}
