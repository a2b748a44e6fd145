/*
 * Publishes one local document file to a per-subsystem wiki repository on a Git host. `execute`
 * loads the subsystem record and the `git.user` environment parameters, then uses `git.type` to
 * choose the GitLab API branch or the Gitee service branch. That branch makes sure an organisation
 * or group named after the subsystem code exists, along with a `<subsCode>-wiki` repository inside
 * it. `commit` then clones or pulls that repository into `<DOCS_PATH>/<subsId>-remote` using the
 * login user's own Git credentials. It copies the file under `repoPath` in that clone, then adds,
 * commits and pushes. The repository check must succeed before `commit` runs, and the constructor
 * fields are the only state the steps share.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvParamService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasEnvParamDTO;
import com.lorrevo.allinapaas.design.console.facade.SSubsInfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.SSubsInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.git.queue.WikiRepoPushTask;
import com.lorrevo.sdk.beans.core.util.TerminalExecUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.git.JGitUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allintcp.admin.facade.AllinCloudPortalClient;
import com.lorrevo.allintcp.admin.facade.GiteeService;
import com.lorrevo.allintcp.admin.facade.dto.GiteeRequestVO;
import com.lorrevo.allintcp.admin.facade.dto.GiteeResponseVO;
import com.lorrevo.allintcp.sdk.admin.facade.operation.dto.SUserDTO;
import com.lorrevo.allintcp.sdk.admin.facade.operation.dto.SUserProfileDTO;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import javax.sql.DataSource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One instance carries a single push request: the constructor captures everything, and `execute`
 * is the entry point that runs the whole check-then-push sequence.
 */
public class WikiRepoPushTaskImpl implements GitRepoPushTask, WikiRepoPushTask {

    private static Logger logger = LoggerFactory.getLogger(WikiRepoPushTaskImpl.class);

    /**
     * Subsystem primary key; a blank value makes `execute` return immediately without touching any
     * service.
     */
    private String subsId = null;

    private String loginUserId = null;

    /**
     * Local source file; only its name is reused for the copy inside the clone, so a same-named
     * file already in the repository is overwritten.
     */
    private File file = null;

    /**
     * Subdirectory inside the clone where the file lands; `commit` rewrites a blank value to an
     * empty string so the file goes to the repository root.
     */
    private String repoPath = null;

    /**
     * Used as the commit message; string concatenation turns a null here into the literal text
     * "null".
     */
    private String commitComment = null;

    public WikiRepoPushTaskImpl(String subsId, String loginUserId, File file, String repoPath, String commitComment) {
        this.subsId = subsId;
        this.loginUserId = loginUserId;
        this.file = file;
        this.repoPath = repoPath;
        this.commitComment = commitComment;
    }

