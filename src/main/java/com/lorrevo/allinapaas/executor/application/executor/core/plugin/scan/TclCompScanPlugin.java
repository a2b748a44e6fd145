/*
 * Scans an application's Maven dependencies and records each one as a technology-stack component
 * linked to the application's subsystem. The plugin framework first calls doReadConfigureFromDB,
 * which loads the flow instance and its extension parameters into fields that execute reads later.
 * execute either pulls the repository with git credentials (standalone call, logging to a
 * per-report file) or reuses the flow's local checkout. It then runs "mvn dependency:tree" through
 * MavenRunner with a RecordDependencyLogger that keeps the tree lines. Each captured coordinate
 * goes to findComponentInfo, which reuses or inserts the component record and its subsystem link.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.scan;

import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.batch.AppRepoPullTask;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.deploy.MavenRunner;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.log.ILogger;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.log.LoggerFactory;
import com.lorrevo.allinapaas.executor.facade.dto.ValidateRtnDTO;
import com.lorrevo.allinapaas.executor.types.ExecutorInstInfo;
import com.lorrevo.allinapaas.portal.console.facade.SummaryService;
import com.lorrevo.allinrdm.sam.console.facade.TclComponentInfoService;
import com.lorrevo.allinrdm.sam.console.facade.TclComponentSubsService;
import com.lorrevo.allinrdm.sam.console.facade.dto.TclComponentInfoDTO;
import com.lorrevo.allinrdm.sam.console.facade.dto.TclComponentSubsDTO;
import com.lorrevo.allinrdm.sam.console.facade.dto.TclOpensourceInfoDTO;
import com.lorrevo.allinrdm.sam.console.facade.dto.TclOpensourceVersionDTO;
import com.lorrevo.allintcp.admin.facade.AllinCloudPortalClient;
import com.lorrevo.allintcp.sdk.admin.facade.operation.dto.SUserProfileDTO;
import com.lorrevo.sdk.beans.core.util.BeanUtility;
import com.lorrevo.sdk.beans.core.util.PropertiesUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.UUIDUtil;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class TclCompScanPlugin extends AbstractPlugin {

	/**
	 * Loaded by doReadConfigureFromDB; execute reads appId from it, so that method must run first.
	 */
	protected FlowInstMaster batchInst = null;
	/**
	 * Extension parameters of the flow instance; execute reads reportId, mavenSetting,
	 * gitUserName, gitUserPassword and createUserId from it.
	 */
	protected Map<String, Object> extParam;

	/**
	 * The services are looked up from the Spring context at the start of execute, so
	 * findComponentInfo works only after execute has filled them.
	 */
	PaasAppsInfoService paasAppsInfoService;
	TclComponentInfoService tclComponentInfoService;
	TclComponentSubsService tclComponentSubsService;
	SummaryService summaryService;

	// 读取流程实例及其扩展参数
	@Override
	protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
		String batchSerialNo = context.getSzBatchSn();
		FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
		batchInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
		extParam = flowInstMasterDao.getExtParam(batchInst);

		// Returns true whatever the queries return.
		return true;
	}

	@Override
	public boolean execute() {
		tclComponentInfoService = SpringContextUtils.getBean(TclComponentInfoService.class);
		tclComponentSubsService = SpringContextUtils.getBean(TclComponentSubsService.class);
		paasAppsInfoService = SpringContextUtils.getBean(PaasAppsInfoService.class);
		summaryService = SpringContextUtils.getBean(SummaryService.class);
		// MapUtils gives null for a missing key or a null map instead of throwing.
		String reportId = MapUtils.getString(extParam, "reportId");
		String mavenSetting = MapUtils.getString(extParam, "mavenSetting");
		String gitUserName = MapUtils.getString(extParam, "gitUserName");
		String gitUserPassword = MapUtils.getString(extParam, "gitUserPassword");

		String appId = batchInst.getAppId();

		PaasAppsInfoDTO appInfo = new PaasAppsInfoDTO();
		appInfo.setAppId(appId);
		appInfo = paasAppsInfoService.queryByPk(appInfo);

		ILogger pluginOutputLogger = logger;
		String appRepoPath = "";

		// 如果当前是某个项目中调用模式，则不拉取代码
		if (context.getFlowConfSource() == null) {
			String user = "";
			String password = "";
			// Credentials passed in the parameters take precedence over the user's profile.
			if (StringUtils.isNotBlank(gitUserName)) {
				user = gitUserName;
				password = gitUserPassword;
			} else {
				// 未传入git账号时，使用个人设置中关联的git账号
				AllinCloudPortalClient portalClient = SpringContextUtils.getBean(AllinCloudPortalClient.class);
				String currentUserId = MapUtils.getString(extParam, "createUserId");
				SUserProfileDTO userProfile = portalClient.querySUserProfileByPk(currentUserId);
				// Only a missing profile stops the run; a blank username, or a missing password
				// and token, is logged but the pull still proceeds with whatever values the
				// profile holds.
				if (userProfile == null || StringUtils.isBlank(userProfile.getGitUsername()) ||
						(!StringUtils.isNotBlank(userProfile.getGitPassword()) && !StringUtils.isNotBlank(userProfile.getGitAccessToken()))) {
					logger.error("************************************请在个人设置关联git账号信息！************************************");
					if (userProfile == null) {
						return false;
					}
				}
				user = userProfile.getGitUsername();
				// An access token is preferred; the stored password is used only when the token is
				// blank.
				password = userProfile.getGitAccessToken();
				if (StringUtils.isBlank(password)) {
					password = userProfile.getGitPassword();
				}
			}
			AppRepoPullTask appRepoPullTask = new AppRepoPullTask(appId, appInfo.getAppGitUrl(), user, password);
			appRepoPullTask.syncRun();
			// The local repo path is read from the task after syncRun returns.
			appRepoPath = appRepoPullTask.getAppPath();
			// 如果是从页面的独立插件上发起，需要把返回信息输出到独立的文件中
			/**
			 * 如果没有context.getFlowConfSource()说明是从页面直接单一插件中调用，日志打印到日志文件中
			 * 如果context有值，则说明是流程中调用，则日志输出到流程执行的日志文件中
			 */
			String fullLogFileName = ExecutorInstInfo.BATCH_LOG_PATH + File.separator + reportId + ".log";
			// isInsideDir compares canonical paths, so a reportId containing ../ that leads out of
			// the log directory ends the run before the file logger is created.
			if (!isInsideDir(new File(ExecutorInstInfo.BATCH_LOG_PATH + File.separator), new File(fullLogFileName))) {
				logger.error("日志文件路径不在日志目录内：" + fullLogFileName);
				return false;
			}
			logger.info("插件调用方式，输出日志到 "+fullLogFileName);
			// From here on plugin output goes to this file; the credential error above was written
			// to the default logger.
			pluginOutputLogger = LoggerFactory.makeTxtFileLogger(fullLogFileName, true);
		} else {
			// In flow mode the flow has already checked out the repository, so nothing is pulled
			// and no separate log file is opened.
			appRepoPath = context.getFlowConfSource().getRepoLocalPath();
		}

		File appRepoDir = new File(appRepoPath);
		// Covers a failed pull as well as a missing flow checkout.
		if (!appRepoDir.exists()) {
			pluginOutputLogger.error("应用仓库拉取失败");
			return false;
		}

		pluginOutputLogger.info("读取到仓库地址："+appRepoPath);

		// 执行maven运行工具
		// 准备一个记录依赖的 Logger
		RecordDependencyLogger recordDependencyLogger = new RecordDependencyLogger(pluginOutputLogger);
		// new 一个 MavenRunner， 准备好 pom.xml 路径
		MavenRunner mavenRunner = new MavenRunner("mvn dependency:tree", appRepoDir.getAbsolutePath(), recordDependencyLogger);
		// Property settings are applied first, so a non-blank mavenSetting parameter can overwrite
		// the settings path.
		mavenRunner.setMavenHome(PropertiesUtil.getPropertyByKey("application", "tdp.maven.path"));
		mavenRunner.setJavaHome(PropertiesUtil.getPropertyByKey("application", "tdp.maven.java.home.path"));
		mavenRunner.setSetting(PropertiesUtil.getPropertyByKey("application", "tdp.maven.settings.path"));
		if(StringUtils.isNotBlank(mavenSetting)){
			mavenRunner.setSetting(mavenSetting);
		}
		// 然后调用 run方法， 运行 命令
		mavenRunner.run();

		// 将读取到的依赖登记为技术栈
		List<String> dependencies = recordDependencyLogger.getDependencies();
		// count includes components that were already linked as well as new links, and a
		// coordinate captured twice is counted twice.
		int count = 0;
		if (CollectionUtils.isNotEmpty(dependencies)) {
			for (String dependency : dependencies) {
				// The token "-" from a separator line is not a coordinate.
				if (StringUtils.equalsAny(dependency, "-")) {
					continue;
				}
				// "g:a:jar:1.0:compile" splits into 5 parts: group, artifact, packaging, version.
				// Tokens with fewer than 4 parts cannot give a version and are skipped. With a
				// classifier ("g:a:jar:cls:1.0:compile", 6 parts) the version is the fifth part.
				String[] arr = StringUtils.split(dependency, ":");
				if (arr.length < 4) {
					continue;
				}
				String groupId = arr[0];
				String artifactId = arr[1];
				String versionId = arr.length >= 6 ? arr[4] : arr[3];
				TclComponentInfoDTO tclCmp = new TclComponentInfoDTO();
				// This short UUID ends up as the component id only when no matching record exists
				// and this DTO is inserted.
				tclCmp.setTclCmpId(UUIDUtil.getShortUUID());
				tclCmp.setTclCmpName(artifactId);
				tclCmp.setTclCmpVersion(versionId);
				tclCmp.setTclCmpStdGroup(groupId);
				tclCmp.setTclCmpMainCatalog("B");
				tclCmp.setTclCmpSecondCatalog("B00106");

				// A null result means a service call threw; such dependencies are not counted.
				TclComponentSubsDTO info = findComponentInfo(tclCmp, appInfo);
				if (info != null) {
					count++;
				}
			}
		}

		pluginOutputLogger.info(
				"技术栈扫描结束，累计扫描到技术栈 " + count + "个");

		return true;
	}

	/**
	 * Finds or creates the component and its link to the app's subsystem, returning the link
	 * record, or null when any service call throws. Matching uses name and version only, so the
	 * group id does not affect which existing component is reused; with several matches the first
	 * returned one wins.
	 */
	public TclComponentSubsDTO findComponentInfo(TclComponentInfoDTO tclCmp, PaasAppsInfoDTO appInfo) {
		TclComponentSubsDTO result = null;
		try {
			TclComponentInfoDTO info = new TclComponentInfoDTO();
			info.setTclCmpName(tclCmp.getTclCmpName());
			info.setTclCmpVersion(tclCmp.getTclCmpVersion());
			List<TclComponentInfoDTO> findInfoList = tclComponentInfoService.queryListByPage(info);
			if (CollectionUtils.isNotEmpty(findInfoList)) {
				TclComponentInfoDTO tclCmpFind = findInfoList.get(0);
				TclComponentSubsDTO tclCmpSubs = new TclComponentSubsDTO();
				tclCmpSubs.setTclCmpId(tclCmpFind.getTclCmpId()); // TCL COMP ID换成从库里已经存在的

				// 查询当前系统下，当前APP下是否已经存在当前的技术栈ID
				tclCmpSubs.setSubsId(appInfo.getSubsId());
				tclCmpSubs.setAppId(appInfo.getAppId());
				List<TclComponentSubsDTO> tclCmpSubsList = tclComponentSubsService.queryListByPage(tclCmpSubs);
				if (CollectionUtils.isEmpty(tclCmpSubsList)) {
					// 当前子系统的应用还没有关联这个技术栈
					// 把这个技术栈关联到当前这个子系统中
					TclComponentSubsDTO newTclCmp = new TclComponentSubsDTO();
					// Copying first and then overriding keeps the found component's fields, while
					// subsystem and app fields come from appInfo.
					BeanUtility.beanCopy(tclCmpFind, newTclCmp);
					newTclCmp.setSubsTclVersion(tclCmpFind.getTclCmpVersion());
					newTclCmp.setSubsId(appInfo.getSubsId());
					newTclCmp.setSubsCode(appInfo.getSubsCode());
					newTclCmp.setSubsName(appInfo.getSubsName());
					newTclCmp.setAppId(appInfo.getAppId());
					newTclCmp.setAppCode(appInfo.getAppCode());
					newTclCmp.setAppName(appInfo.getAppName());
					// The link id is a full UUID, unlike the short one used for component ids.
					newTclCmp.setSubsTclId(UUIDUtil.getUUID());

					tclComponentSubsService.insert(newTclCmp);
					result = newTclCmp;
				} else {
					// An existing link is returned unchanged, so rescanning the same app adds no
					// second link for that component.
					result = tclCmpSubsList.get(0);
				}

			} else {
				// 不存在这个技术栈包，需要保存一个新的
				// 插入到技术栈基表中
				tclComponentInfoService.insert(tclCmp);
				// 关联到当前系统应用数据库表中
				TclComponentSubsDTO newTclCmp = new TclComponentSubsDTO();
				BeanUtility.beanCopy(tclCmp, newTclCmp);
				newTclCmp.setSubsTclVersion(tclCmp.getTclCmpVersion());
				newTclCmp.setSubsId(appInfo.getSubsId());
				newTclCmp.setSubsCode(appInfo.getSubsCode());
				newTclCmp.setSubsName(appInfo.getSubsName());
				newTclCmp.setAppId(appInfo.getAppId());
				newTclCmp.setAppCode(appInfo.getAppCode());
				newTclCmp.setAppName(appInfo.getAppName());
				newTclCmp.setSubsTclId(UUIDUtil.getUUID());

				tclComponentSubsService.insert(newTclCmp);
				result = newTclCmp;
			}
		} catch (Exception e) {
			// Exceptions are logged and swallowed so one failing dependency does not stop the loop
			// in execute.
			logger.error(e.getMessage(), e);
		}

		return result;
	}

	/**
	 * Canonical paths resolve .. and symlinks; the trailing separator stops base /logs from
	 * accepting /logs2/a.log, while /logs/../etc/x becomes /etc/x and is rejected. Any IOException
	 * counts as outside.
	 */
	private static boolean isInsideDir(File baseDir, File file) {
		try {
			String basePath = baseDir.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public boolean validate(String batchId, String taskId , ValidateRtnDTO message) {
		// Returns true without inspecting the message.
		return true;
	}

	@Override
	public boolean copyConfig(String batchId, String taskId, String newTaskId) {
		// Returns true without copying anything.
		return true;
	}

	public boolean fetchVulLibInfo(TclOpensourceInfoDTO info, TclOpensourceVersionDTO versionInfo) {
		return false;
	}

	/**
	 * ILogger adapter handed to MavenRunner: every level funnels into info, which keeps only
	 * dependency-tree lines, forwards them to the wrapped logger and collects their coordinates.
	 */
	public static class RecordDependencyLogger implements ILogger {
		List<String> dependencies = new ArrayList<>();
		ILogger logger = null;
		public RecordDependencyLogger(ILogger logger) {
			this.logger = logger;
		}
		/**
		 * Matches "[INFO]", spaces, a run of tree-drawing characters (spaces, +, -, \, |) starting
		 * with a non-space one, so the project's root line is not matched, then one
		 * whitespace-free token ending the line. "[INFO] +-
		 * org.slf4j:slf4j-api:jar:1.7.30:compile" yields "org.slf4j:slf4j-api:jar:1.7.30:compile".
		 * An all-dash separator line yields "-", because the prefix gives its last dash back to
		 * the token.
		 */
		Pattern pattern = Pattern.compile("^\\[INFO\\]\\s+[\\+\\-\\\\\\|][\\s\\+\\-\\\\\\|]*(\\S++)$");

		@Override
		public void info(Object message) {
			String console = message.toString();
			if (!StringUtils.startsWith(console, "[INFO]")) {
				// 不是 [INFO] 的情况， 不给记录
				return;
			}
			// Drops Maven's project header lines before the pattern is tried.
			if (StringUtils.indexOf(console, "-----------<") > 0) {
				// 包含 -----------< 的行， 不给记录
				return;
			}
			Matcher m = pattern.matcher(console);
			if (m.matches()) {
				// Only matched lines reach the wrapped logger.
				logger.info("读取到依赖 "+ console);
				String dependency = m.group(1);
				// Duplicates are kept, in the order Maven prints them.
				dependencies.add(dependency);
			}
		}

		@Override
		public void debug(Object message) {
			this.info(message);
		}

		@Override
		public void debug(Object message, Throwable t) {
			// Throwables are ignored at every level; only the message text is examined.
			this.info(message);
		}

		@Override
		public void error(Object message) {
			this.info(message);
		}

		@Override
		public void error(Object message, Throwable t) {
			this.info(message);
		}

		@Override
		public void fatal(Object message) {
			this.info(message);
		}

		@Override
		public void fatal(Object message, Throwable t) {
			this.info(message);
		}

		@Override
		public void info(Object message, Throwable t) {
			this.info(message);
		}

		@Override
		public void warn(Object message) {
			this.info(message);
		}

		@Override
		public void warn(Object message, Throwable t) {
			this.info(message);
		}

		@Override
		public void setName(String categoryName) {
			// do nothing
		}

		@Override
		public ILogger makeSubLogger(String subCategoryName) {
			// No sub-logger is created; callers get null.
			return null;
		}

		/**
		 * Returns the same list that info appends to, not a copy.
		 */
		public List<String> getDependencies() {
			return dependencies;
		}
	}

}
