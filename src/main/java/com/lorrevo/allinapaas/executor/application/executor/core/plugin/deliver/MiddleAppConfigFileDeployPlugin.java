/*
 * Delivers a middleware application's config file to its target server over SSH and records where
 * the app is deployed. doReadConfigureFromDB must run first: it loads the flow instance for the
 * batch serial number, plus the app, subscription and environment rows, into fields that execute
 * then reads. execute takes the file name and remote path from app parameters and picks the
 * server. It uploads the local config file and the template's deployConfig.sh, runs that script,
 * then inserts or updates the deploy record through updateDeployPath. It returns false when the
 * local config file is missing or any exception is caught.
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
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEnvInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasEnvParam;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfoDao;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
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
import org.apache.commons.lang3.StringUtils;

public class MiddleAppConfigFileDeployPlugin extends AbstractPlugin {

	/**
	 * Flow instance for the current batch; supplies the app id, the environment id and the
	 * fallback ECS id used by getEcsInfo.
	 */
	private FlowInstMaster opsLog; 
	private PaasAppsInfo appInfo = null;
	protected SSubsInfo sSubsInfo = null;
	protected PaasEnvInfo envInfo = null;
	private Map<String, Object> extParam;
	private String actionId;
	private String actionShell;
	private String envId;

	/**
	 * Sends remote command output to the plugin logger, falling back to standard output and
	 * standard error when no logger is set.
	 */
	protected SSHOutputPrinter sshPrinter = new SSHOutputPrinter() {
		@Override
		public void print(String line) {
			if (logger != null)
				logger.info(line);
			else
				System.out.println(line);
		}

		@Override
		public void printError(String line) {
			if (logger != null)
				logger.error(line);
			else
				System.err.println(line);
		}
	};

	@Override
	protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException{
		String batchSerialNo = context.getSzBatchSn();
		FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
		SSubsInfoDao sSubsInfoDao = new SSubsInfoDao(conn);
		PaasEnvInfoDao paasEnvInfoDao = new PaasEnvInfoDao(conn);
		FlowConfMasterDao flowConfMasterDao = new FlowConfMasterDao(conn);
		opsLog = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
		flowConfMasterDao.queryWithKeys(opsLog.getBatchId());

		PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
		appInfo = paasAppsInfoDao.queryByAppId(opsLog.getAppId());
		sSubsInfo = sSubsInfoDao.querySSubsInfoWithKeys(appInfo.getSubsId());

		extParam = flowInstMasterDao.getExtParam(opsLog);
		actionId = MapUtils.getString(extParam, "actionId");
		actionShell = MapUtils.getString(extParam, "actionShell");
		envId = opsLog.getEnvId();
		String currEnvId = opsLog.getEnvId();
		envInfo = paasEnvInfoDao.queryByPk(currEnvId);
		return true;
	}

	@Override
	public boolean execute(){
		boolean flag = true;
		Connection conn = null;
		try {
			conn = this.getPluginConnection();
			PaasAppsParamDao paasAppsParamDao = new PaasAppsParamDao(conn);
			// These parameters are scoped to this app and environment; config.file.name and
			// config.file.path set both the local source file and the remote target directory.
			Map<String, Object> appsParam = paasAppsParamDao.queryAppParamMap(appInfo.getAppId(), envId);

			String configFileName = MapUtils.getString(appsParam, "config.file.name");
			String configFilePath = MapUtils.getString(appsParam, "config.file.path");

			String appCode = SdEnvUtil.wrapperAppCode(appInfo.getAppCode());
			// The local source path uses the raw app code, while the remote paths below use the
			// wrapped code from SdEnvUtil.
			String filePath = SdEnvUtil.PROJECT_PATH + File.separator + appInfo.getAppCode() + File.separator + configFileName;

			//分发中间件配置文件
			PaasEcsInfoDao paasEcsInfoDao = new PaasEcsInfoDao(conn);
			PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
			PaasEnvInfoDao paasEnvInfoDao = new PaasEnvInfoDao(conn);

			FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
			FlowInstMaster flowInstMaster = flowInstMasterDao.queryByBatchSerialNo(context.getSzBatchSn());
			String currEnvId = flowInstMaster.getEnvId();
			paasEnvInfoDao.queryByPk(currEnvId);
			PaasEnvParam deployRoot = paasEnvParamDao.queryByCode("deploy_root", currEnvId);
			// A null deploy_root value falls back to /agent through getDeployRootDir.
			String deployRootDir = this.getDeployRootDir(deployRoot.getParamValue());
			// 登录目标服务器
			PaasEcsInfo ecsInfo = this.getEcsInfo(paasEcsInfoDao);
			logger.info("登陆服务器 " + ecsInfo.getEcsIp());
			RemoteSSHClient client = new RemoteSSHClient(ecsInfo.getEcsIp(), ecsInfo.getEcsLoginUser(),
					ecsInfo.getEcsLoginPwd());
			// Everything after the SSH client is created runs inside this try, so the session is
			// closed even when a later step throws.
			try {
			boolean loginFlag = client.connect();
			if (!loginFlag) {
				logger.error("登陆服务器失败");
				throw new RuntimeException("登陆服务器失败");
			}
			String remoteConfigPath = configFilePath;
			// An absolute config.file.path is used as is, and a relative one goes under the app
			// directory; with deploy root /agent, wrapped code demo and path conf, the target is
			// /agent/demo/conf.
			if (!StringUtils.startsWith(remoteConfigPath, "/")) {
				remoteConfigPath = deployRootDir + "/" + appCode + "/" + configFilePath;
			}
			logger.info("配置文件部署路径 " + remoteConfigPath +"/" +configFileName);
			// mkdir -p also creates missing parents, so nested relative paths work on a fresh
			// server.
			if(!client.fileExists(remoteConfigPath)) {
				//创建文件目录
				client.executeCommand("mkdir -p "  + shellQuote(remoteConfigPath), sshPrinter);
			}

			File configFile = new File(filePath);
			// A missing local file marks the run as failed, but the script step and the deploy
			// record update still run.
			if (configFile.exists()) {
				client.upload(configFile.getAbsolutePath(), remoteConfigPath);
			} else {
				logger.error("配置文件不存在 " + filePath);
				flag = false;
			}

			//执行配置交付
			String opsPath = this.getTemplatePath(conn);
			String deployConfigShell = opsPath + File.separator + "deployConfig.sh";
			File deployConfigFile = new File(deployConfigShell);
			if(!deployConfigFile.exists()){
				logger.error("deployConfig不存在， 配置无法生效");
			}
			client.upload(deployConfigFile.getAbsolutePath(), deployRootDir+ "/" + appCode +"/");
			client.executeCommand(String.format("chmod 777 %s",  shellQuote(deployRootDir+ "/" + appCode + "/deployConfig.sh")), sshPrinter);
			client.executeCommand(String.format("bash %s %s", shellQuote(deployRootDir+ "/" + appCode + "/deployConfig.sh"), shellQuote(deployRootDir+ "/" + appCode)), sshPrinter);

			//更新应用部署信息
			if(conn.isClosed()){
                try{
                    closePluginConnection(conn);
                }catch(Exception e){
                    logger.error("数据库连接关闭异常" + e.getMessage());
                }
                // A connection that closed during the SSH steps is replaced here; the outer
                // finally closes whichever connection conn holds last.
                conn = getPluginConnection();
            }
			PaasDeployInfoDao paasDeployInfoDao = new PaasDeployInfoDao(conn);
			// The recorded deploy path is the app directory, not the config subdirectory.
			updateDeployPath(envId, appInfo, ecsInfo, deployRootDir + "/" + appCode, paasDeployInfoDao);
			} finally {
				client.close();
			}
		}catch (Exception e) {
			// Any failure, including a refused login, ends here and turns the result into false.
			logger.error("生成中间件应用配置文件" + e.getMessage(),e);
			flag = false;
		} finally {
			if (conn != null) {
				closePluginConnection(conn);
			}
		}
		return flag;
	}

	/**
	 * Wraps a value in single quotes for the remote shell and rewrites each embedded quote as '\''
	 * so that it's becomes 'it'\''s'; a null value becomes the text null.
	 */
	private static String shellQuote(String value) {
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}

	/**
	 * Only null is replaced; an empty string is returned unchanged.
	 */
	private String getDeployRootDir(String deployRootDir){
		if(deployRootDir==null){
			deployRootDir = "/agent";
		}
		return deployRootDir;
	}

	/**
	 * With app info loaded, the server is the first row matching subscription, app and
	 * environment, or null when none match; without app info, the flow instance's own ECS id is
	 * looked up.
	 */
	private PaasEcsInfo getEcsInfo(PaasEcsInfoDao paasEcsInfoDao) throws Exception{
		if(appInfo != null) {
			PaasEcsInfo ecsParam = new PaasEcsInfo();
			ecsParam.setSubsId(appInfo.getSubsId());
			ecsParam.setAppId(appInfo.getAppId());
			ecsParam.setEnvId(opsLog.getEnvId());
			List<PaasEcsInfo> ecsList = paasEcsInfoDao.queryPaasEcsInfoWithAppDu(ecsParam);
			return CollectionUtils.isEmpty(ecsList)?null:ecsList.get(0);
		}else{
			return paasEcsInfoDao.queryByPk(opsLog.getEcsId());
		}
	}


	private String getTemplatePath(Connection conn){
		// Builds TEMPLATE_PATH/<templateId>-template/<templateId>-script from the app's template
		// id.
		String srcFilePath = SdEnvUtil.TEMPLATE_PATH + File.separator + appInfo.getAppTemplateId()+"-template"+ File.separator + appInfo.getAppTemplateId()+"-script";
		return srcFilePath;
	}

	/**
	 * Keeps one deploy row per app and environment: an existing row is updated in place, otherwise
	 * a new row gets an id from the PAAS-INST-ID sequence for the subscription and is inserted.
	 */
	public void updateDeployPath(String envId, PaasAppsInfo appInfo, PaasEcsInfo ecs, String deployPath, PaasDeployInfoDao paasDeployInfoDao) throws Exception{
		boolean flag = true;
		PaasDeployInfo deployInfo = paasDeployInfoDao.queryByAppId(appInfo.getAppId(), envId);
		if(deployInfo == null) {
			deployInfo = new PaasDeployInfo();
			flag = false;

			// 自动生成主键实例id
			SeqInstInfoService seqService = SpringContextUtils.getBean(SeqInstInfoService.class);
			deployInfo.setAppDeployId(seqService.nextSequence("PAAS-INST-ID", appInfo.getSubsId()));
		}
		deployInfo.setSubsId(appInfo.getSubsId());
		deployInfo.setAppId(appInfo.getAppId());
		deployInfo.setAppName(appInfo.getAppCode());
		deployInfo.setAppCnname(appInfo.getAppName());
		deployInfo.setAppVersion(appInfo.getAppVersion());
		deployInfo.setAppType(appInfo.getAppType());
		SdEnvUtil.wrapperAppCode(this.appInfo.getAppCode());
		deployInfo.setAppDeployPath(deployPath);
		deployInfo.setEnvId(envId);
		deployInfo.setAppOrder(0);
		// Server id, IP, name and region come from the chosen ECS row, and the app port is taken
		// from the server's port.
		deployInfo.setEcsId(ecs.getEcsId());
		deployInfo.setEcsIp(ecs.getEcsIp());
		deployInfo.setEcsName(ecs.getEcsName());
		deployInfo.setEcsRegion(ecs.getEcsRegionId());
		deployInfo.setAppPort(ecs.getEcsPort());
		// Every write marks the app state as R, with operator admin and the current time.
		deployInfo.setAppState("R");
		deployInfo.setOperUserid("admin");
		deployInfo.setOperTime(CurrentDateUtil.getTodayDateEx2());
		if(flag) {
			paasDeployInfoDao.updateByPk(deployInfo);
		}else{
			paasDeployInfoDao.insertPaasDeployInfo(deployInfo);
		}
	}
}
