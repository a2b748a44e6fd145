/*
 * Writes a middleware application's config file into the per-app project directory that the deploy
 * plugin reads from. doReadConfigureFromDB must run first to load the flow instance, the app row
 * and the environment id for the batch. execute then asks MiddleAppConfigFileGenerate for the file
 * name and content, drops the environment suffix from the name and writes the content as UTF-8.
 * Any exception is logged and reported as false.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.deliver;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowConfMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.deploy.MiddleAppConfigFileGenerate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.IOUtils;

public class MiddleAppConfigFileGenPlugin extends AbstractPlugin {

	private FlowInstMaster opsLog; 
	private PaasAppsInfo appInfo = null;
	private Map<String, Object> extParam;
	private String actionId;
	private String actionShell;
	private String envId;

	@Override
	protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException{
		String batchSerialNo = context.getSzBatchSn();
		FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
		FlowConfMasterDao flowConfMasterDao = new FlowConfMasterDao(conn);
		opsLog = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
		flowConfMasterDao.queryWithKeys(opsLog.getBatchId());

		PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
		appInfo = paasAppsInfoDao.queryByAppId(opsLog.getAppId());

		extParam = flowInstMasterDao.getExtParam(opsLog);
		actionId = MapUtils.getString(extParam, "actionId");
		actionShell = MapUtils.getString(extParam, "actionShell");
		envId = opsLog.getEnvId();
		return true;
	}

	@Override
	public boolean execute() {
		boolean flag = true;
		Connection conn = null;
		OutputStream out = null;
		try {
			MiddleAppConfigFileGenerate fileGenTool = new MiddleAppConfigFileGenerate();

			// The returned array holds the file name at index 0 and its content at index 1.
			String[] configs = fileGenTool.obtainDeployConfigFile(appInfo.getAppId(), envId, context.getConnPool());
			String content = configs[1];
			String fileName = configs[0];
			// Removes every -envId occurrence, so with envId dev the name redis-dev.conf becomes
			// redis.conf.
			fileName = fileName.replace("-"+envId, "");
			File appDir = new File(SdEnvUtil.PROJECT_PATH + File.separator + appInfo.getAppCode());
			// mkdirs creates the whole project and app path on the first run.
			if(!appDir.exists()){
				appDir.mkdirs();
			}
			String filePath = appDir.getAbsolutePath() + File.separator +  fileName;
			// An existing file with the same name is truncated and overwritten.
			out = new FileOutputStream(new File(filePath));
			IOUtils.write(content, out, "UTF-8");
			out.flush();
		} catch (Exception e) {
			logger.error("生成中间件应用配置文件" + e.getMessage(),e);
			flag = false;
		} finally {
			if (conn != null) {
				closePluginConnection(conn);
			}
			// closeQuietly ignores a null stream, so this step is harmless when the failure came
			// before the file was opened.
			IOUtils.closeQuietly(out);
		}
		return flag;
	}

}
