/*
 * Deploys a component application: it pulls the application's code and runs Maven on it with
 * command parameters stored for the task, recording progress in the task record. The constructor
 * sets up a log file named after the task id and registers it as that task's logger, which all
 * output here is sent to. call stamps the task times, looks up the application by app id and the
 * Maven settings by task id, syncs the repository through AppRepoPullTask, then runs MavenRunner
 * in its root. Whatever the outcome, the finally block resets the task's debounce entry and writes
 * the end time and result through updateMetaTask.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.lorrevo.allinapaas.deliver.console.facade.PluginMavenConfService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginMavenConfDTO;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.batch.AppRepoPullTask;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.deploy.MavenRunner;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.log.ILogger;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.log.LoggerFactory;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.log.TLogger;
import com.lorrevo.allinapaas.executor.types.ExecutorInstInfo;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskInfoDTO;
import com.lorrevo.sdk.beans.core.threadpool.ExecuteRtnInfo;
import com.lorrevo.sdk.beans.core.util.CurrentDateUtil;
import com.lorrevo.sdk.beans.core.util.PropertiesUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.ssh.io.SSHOutputPrinter;

import java.io.File;
import java.io.PrintWriter;
import java.io.Writer;
import java.sql.Connection;
import java.util.concurrent.Callable;

import org.apache.commons.io.FileUtils;

public class ComponentAppDeployTask extends AbstractMetaTask implements Callable<ExecuteRtnInfo> {
	private ILogger logger = null;
	private PaasTaskInfoDTO taskInfo;

	/**
	 * Sends command output to the task logger, falling back to standard output and error streams
	 * when the logger is null.
	 */
	protected SSHOutputPrinter sshPrinter = new SSHOutputPrinter(){
		@Override
		public void print(String line) {
			if(logger != null)
				logger.info(line);
			else
				System.out.println(line);
		}

		@Override
		public void printError(String line) {
			if(logger != null)
				logger.error(line);
			else
				System.err.println(line);
		}
	};

	/**
	 * PrintWriter whose println(Object) goes to the task logger instead of the wrapped writer; the
	 * errorFlag chosen at construction makes every line an error.
	 */
	private class SqlRunLogWriter extends PrintWriter{
		private boolean errorFlag;
		private boolean hasError;
		private StringBuffer errorMsg = new StringBuffer();

		public SqlRunLogWriter(Writer out, boolean errorFlag) {
			super(out);
			this.errorFlag = errorFlag;
		}

		@Override
		public void println(Object x) {
			String s = String.valueOf(x);

			// An error writer sets hasError and keeps each line with a newline, so lines "a" and
			// "b" give the message "a\nb\n".
			if(errorFlag) {
				logger.error(s);
				hasError = true;
				errorMsg.append(s + '\n');
			}
			else
				logger.info(s);
		}

		public boolean isHasError() {
			return hasError;
		}

		public String getErrorMsg() {
			return errorMsg.toString();
		}
	}

	/**
	 * 构造
	 * @param taskInfo
	 */
	public ComponentAppDeployTask(PaasTaskInfoDTO taskInfo) {
		this.taskInfo = taskInfo;

		// One log per task, e.g. task "T1" logs to BATCH_LOG_PATH/T1.log.
		String fullLogFileName  = ExecutorInstInfo.BATCH_LOG_PATH + File.separator + taskInfo.getTaskId() + ".log";

		// Deleting the previous file means a rerun of the same task id starts with an empty log.
		FileUtils.deleteQuietly(new File(fullLogFileName));
		ILogger fileLogger = LoggerFactory.makeTxtFileLogger(fullLogFileName, true);
		fileLogger.setName(taskInfo.getTaskId());
		TLogger.registerCategoryLogger(taskInfo.getTaskId(), fileLogger);
		// Looked up through the registry by the same task id, so the instance logger and the
		// registered category logger are tied to that id.
		logger = TLogger.getLogger(taskInfo.getTaskId());
	}

	/**
	 * 拉取组件应用代码并通过maven发布
	 */
	@Override
	public ExecuteRtnInfo call() throws Exception {
		ExecuteRtnInfo rtn = new ExecuteRtnInfo();

		// Both times are set to now so the record written next has an end time while running; the
		// finally block rewrites it.
		taskInfo.setStartTime(CurrentDateUtil.getTodayDateEx2());
		taskInfo.setEndTime(CurrentDateUtil.getTodayDateEx2());
		updateMetaTask(taskInfo, null);
		Connection conn = null;

		try {
			PaasAppsInfoService paasAppsInfoService = SpringContextUtils.getBean(PaasAppsInfoService.class);
			PluginMavenConfService pluginMavenConfService = SpringContextUtils.getBean(PluginMavenConfService.class);
			String appId = taskInfo.getAppId();
			String taskId = taskInfo.getTaskId();

			PaasAppsInfoDTO appInfo = new PaasAppsInfoDTO();
			appInfo.setAppId(appId);
			// If either lookup returns null, the first getter call on it throws and the task ends
			// through the catch below.
			appInfo = paasAppsInfoService.queryByPk(appInfo);

			PluginMavenConfDTO pluginMavenConfDTO = new PluginMavenConfDTO();
			// The task id also serves as the key of the plugin's Maven configuration.
			pluginMavenConfDTO.setPluginConfId(taskId);
			pluginMavenConfDTO = pluginMavenConfService.queryByPk(pluginMavenConfDTO);

			logger.info(String.format("组件应用%s %s发布到maven", appInfo.getAppCode(), appInfo.getAppName()));

			/** 拉取应用代码 **/
			AppRepoPullTask appRepoPullTask = new AppRepoPullTask(appInfo.getAppId(), appInfo.getAppGitUrl());
			// syncRun makes the pull finish on this thread before the application path is read.
			appRepoPullTask.syncRun();
			String appRootPath = appRepoPullTask.getAppPath();

			//拉取应用完成，对代码进行打包
			boolean result = runMaven(appRootPath, pluginMavenConfDTO.getMavenCompiler());

			rtn.setSuccessFlag(result);

			if(!result)
				taskInfo.setTaskErrorMsg("组件应用发布失败");

		} catch(Exception e) {
			rtn.setSuccessFlag(false);
			taskInfo.setTaskErrorMsg("初始化基础数据异常 " + e.getMessage());
			logger.error(e.getMessage(), e);
			// The error message is set on the task before rethrowing, so the finally block saves
			// it along with the failed flag.
			throw new RuntimeException("初始化基础数据异常 " + e.getMessage(), e);
		} finally {
			// The task's entry in the inherited debounce map is set to false on every outcome,
			// success or failure.
			taskDebounce.put(taskInfo.getTaskId(), false);

			if(conn != null)
				conn.close();

			taskInfo.setEndTime(CurrentDateUtil.getTodayDateEx2());
			// Writes the final end time and the result flag into the task record.
			updateMetaTask(taskInfo, rtn);
		}

		return rtn;
	}

	/**
	 * 以给定的maven参数在应用根目录执行maven
	 */
	private Boolean runMaven(String appRootPath, String mavenParam) {
		// MavenRunner gets the task logger so the build output lands in this task's log file;
		// Maven home comes from SdEnvUtil and the Java home and settings file from application
		// properties.
		MavenRunner mavenRunner = new MavenRunner(mavenParam, appRootPath, logger);
		mavenRunner.setMavenHome(SdEnvUtil.MAVEN_PATH);
		mavenRunner.setJavaHome(PropertiesUtil.getPropertyByKey("application", "tdp.maven.java.home.path"));
		mavenRunner.setSetting(PropertiesUtil.getPropertyByKey("application", "tdp.maven.settings.path"));
		return mavenRunner.run();
	}
}
