/*
 * Makes sure a remote repository exists for the current batch's application, on GitLab or Gitee
 * depending on the git.type setting. doReadConfigureFromDB loads the batch instance, its extra
 * parameters and the application, then fills pluginParam, repoName and gitLocalPath. execute reads
 * those fields, so it depends on that step having run first. execute opens a plugin connection,
 * passes it to giteeHandler or gitlabHandler, and closes it afterwards. On GitLab it makes sure
 * the user, group and project exist and grants the user maintainer access. On Gitee it chooses an
 * enterprise, org or user owner and creates the repository when it is not found.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.git;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SUserDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SUser;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.common.SSubsInfoDao;
import com.lorrevo.allintcp.admin.facade.GiteeService;
import com.lorrevo.allintcp.admin.facade.dto.GiteeRequestVO;
import com.lorrevo.allintcp.admin.facade.dto.GiteeResponseVO;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Base64;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.gitlab4j.api.GitLabApi;
import org.gitlab4j.api.GitLabApiException;
import org.gitlab4j.api.GroupApi;
import org.gitlab4j.api.ProjectApi;
import org.gitlab4j.api.models.AccessLevel;
import org.gitlab4j.api.models.Group;
import org.gitlab4j.api.models.GroupParams;
import org.gitlab4j.api.models.Member;
import org.gitlab4j.api.models.Project;
import org.gitlab4j.api.models.User;

public class GitPushCheckRepoPlugin extends AbstractPlugin {

	private String pluginName = null;
	private PluginConfGit pluginParam = null;

	private String gitLocalPath = null;
	private String gitLocalPathFileName;
	private String repoName = null;

	private PaasAppsInfo appInfo = null;
	private FlowInstMaster batchInst;
	private Map<String, Object> extParam = null;

	@Override
	protected boolean doReadConfigureFromDB(Connection connection, String configId) throws SQLException {

		// The batch serial number from the context selects the flow instance, and that instance's
		// app id selects the PaasAppsInfo used by both handlers.
		String batchSerialNo = context.getSzBatchSn();

		PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(connection);
		PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(connection);

		FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(connection);
		this.batchInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
		extParam = flowInstMasterDao.getExtParam(batchInst);
		appInfo = paasAppsInfoDao.queryByAppId(batchInst.getAppId());

		// 第一步：获取当前插件参数配置
		this.pluginName = context.getSzPluginName();
		this.pluginParam = new PluginConfGit();

		this.pluginParam.setGitUserName(paasEnvParamDao.queryByCodeReturnValue("git.username"));
		this.pluginParam.setGitPassword(paasEnvParamDao.queryByCodeReturnValue("git.password"));
		this.pluginParam.setGitType(paasEnvParamDao.queryByCodeReturnValue("git.type"));
		this.pluginParam.setGitAccessToken(paasEnvParamDao.queryByCodeReturnValue("git.open.api.access_token"));
		this.pluginParam.setGitHostUrl(paasEnvParamDao.queryByCodeReturnValue("git.host.url"));
		this.pluginParam.setGitBranchName(paasEnvParamDao.queryByCodeReturnValue("git.push.branch.name"));

		String pushUrl = paasEnvParamDao.queryByCodeReturnValue("git.push.remote.path");
		if (!pushUrl.endsWith("/")) {
			pushUrl = pushUrl + "/";
		}

		this.pluginParam.setGitRemotePath(String.format("%s%s.git", pushUrl, SdEnvUtil.wrapperAppCode(appInfo.getAppCode())));

		// repoName is the same wrapped app code used in the remote path; giteeHandler uses it as
		// the repository name to look up and create.
		repoName = SdEnvUtil.wrapperAppCode(appInfo.getAppCode());

		this.gitLocalPath = SdEnvUtil.getAppBuildOutputPath(appInfo);

		// pluginParam is assigned a few lines above, so only a null build output path makes this
		// check return false.
		if (this.pluginParam == null || this.gitLocalPath == null) {
			this.context.setSzLastErrorMsg("未读取到配置标识为：" + configId + "的数据Git配置!");
			return false;
		}
		return true;
	}

	@Override
	public boolean execute() {
		// If git.type is neither "gitee" nor "gitlab", no handler runs and execute still returns
		// true.
		boolean result = true;
		Connection conn = null;
		try {
			conn = this.getPluginConnection();

			logger.info(String.format("当前仓库对接是 %s", pluginParam.getGitType()));

			if (StringUtils.equals("gitee", pluginParam.getGitType())) {
				result = giteeHandler(conn);
			} else if (StringUtils.equals("gitlab", pluginParam.getGitType())) {
				result = gitlabHandler(conn);
			}

		} catch (Exception e) {
			result = false;
			logger.error("检查初始仓库异常 " + e.getMessage(), e);
		} finally {
			if (conn != null) {
				this.closePluginConnection(conn);
			}
		}

		return result;
	}

	/**
	 * Performs, in order: find or create the GitLab user for createUserId, find or create the
	 * group, then find or create the project. The user is added as maintainer to any group or
	 * project created, and to a project that already exists. It returns false when the user lookup
	 * or creation fails, when group creation fails, when project creation yields nothing, or when
	 * any other exception occurs.
	 */
	private boolean gitlabHandler(Connection conn) throws Exception {

		Group namespace;
		boolean result = true;
		try {

			PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
			SUserDao sUserDao = new SUserDao(conn);

			this.pluginParam.setGitBranchName(paasEnvParamDao.queryByCodeReturnValue("git.push.branch.name"));

			SSubsInfoDao sSubsInfoDao = new SSubsInfoDao(conn);
			SSubsInfo sSubsInfo = sSubsInfoDao.querySSubsInfoWithKeys(appInfo.getSubsId());

			// The subsystem's own git group takes precedence; the global git.push.remote.path is
			// only a fallback when that value is blank.
			String pushUrl = sSubsInfo.getSubsGitGroup();
			if (StringUtils.isBlank(pushUrl)) {
				pushUrl = paasEnvParamDao.queryByCodeReturnValue("git.push.remote.path");
			}

			if (pushUrl.endsWith("/")) {
				pushUrl = pushUrl.substring(0, pushUrl.length() - 1);
			}

			String group = pushUrl.substring(pushUrl.lastIndexOf("/") + 1);
			String projectName = SdEnvUtil.wrapperAppCode(appInfo.getAppCode());

			// MapUtils.getString returns null when extParam lacks createUserId or is itself null.
			String currentUserId = MapUtils.getString(extParam, "createUserId");
			logger.info("当前用户： " + currentUserId);

			GitLabApi gitLabApi = new GitLabApi(this.pluginParam.getGitHostUrl(), this.pluginParam.getGitAccessToken());
			User gitUserInfo = null;
			// A failed lookup stops the handler with false. An unknown user leads to creating one.
			try {
				gitUserInfo = gitLabApi.getUserApi().getUser(currentUserId);
			} catch (GitLabApiException e) {
				logger.error("查询gitlab用户异常 " + e.getMessage(), e);
				return false;
			}

			// The GitLab username and name are createUserId, the email comes from SUser, and the
			// password is random. If creation fails, the handler returns false.
			if (gitUserInfo == null) {

				SUser sUser = new SUser();
				sUser.setActorno(currentUserId);

				// The platform user record is read only to supply the email for the new GitLab
				// account.
				sUser = sUserDao.queryByPk(sUser);

				gitUserInfo = new User();
				gitUserInfo.setName(currentUserId);
				gitUserInfo.setUsername(currentUserId);
				gitUserInfo.setEmail(sUser.getUsermail());

				try {
					gitUserInfo = gitLabApi.getUserApi().createUser(gitUserInfo, generateInitialPassword(), false);
				} catch (GitLabApiException e) {
					logger.error("创建gitlab用户异常 " + e.getMessage(), e);
					return false;
				}
			}


			GroupApi groupApi = gitLabApi.getGroupApi();

			namespace = null;

			try {
				namespace = groupApi.getGroup(group);
			} catch (GitLabApiException e) {
				logger.error(String.format("仓库组%s未创建", group));
				namespace = null;
			}

			// 还是不存在，先建仓库组
			if (namespace == null) {
				try {
					// The group segment serves as both the name and the path of the new group, and
					// the subsystem name is its description. Adding the member right after
					// creation is best effort: a failure there does not change the result.
					GroupParams createGroupParam = new GroupParams();
					createGroupParam.withName(group);
					createGroupParam.withPath(group);
					createGroupParam.withDescription(sSubsInfo.getSubsName());
					namespace = groupApi.createGroup(createGroupParam);

					logger.info("仓库创建成 将当前用户添加为仓库成员");

					try {
						Member member = groupApi.addMember(group, gitUserInfo.getId(), AccessLevel.MAINTAINER);
						if (member != null) {
							logger.info("仓库组成员添加成功");
						}
					} catch (GitLabApiException e) {

					}
				} catch (GitLabApiException e) {
					// Failure to create the group ends the handler with false, so namespace is
					// never null when project creation is reached.
					logger.error(String.format("仓库组%s未创建", group));
					result = false;
					return result;
				}
			}



			ProjectApi prjApi = gitLabApi.getProjectApi();
			Project prj = null;
			try {
				// The project is addressed by group path and project name. An API error leaves prj
				// null, which leads to the creation branch.
				prj = prjApi.getProject(group, projectName);
			} catch (GitLabApiException e) {

			}
			// 如果已经存在 则返回true
			if (prj != null && prj.getId() != null && prj.getId() >= 0) {
				// A project counts as existing only when it has a non-null, non-negative id.
				// Adding the member is attempted, and the result stays true whether or not it
				// succeeds.
				logger.info("仓库已存在");

				try {
					Member member = prjApi.addMember(prj, gitUserInfo.getId(), AccessLevel.MAINTAINER);
					if (member != null) {
						logger.info("仓库成员添加成功");
					}
				} catch (GitLabApiException e) {

				}

				result = true;
				// 如果不存在则新建仓库
			} else {
				// The new project uses the wrapped app code as both name and path and the
				// application name as its description, and it is placed in the group found or
				// created above.
				prj = new Project();
				prj.setName(projectName);
				prj.setPath(projectName);
				prj.setDescription(appInfo.getAppName());
				Project newPrj = null;
				try {
					newPrj = prjApi.createProject(namespace.getId(), prj);
				} catch (GitLabApiException e) {

				}

				// newPrj stays null when createProject throws, and that is the only case that
				// reports failure here.
				if (newPrj != null) {
					logger.info("仓库创建成 将当前用户添加为仓库成员");

					try {
						Member member = prjApi.addMember(newPrj, gitUserInfo.getId(), AccessLevel.MAINTAINER);
						if (member != null) {
							logger.info("仓库成员添加成功");
						}
					} catch (GitLabApiException e) {

					}

				} else {
					logger.info("仓库创建失败了");
					result = false;
				}
			}
		} catch (Exception e) {
			// Any other exception, for example a null subsystem record or a null user record, is
			// logged and turned into false instead of propagating.
			logger.error("调用gitlab api 异常 " +e .getMessage(), e);
			result = false;
		}
		return result;
	}

	/**
	 * Produces the initial password for a newly created GitLab user: 24 bytes from SecureRandom,
	 * encoded as URL-safe Base64 without padding, which gives 24 × 4 / 3 = 32 characters.
	 */
	private static String generateInitialPassword() {
		byte[] bytes = new byte[24];
		new SecureRandom().nextBytes(bytes);
		return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
	}

	/**
	 * Resolves the group segment the same way gitlabHandler does, chooses the owner type, checks
	 * for an existing repo only for the user type, and otherwise attempts creation. A creation
	 * error saying the same path already exists still counts as success.
	 */
	private boolean giteeHandler(Connection conn) throws Exception {

		GiteeService giteeService = SpringContextUtils.getBean(GiteeService.class);

		boolean result = true;
		PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);

		// This initial value is replaced in every branch of the owner selection below.
		String type = "enterprise";

		SSubsInfoDao sSubsInfoDao = new SSubsInfoDao(conn);
		SSubsInfo sSubsInfo = sSubsInfoDao.querySSubsInfoWithKeys(appInfo.getSubsId());

		// 获取仓库组名称
		String pushUrl = sSubsInfo.getSubsGitGroup();
		if (StringUtils.isBlank(pushUrl)) {
			pushUrl = paasEnvParamDao.queryByCodeReturnValue("git.push.remote.path");
		}

		if (pushUrl.endsWith("/")) {
			pushUrl = pushUrl.substring(0, pushUrl.length() - 1);
		}

		String group = pushUrl.substring(pushUrl.lastIndexOf("/") + 1);

		// 企业/组名/用户名
		String ownName = group;
		// The owner is chosen in order: enterprise name if set, then org name, otherwise the user
		// type. The group segment is the owner value only before this selection.
		if (StringUtils.isNotBlank(paasEnvParamDao.queryByCodeReturnValue("git.open.api.enterprise.name"))) {
			type = "enterprise";
			ownName = paasEnvParamDao.queryByCodeReturnValue("git.open.api.enterprise.name");
		} else if (StringUtils.isNotBlank(paasEnvParamDao.queryByCodeReturnValue("git.open.api.org.name"))) {
			type = "org";
			ownName = paasEnvParamDao.queryByCodeReturnValue("git.open.api.org.name");
		} else {
			type = "user";
		}

		// Only the user type queries Gitee for an existing repo. Enterprise and org get a
		// synthetic "Not Found Project" response, so creation is always attempted for them and
		// duplicates are detected from the error message.
		GiteeResponseVO response = null;
		// 判断仓库是否已经存在
		if (type.equals("user")) {

			GiteeRequestVO requestParam = new GiteeRequestVO();
			requestParam.setAccess_token(this.pluginParam.getGitAccessToken());
			response = giteeService.queryUserRepo(paasEnvParamDao.queryByCodeReturnValue("git.open.api.user.name"), repoName, requestParam);
		} else {
			response = new GiteeResponseVO();
			response.setMessage("Not Found Project");
		}


		String message = response.getMessage();
		String remoteUrl = response.getUrl();
		// The repo is treated as missing when the message says so or when no URL came back.
		if (message.equals("Not Found Project") || (StringUtils.isBlank(remoteUrl))) {
			// 不存在，需要创建的话，创建仓库，需要设置好
			GiteeRequestVO requestParam = new GiteeRequestVO();
			requestParam.setAccess_token(this.pluginParam.getGitAccessToken());
			requestParam.setName(repoName);
			requestParam.setDescription(String.format("领域应用自动创建仓库 %s-%s", appInfo.getAppCode(), appInfo.getAppName()));
			requestParam.setHas_issues(true);
			requestParam.setHas_wiki(true);
			requestParam.setCan_comment(true);

			if (type.equals("enterprise") || type.equals("org")) {
				// Appending "s" turns the type into the plural path segment, "enterprises" or
				// "orgs", expected by createOrgRepo.
				response = giteeService.createOrgRepo(type + "s", ownName, requestParam);
			} else {
				response = giteeService.createUserRepos(requestParam);
			}

			remoteUrl = response.getUrl();
			if (StringUtils.isBlank(remoteUrl)) {

				// Only the first entry of the error's base list is inspected. A Chinese or English
				// "same path repository already exists" message keeps the result true; any other
				// message, or no error details, makes it false.
				if (response.getError() != null && response.getError().getBase() != null && response.getError().getBase().size() > 0) {
					String msg = response.getError().getBase().get(0).toString();

					if (msg.contains("已存在同地址仓库") || msg.contains("The same path repository already exists")) {
						result = true;
						logger.info("已存在同地址仓库 " + remoteUrl);
					} else {
						result = false;
						logger.info("仓库创建失败 " + JSON.toJSONString(response));
					}
				} else {
					result = false;
					logger.info("仓库创建失败 " + JSON.toJSONString(response));
				}
			} else {
				logger.info("仓库创建成功 " + remoteUrl);
			}
		} else {
			// An existing repo with a URL needs no action, and the result stays true.
			logger.info("远程仓库存在， 不需要创建 " + remoteUrl);
		}
		return result;
	}
}