    @Override
    public void execute() {

        // Without a subsystem id there is no repository to resolve, so the task is a silent no-op
        // rather than an error.
        if(StringUtils.isBlank(subsId)){
            return;
        }
        Connection conn = null;
        try {
            DataSource dataSource = SpringContextUtils.getBean(DataSource.class);
            PaasEnvParamService    paasEnvParamService = SpringContextUtils.getBean(PaasEnvParamService.class);
            SSubsInfoService sSubsInfoService = SpringContextUtils.getBean(SSubsInfoService.class);
            conn = dataSource.getConnection();
            String gitUserName = paasEnvParamService.queryEnvParamByCodeReturnValue("git.username").getParamValue();
            String gitPassword = paasEnvParamService.queryEnvParamByCodeReturnValue("git.password").getParamValue();
            String branchName = paasEnvParamService.queryEnvParamByCodeReturnValue("git.push.branch.name").getParamValue();
            String remotePath = paasEnvParamService.queryEnvParamByCodeReturnValue("git.push.remote.path").getParamValue();
            // Normalises the configured path to end with a slash, e.g. "repo/base" becomes
            // "repo/base/"; the value is replaced below whenever `git.user` parameters exist.
            if(!remotePath.endsWith("/")){
                remotePath=remotePath+"/";
            }

             String accessToken = paasEnvParamService.queryEnvParamByCodeReturnValue("git.open.api.access_token").getParamValue();

            if(gitUserName==null){
                throw new RuntimeException("未读取到Git配置!");
            }

            SSubsInfoDTO sysInfoParam = new SSubsInfoDTO();
            sysInfoParam.setSubsId(subsId);
            SSubsInfoDTO sysInfo =  sSubsInfoService.queryByPk(sysInfoParam);

            PaasEnvParamDTO envParam = new PaasEnvParamDTO();
            envParam.setEnvId("paas");
            envParam.setParamGroup("git.user");
            // Asks for every parameter in the `git.user` group in one page, so `getEnvParamByCode`
            // can search the list locally.
            envParam.setSize(Integer.MAX_VALUE);
            List<PaasEnvParamDTO> gitParamList = paasEnvParamService.queryList(envParam);
            boolean checkResult = false;
            // If the group has no parameters, `checkResult` stays false and the task fails with
            // the repository-check error before any push is attempted.
            if(CollectionUtils.isNotEmpty(gitParamList)){
                String gitType = getEnvParamByCode("git.type", gitParamList);
                String gitHostUrl = getEnvParamByCode("git.host.url", gitParamList);
                String gitAccessToken = getEnvParamByCode("git.open.api.access_token", gitParamList);
                // Strips one trailing slash so the later "%s/%s" formatting does not produce a
                // double slash, e.g. "H/" plus code "crm" gives "H/crm".
                if(gitHostUrl.endsWith("/")){
                    gitHostUrl = gitHostUrl.substring(0, gitHostUrl.length()-1);
                }
                remotePath = String.format("%s/%s", gitHostUrl, sysInfo.getSubsCode());
                logger.info(String.format("当前仓库对接是 %s", gitType));
                // A `git.type` other than "gitee" or "gitlab" also leaves `checkResult` false,
                // which aborts the task below.
                if(StringUtils.equals("gitee", gitType)){
                    checkResult = giteeHandler(sysInfo.getSubsCode(), loginUserId, gitHostUrl, gitAccessToken, sysInfo.getSubsName()+"wiki");
                }else if(StringUtils.equals("gitlab", gitType)){
                    checkResult = gitlabHandler(sysInfo.getSubsCode(), loginUserId, gitHostUrl, gitAccessToken, sysInfo.getSubsName()+"wiki");
                }
            }

            if(!checkResult){
                throw new RuntimeException(subsId+" wiki文档仓库检查创建结果失败");
            }

            // `commit` reloads its own settings and user credentials, so it depends only on the
            // constructor fields and not on the locals above.
            if(!commit()){
                throw new RuntimeException(subsId+" wiki文档推送失败");
            }
        } catch (Exception e) {
            // Every failure, including the two deliberate RuntimeExceptions above, is logged and
            // rethrown wrapped, so callers always see an unchecked exception.
            logger.error("执行推送失败" + e.getMessage(), e);
            throw new RuntimeException("执行推送失败" + e.getMessage(), e);
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException throwables) {
                    throw new RuntimeException(throwables);
                }
            }
        }
    }

    /**
     * Linear search that returns the value of the first parameter whose code matches exactly; an
     * empty list or no match yields null.
     */
    private String getEnvParamByCode(String paramCode, List<PaasEnvParamDTO> paramList){
        if(CollectionUtils.isNotEmpty(paramList)){
            for(PaasEnvParamDTO param : paramList){
                if(param.getParamCode().equals(paramCode)) {
                    return param.getParamValue();
                }
            }
        }
        return null;
    }

    /**
     * Uses gitlab4j with an access token to ensure a user, a group named `subsGitGroup` and a
     * `<group>-wiki` project exist. It returns false if the group or project cannot be created, or
     * if any other exception occurs.
     */
    private boolean gitlabHandler(String subsGitGroup, String currentUserId, String gitHostUrl, String gitAccessToken, String desc) throws Exception {
        boolean result = true;
        GitLabApi gitLabApi = null;
        try {
            AllinCloudPortalClient portalClient = SpringContextUtils.getBean(AllinCloudPortalClient.class);
            String group = subsGitGroup;
            gitLabApi = new GitLabApi(gitHostUrl, gitAccessToken);
            User gitUserInfo = null;
            // A lookup failure is treated the same as "user not found", which sends control into
            // the creation branch.
            try {
                gitUserInfo = gitLabApi.getUserApi().getUser(currentUserId);
            } catch (GitLabApiException e) {
            }
            // 绑定
            if (gitUserInfo == null) {
                SUserDTO sUser = portalClient.querySUserByPk(currentUserId);
                gitUserInfo = new User();
                gitUserInfo.setName(currentUserId);
                gitUserInfo.setUsername(currentUserId);
                gitUserInfo.setEmail(sUser.getUsermail());
                try {
                    // A random UUID serves as the initial password; if creation fails, the error
                    // is only logged and `gitUserInfo` keeps the unsaved local object.
                    gitUserInfo = gitLabApi.getUserApi().createUser(gitUserInfo, UUID.randomUUID().toString(), false);
                } catch (GitLabApiException e) {
                    logger.error(String.format("git用户%s创建失败 %s", currentUserId, e.getMessage()), e);
                }
            }

            // 判断仓库的存在，如果需要创建，将当前用户设置为仓库的成员
            GroupApi groupApi = gitLabApi.getGroupApi();
            // Looks the group up by path; any API error is logged as "group not created" and leads
            // to the creation branch.
            Group namespace = null;
            try {
                namespace = groupApi.getGroup(group);
            } catch (GitLabApiException e) {
                logger.error(String.format("仓库组%s未创建", group));
                namespace = null;
            }
            if (namespace == null) {

                try {
                    GroupParams createGroupParam = new GroupParams();
                    createGroupParam.withName(group);
                    createGroupParam.withPath(group);
                    createGroupParam.withDescription(desc);
                    namespace = groupApi.createGroup(createGroupParam);
                    logger.info("仓库创建成 将当前用户添加为仓库成员");
                    try {
                        // Membership is added only when the group is freshly created; failures are
                        // swallowed so a membership problem never fails the handler.
                        Member member = groupApi.addMember(group, gitUserInfo.getId(), AccessLevel.MAINTAINER);
                        if (member != null) {
                            logger.info("仓库组成员添加成功");
                        }
                    } catch (GitLabApiException e) {
                    }

                } catch (GitLabApiException e) {
                    logger.error(String.format("仓库组%s未创建", group));
                    result = false;
                    return result;
                }
            }
            // 应用的知识库和后端的代码库做一个关联

            String projectName = subsGitGroup+"-wiki";
            // The project lives in the subsystem group, e.g. group "crm" holds project "crm-wiki",
            // which matches the clone URL that `commit` builds.
            ProjectApi prjApi = gitLabApi.getProjectApi();
            Project prj = null;
            try {
                prj = prjApi.getProject(group, projectName);
            } catch (GitLabApiException e) {
            }

            // A missing project, a project without an id, or a negative id are all treated as
            // absent and trigger creation.
            if (prj == null || prj.getId() == null || prj.getId() < 0) {
                prj = new Project();
                prj.setName(projectName);
                prj.setPath(projectName);
                prj.setDescription(desc);
                Project newPrj = null;
                try {
                    // Creation errors are swallowed; a null `newPrj` afterwards is what marks the
                    // failure and sets the result to false.
                    newPrj = prjApi.createProject(namespace.getId(), prj);
                } catch (GitLabApiException e) {
                }
                if (newPrj != null) {
                    logger.info("知识库 仓库创建成 将当前用户添加为仓库成员");
                    try {
                        Member member = prjApi.addMember(newPrj, gitUserInfo.getId(), AccessLevel.MAINTAINER);
                        if (member != null) {
                            logger.info("知识库 仓库成员添加成功");
                        }
                    } catch (GitLabApiException e) {
                    }
                } else {
                    logger.info("知识库 仓库创建失败了");
                    result = false;
                }
            } else {
                logger.info("知识库 仓库已存在");
                result = true;
            }

        } catch (Exception e) {
            logger.error("调用gitlab api 异常 " + e.getMessage(), e);
            result = false;
        } finally {
            // Closes the API client on every path, including the early return taken when group
            // creation fails.
            if (gitLabApi != null) {
                gitLabApi.close();
            }
        }
        return result;
    }

    /**
     * Same contract as `gitlabHandler`, done through the portal's Gitee facade. If the
     * organisation query returns no URL, the organisation is created first. A `<org>-wiki`
     * repository with issues, wiki and comments enabled is then requested, and only the responses
     * are logged.
     */
    private boolean giteeHandler(String subsGitGroup, String currentUserId, String gitHostUrl, String gitAccessToken, String desc) throws Exception {
        GiteeService giteeService = SpringContextUtils.getBean(GiteeService.class);
        boolean result = true;
        String type = "org";
        GiteeRequestVO requestParam = new GiteeRequestVO();
        requestParam.setAccess_token(gitAccessToken);
        GiteeResponseVO response = giteeService.queryOrg(subsGitGroup, requestParam);
        // A null response or a blank URL counts as "organisation missing"; the creation response
        // is logged but not checked.
        if(response==null || StringUtils.isBlank(response.getUrl())){
            // 应用的业务组织仓库结构 创建
            GiteeRequestVO createOrgParam = new GiteeRequestVO();
            createOrgParam.setAccess_token(gitAccessToken);
            createOrgParam.setName(subsGitGroup);
            createOrgParam.setOrg(subsGitGroup);
            response = giteeService.createOrg(createOrgParam);
            logger.info("gitee 创建组织仓库返回报文 "+ JSON.toJSONString(response));
        }
        // 应用的知识库和后端的代码库做一个关联
        String projectName = subsGitGroup+"-wiki";
        requestParam = new GiteeRequestVO();
        requestParam.setAccess_token(gitAccessToken);
        requestParam.setName(projectName);
        requestParam.setOrg(subsGitGroup);
        requestParam.setHas_issues(true);
        requestParam.setHas_wiki(true);
        requestParam.setCan_comment(true);
        // `type+"s"` yields "orgs", the path segment the facade uses for organisation-owned
        // repositories.
        response = giteeService.createOrgRepo(type+"s", subsGitGroup, requestParam);
        logger.info(String.format("创建知识库 %s 返回 %s", projectName, JSON.toJSON(response)));
        return result;
    }


    /**
     * 创建仓库
     * @param localPath : 本地路径
     * @param remotePath : 远程路径
     * @param username : 用户名
     * @param password : 密码
     * @param branchName : 分支名
     * @return 是否成功
     */
    public boolean repositoryCreate(String localPath, String remotePath, String username, String password, String branchName) {

        // On Windows a shallow clone is done every time and is reported as success without
        // checking its outcome.
        if(TerminalExecUtil.isWindows()){
            JGitUtil.shallowClone(localPath, remotePath, username, password, branchName, logger::info);
            return true;
        }
        JGitUtil jGitUtil = new JGitUtil(localPath, remotePath, username, password);

        // Tries the cheapest path first: pull into an existing clone, then clone the branch, and
        // finally wipe the directory and clone again. It returns false only if the last clone
        // fails.
        try {
            jGitUtil.pull(branchName);
        } catch (Exception e) {
            try {
                jGitUtil.cloneBranch(branchName);
            } catch (Exception e1) {
                // Closes the repository handle before deleting the directory, then builds a fresh
                // `JGitUtil`, because the old instance is bound to the removed clone.
                jGitUtil.close();
                File localRepoFile = new File(localPath);
                if (localRepoFile.exists()) {
                    FileUtils.deleteQuietly(localRepoFile);
                }
                try {
                    jGitUtil = new JGitUtil(localPath, remotePath, username, password);
                    jGitUtil.cloneBranch(branchName);
                } catch (Exception e2) {
                    logger.error("git 拉取仓库失败" + e2.getMessage(), e2);
                    e2.printStackTrace();
                    jGitUtil.close();
                    return false;
                }
            }
        }
        jGitUtil.close();
        return true;
    }

    /**
     * 仓库提交
     * @param localPath : 本地路径
     * @param remotePath : 远程路径
     * @param username : 用户名
     * @param password : 密码
     * @param branchName : 分支名
     */
    public boolean repositoryPush(String localPath, String remotePath, String username, String password, String branchName) {
        // Stages all changes, commits and pushes. The `false` argument is passed through to
        // `JGitUtil.push`, and any exception in these steps returns false after closing the
        // handle.
        JGitUtil jGitUtil = new JGitUtil(localPath, remotePath, username, password);
        try {
            jGitUtil.addAll();
            jGitUtil.commit(""+commitComment);
            jGitUtil.push(remotePath, false);
        } catch (Exception e) {
            logger.error("提交代码异常 " + e.getMessage(), e);
            jGitUtil.close();
            return false;
        }
        jGitUtil.close();
        return true;
    }

    /**
     * Clones or pulls the wiki repository, overwrites the target file in the clone, then pushes.
     * It returns false for a missing Git profile, a path outside the allowed directories, a failed
     * clone or a failed push, and catches any other exception as false.
     */
    private boolean commit() throws Exception {
        // 关于git代码提交 先clone 覆盖 推送
        AllinCloudPortalClient portalClient = SpringContextUtils.getBean(AllinCloudPortalClient.class);
        SSubsInfoService sSubsInfoService = SpringContextUtils.getBean(SSubsInfoService.class);
        PaasEnvParamService paasEnvParamService = SpringContextUtils.getBean(PaasEnvParamService.class);

        String currentUserId = loginUserId;
        SUserProfileDTO userProfile = portalClient.querySUserProfileByPk(currentUserId);
        // Requires a Git username plus at least one of password or access token in the user's
        // profile; otherwise the push is refused before any network call.
        if(userProfile==null || StringUtils.isBlank(userProfile.getGitUsername())
                || !(StringUtils.isNotBlank(userProfile.getGitPassword()) || StringUtils.isNotBlank(userProfile.getGitAccessToken()))) {
            logger.error("************************************请在个人设置关联git账号信息！************************************");
            return false;
        }
        String userEmail = "";
        SUserDTO user = portalClient.querySUserByPk(currentUserId);
        if(user!=null && StringUtils.isNotBlank(user.getUsermail())){
            userEmail = user.getUsermail();
        }else{
            // Without a stored e-mail, an address is synthesised from the user id and a fixed host
            // name.
            userEmail = String.format("%s@%s.example", currentUserId, "devstudio");
        }
        SSubsInfoDTO sysInfoParam = new SSubsInfoDTO();
        sysInfoParam.setSubsId(subsId);
        SSubsInfoDTO sysInfo =  sSubsInfoService.queryByPk(sysInfoParam);

        String gitUserName = userProfile.getGitUsername();
        // The access token is preferred as the Git password; the profile password is used only
        // when the token is blank.
        String gitPassword = userProfile.getGitAccessToken();
        if(StringUtils.isNotBlank(userProfile.getGitAccessToken())){
            gitPassword = userProfile.getGitAccessToken();
        }else{
            gitPassword = userProfile.getGitPassword();
        }
        String branchName = paasEnvParamService.queryEnvParamByCodeReturnValue("git.push.branch.name").getParamValue();
        String gitHostUrl = paasEnvParamService.queryEnvParamByCodeReturnValue("git.host.url").getParamValue();
        // Builds the remote from the global `git.host.url` setting, e.g. host "H" and code "crm"
        // give "H/crm/crm-wiki.git".
        String remoteUrl = String.format("%s/%s/%s-wiki.git", gitHostUrl, sysInfo.getSubsCode(), sysInfo.getSubsCode());
        if(StringUtils.isBlank(remoteUrl)){
            return false;
        }

        String docsRootPath = SdEnvUtil.DOCS_PATH;
        boolean flag = true;

        String suffix = "-remote";
        // Each subsystem gets its own working clone, e.g. subsId "42" uses
        // `<DOCS_PATH>/42-remote`, so repeated pushes reuse and pull the same clone.
        String gitLocalPath = docsRootPath + File.separator + subsId;
        String remoteRepoPath = gitLocalPath + suffix;
        try {
            // Guards against a subsystem id containing ".." or separators that would place the
            // clone outside the documents root.
            if (!isInside(new File(docsRootPath + File.separator), new File(remoteRepoPath))) {
                logger.error("本地仓库路径不在文档目录内：" + remoteRepoPath);
                return false;
            }

            flag = repositoryCreate(remoteRepoPath, remoteUrl, gitUserName, gitPassword, branchName);
            if(!flag){
                logger.info("远程仓库不存在， 路径为：" + remoteUrl);
                return flag;
            }
            // 拿远程仓库代码 然后写到本地 推送远程 写到远程仓库的路径
            if(StringUtils.isBlank(repoPath)){
                repoPath = "";
            }
            File remoteRepoDir = new File(remoteRepoPath, repoPath);
            File targetFile = new File(remoteRepoDir, file.getName());
            if (!isInside(new File(remoteRepoPath), targetFile)) {
                logger.error("目标文件路径不在仓库目录内：" + repoPath);
                return false;
            }
            // `copyFile` creates missing parent directories and replaces any existing file, so the
            // pushed commit carries the new content.
            FileUtils.copyFile(file, targetFile);

            flag = repositoryPush(remoteRepoPath, remoteUrl, gitUserName, gitPassword, branchName);
            if (flag) {
                logger.info("代码更新成功，本地更新路径:"+gitLocalPath
                        +"\n远程路径为：" + remoteUrl);
            } else {
                logger.info("代码更新失败，本地更新路径:"+gitLocalPath
                        +"\n远程路径为：" + remoteUrl);
            }
            return flag;
        } catch (Exception e) {
            logger.error("wiki文档推送异常 " + e.getMessage(), e);
            flag = false;
        }
        return flag;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * The separator appended to the base stops "/docs/42" from matching "/docs/420", and the
     * equality clause accepts a target that is the base itself.
     */
    private static boolean isInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return targetPath.startsWith(basePath) || (targetPath + File.separator).equals(basePath);
    }
}
