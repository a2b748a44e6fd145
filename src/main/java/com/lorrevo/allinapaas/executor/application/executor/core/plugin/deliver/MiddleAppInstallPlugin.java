/*
 * Installs a middleware application on a remote server and records where it was deployed.
 * doReadConfigureFromDB runs first: it loads the flow instance for the batch serial number, the
 * app record and the extra parameters into fields. execute then reads those fields to find the
 * deploy root and the target server, uploads template files, medium packages and an optional
 * config file over SSH, runs install.sh, and writes the deploy path to the deploy info table. Any
 * exception is logged and turns the result into false.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.deliver;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowConfMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasDeployInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEcsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasDeployInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEcsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEnvParam;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.allinapaas.portal.console.types.YesOrNO;
import com.lorrevo.allintcp.sdk.sequence.facade.operation.SeqInstInfoService;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.ssh.io.SSHOutputPrinter;
import com.lorrevo.sdk.beans.ssh.utils.RemoteSSHClient;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;

public class MiddleAppInstallPlugin extends AbstractPlugin {

	/**
	 * Flow instance row for the current batch. getEcsInfo takes its env id, or its ECS id when
	 * appInfo is null.
	 */
	private FlowInstMaster opsLog;

	/**
	 * Stays null until doReadConfigureFromDB sets it, and getEcsInfo branches on whether it is
	 * null.
	 */
	private PaasAppsInfo appInfo = null;

	private Map<String, Object> extParam;

	/**
	 * MapUtils.getString yields null when extParam is null or has no actionId key, and the same
	 * holds for actionShell.
	 */
	private String actionId;

	private String actionShell;

	/**
	 * Env id used for the app parameter lookup; execute separately re-reads currEnvId from a fresh
	 * flow instance query.
	 */
	private String envId;

	@Override
	protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
		/**
		 * 从数据库里读取配置文件信息
		 */
		String batchSerialNo = context.getSzBatchSn();

		FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);

		FlowConfMasterDao flowConfMasterDao = new FlowConfMasterDao(conn);

		// The following lines call methods on opsLog, so a batch serial number with no row ends in
		// an exception.
		opsLog = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);

		flowConfMasterDao.queryWithKeys(opsLog.getBatchId());

		PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
		appInfo = paasAppsInfoDao.queryByAppId(opsLog.getAppId());

		extParam = flowInstMasterDao.getExtParam(opsLog);

		// 实际执行动作ID
		actionId = MapUtils.getString(extParam, "actionId");
		// 实际执行脚本
		actionShell = MapUtils.getString(extParam, "actionShell");
		// 环境ID
		envId = opsLog.getEnvId();
		return true;
	}

	/**
	 * Sends each remote stdout line to the plugin logger and each stderr line to it as an error,
	 * falling back to the console when logger is null; every executeCommand call passes this
	 * printer.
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
		// Stays true unless the catch block or the missing-directory branch clears it.
		boolean flag = true;
		Connection conn = null;
		try {
			conn = getPluginConnection();

			// 服务器信息表
			PaasEcsInfoDao paasEcsInfoDao = new PaasEcsInfoDao(conn);
			PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
			// 环境信息表
			PaasEnvInfoDao paasEnvInfoDao = new PaasEnvInfoDao(conn);

			FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);

			PaasDeployInfoDao paasDeployInfoDao = new PaasDeployInfoDao(conn);
			// Re-queries the flow instance on this plugin connection to get the env id used for
			// deploy_root and the deploy record.
			FlowInstMaster flowInstMaster = flowInstMasterDao.queryByBatchSerialNo(context.getSzBatchSn());
			String currEnvId = flowInstMaster.getEnvId();
			paasEnvInfoDao.queryByPk(currEnvId);

			PaasEnvParam deployRoot = paasEnvParamDao.queryByCode("deploy_root", currEnvId);
			// A null parameter value becomes "/agent", so the app is installed under
			// /agent/<appCode>.
			String deployRootDir = getDeployRootDir(deployRoot.getParamValue());

			PaasAppsParamDao paasAppsParamDao = new PaasAppsParamDao(conn);
			// These app parameters are scoped to the app and envId; config.file.name names the
			// optional override config file.
			Map<String, Object> appsParam = paasAppsParamDao.queryAppParamMap(appInfo.getAppId(), envId);
			String configFileName = MapUtils.getString(appsParam, "config.file.name");

			// The wrapped code names the remote subdirectory, while the raw app code names the
			// local project directory further down.
			String appCode = SdEnvUtil.wrapperAppCode(appInfo.getAppCode());
			PaasEcsInfo ecsInfo = getEcsInfo(paasEcsInfoDao);

			String opsPath = SdEnvUtil.getTemplateScriptPath(appInfo);

			if (StringUtils.isBlank(opsPath)) {
				logger.error("无法获取运维模板所在目录，请检查运维模板仓库配置");
				throw new RuntimeException("无法获取运维模板所在目录，请检查运维模板仓库配置");
			}

			// The template directory is checked locally before any SSH connection is opened, so a
			// missing directory fails without touching the server.
			String installPath = opsPath + File.separator;

			if (!new File(installPath).exists()) {
				logger.error("中间件应用安装包不存在");
				throw new RuntimeException("中间件应用安装包不存在 " + installPath);
			}

			logger.info("登陆服务器 " + ecsInfo.getEcsIp());
			// The inner finally closes this client whether the install succeeds or throws.
			RemoteSSHClient client = new RemoteSSHClient(ecsInfo.getEcsIp(), ecsInfo.getEcsLoginUser(), ecsInfo.getEcsLoginPwd());
			try {

			// A false return becomes an exception, which the outer catch turns into a false
			// result.
			boolean loginFlag = client.connect();

			if (!loginFlag) {
				logger.error("登陆服务器失败");
				throw new RuntimeException("登陆服务器失败");
			}

			// The remote app directory is created with mkdir -p only when it is absent.
			if (!client.fileExists(deployRootDir + "/" + appCode)) {
				client.executeCommand("mkdir -p " + deployRootDir + "/" + appCode, sshPrinter);
			}

			File dir = new File(installPath);
			// When this check fails, flag is set false without throwing, so the deploy record
			// below is still written.
			if (dir.exists()) {
				File[] files = dir.listFiles();
				// Only regular files are uploaded; subdirectories are skipped.
				for (File file : files) {
					if (file.isFile()) {
						client.upload(file.getAbsolutePath(), deployRootDir + "/" + appCode);
					}
				}

				// 上传中间件应用中用到的安装包
				String localMediumPath = SdEnvUtil.TEMPLATE_PATH + File.separator + appInfo.getAppTemplateId() + "-medium";
				dir = new File(localMediumPath);
				files = dir.listFiles();
				for (File file : files) {
					if (file.isFile()) {
						client.upload(file.getAbsolutePath(), deployRootDir + "/" + appCode);
					}
				}

				// 如果原配置文件中有配置特殊的应用配置文件，则替换之。
				String filePath = SdEnvUtil.PROJECT_PATH + File.separator + appInfo.getAppCode() + File.separator + configFileName;
				File configFile = new File(filePath);
				if (configFile.exists()) {
					client.upload(configFile.getAbsolutePath(), deployRootDir + "/" + appCode);
				}

				// install.sh is made executable, then run with its own directory as the argument;
				// any nonzero exit status throws.
				client.executeCommand(String.format("chmod 777 %s/%s/install.sh", deployRootDir, appCode), sshPrinter);
				logger.info(String.format("执行脚本 %s/%s/install.sh %s/%s", deployRootDir, appCode, deployRootDir, appCode));
				int status = client.executeCommand(String.format("bash %s/%s/install.sh %s/%s", deployRootDir, appCode, deployRootDir, appCode), sshPrinter);
				if (status != 0) {
					logger.error("执行安装脚本失败 状态 " + status);
					throw new RuntimeException("执行安装脚本失败 " + deployRootDir + "/" + appCode + "/install.sh");
				}

			} else {
				logger.error("中间件应用安装包不存在");
				flag = false;
			}

			// The connection may have closed during the SSH work, so it is reopened and the DAO
			// rebuilt, because updateDeployPath writes through that DAO.
			if (conn.isClosed()) {
				closePluginConnection(conn);
				conn = getPluginConnection();
				paasDeployInfoDao = new PaasDeployInfoDao(conn);
			}

			// The recorded deploy path is deployRootDir/appCode, passed with an empty start model
			// name and a null logging file.
			updateDeployPath(currEnvId, appInfo, ecsInfo, "", deployRootDir + "/" + appCode, null, paasDeployInfoDao);
			} finally {
				client.close();
			}
		} catch (Exception e) {
			logger.error("安装中间件应用安装包到服务器失败" + e.getMessage(), e);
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
	 * With app info present, returns the first server matching subscription, app and env, or null
	 * when none match; otherwise it looks up the server by the flow instance's ECS id.
	 */
	private PaasEcsInfo getEcsInfo(PaasEcsInfoDao paasEcsInfoDao) throws Exception {
		if (appInfo != null) {
			PaasEcsInfo ecsParam = new PaasEcsInfo();
			ecsParam.setSubsId(appInfo.getSubsId());
			ecsParam.setAppId(appInfo.getAppId());
			ecsParam.setEnvId(opsLog.getEnvId());
			List<PaasEcsInfo> ecsList = paasEcsInfoDao.queryPaasEcsInfoWithAppDu(ecsParam);
			return CollectionUtils.isEmpty(ecsList) ? null : ecsList.get(0);
		} else {
			return paasEcsInfoDao.queryByPk(opsLog.getEcsId());
		}
	}

	/**
	 * 更新部署路径到部署信息表中
	 *
	 * @param appInfo
	 * @param ecs
	 */
	private void updateDeployPath(String envId, PaasAppsInfo appInfo, PaasEcsInfo ecs, String startModelName, String deployPath, PaasEnvParam loggingFile, PaasDeployInfoDao paasDeployInfoDao)
			throws Exception {
		// True means a deploy row already exists for the app and env and is updated; false means a
		// new row is inserted.
		boolean flag = true;
		PaasDeployInfo deployInfo = paasDeployInfoDao.queryByAppId(appInfo.getAppId(), envId);
		if (deployInfo == null) {
			deployInfo = new PaasDeployInfo();
			flag = false;
			SeqInstInfoService seqService = SpringContextUtils.getBean(SeqInstInfoService.class);
			// A new row gets its id from the "PAAS-INST-ID" sequence, scoped by subscription id.
			deployInfo.setAppDeployId(seqService.nextSequence("PAAS-INST-ID", appInfo.getSubsId()));
		}

		deployInfo.setSubsId(appInfo.getSubsId());

		deployInfo.setAppId(appInfo.getAppId());
		deployInfo.setAppName(appInfo.getAppCode());
		deployInfo.setAppCnname(appInfo.getAppName());
		deployInfo.setAppVersion(appInfo.getAppVersion());
		deployInfo.setAppType(appInfo.getAppType());

		deployInfo.setAppDeployPath(deployPath);
		deployInfo.setEnvId(envId);
		deployInfo.setAppOrder(0);
		deployInfo.setEcsId(ecs.getEcsId());
		deployInfo.setEcsIp(ecs.getEcsIp());
		deployInfo.setEcsName(ecs.getEcsName());
		deployInfo.setEcsRegion(ecs.getEcsRegionId());
		deployInfo.setAppPort(ecs.getEcsPort());
		// Each write marks the app state "R", sets the operator to "admin" and stamps the current
		// time.
		deployInfo.setAppState("R");
		deployInfo.setOperUserid("admin");
		deployInfo.setOperTime(CurrentDateUtil.getTodayDateEx2());

		if (flag) {
			paasDeployInfoDao.updateByPk(deployInfo);
		} else {
			paasDeployInfoDao.insertPaasDeployInfo(deployInfo);
		}

		if (StringUtils.equals(appInfo.getLinkedSaas(), YesOrNO.YES.getCode())) {
		}
	}

}
