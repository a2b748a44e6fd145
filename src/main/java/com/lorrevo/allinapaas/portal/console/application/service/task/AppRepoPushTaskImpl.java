/*
 * Commits and pushes a local directory to an application Git repository, as a GitRepoPushTask.
 * execute() first resolves credentials, preferring the user's profile account and falling back to
 * the shared template-store account from environment parameters, and reads the branch name from
 * the same parameters. When the directory has no .git folder, repositoryCreate brings a working
 * clone up to date and the directory's files are overlaid onto it; add, commit and push then run
 * in that working directory. A missing URL or directory ends quietly, while other failures surface
 * as exceptions.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvParamService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.git.JGitUtil;
import com.lorrevo.allintcp.admin.facade.AllinCloudPortalClient;
import com.lorrevo.allintcp.sdk.admin.facade.operation.dto.SUserProfileDTO;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 将本地目录提交并推送到应用代码仓库。
 * 目录本身是该仓库的本地克隆时直接提交；否则先把仓库拉取到旁边的 "-remote" 目录，
 * 把目录内容覆盖进去后再提交推送。
 */
public class AppRepoPushTaskImpl implements GitRepoPushTask {

    private static Logger logger = LoggerFactory.getLogger(AppRepoPushTaskImpl.class);

    private String userId;

    private File dir;

    private String gitUrl;

    private String commitComment;

    /**
     * Optional; when set, the working clone is placed under PROJECT_PATH and named after its appId
     * instead of sitting beside dir.
     */
    private PaasAppsInfoDTO appInfo;

    public AppRepoPushTaskImpl(String userId, File dir, String gitUrl, String commitComment) {
        this(userId, dir, gitUrl, commitComment, null);
    }

    public AppRepoPushTaskImpl(String userId, File dir, String gitUrl, String commitComment, PaasAppsInfoDTO appInfo) {
        this.userId = userId;
        this.dir = dir;
        this.gitUrl = gitUrl;
        this.commitComment = commitComment;
        this.appInfo = appInfo;
    }

    @Override
    public void execute() {
        // A missing URL or directory is logged and skipped rather than treated as an error.
        if (StringUtils.isBlank(gitUrl) || dir == null || !dir.exists()) {
            logger.info("应用仓库地址或本地目录不存在，跳过推送 {} {}", gitUrl, dir);
            return;
        }
        PaasEnvParamService paasEnvParamService = SpringContextUtils.getBean(PaasEnvParamService.class);
        String gitUserName = null;
        String gitPassword = null;
        // 优先使用当前用户在个人设置中关联的 git 账号
        if (StringUtils.isNotBlank(userId)) {
            AllinCloudPortalClient portalClient = SpringContextUtils.getBean(AllinCloudPortalClient.class);
            SUserProfileDTO userProfile = portalClient.querySUserProfileByPk(userId);
            if (userProfile != null && StringUtils.isNotBlank(userProfile.getGitUsername())) {
                gitUserName = userProfile.getGitUsername();
                // An access token, when present, takes priority over the stored password; a
                // profile without a Git username is ignored entirely.
                gitPassword = StringUtils.isNotBlank(userProfile.getGitAccessToken()) ? userProfile.getGitAccessToken() : userProfile.getGitPassword();
            }
        }
        if (StringUtils.isBlank(gitUserName)) {
            gitUserName = paasEnvParamService.queryEnvParamByCodeReturnValue("git.dev.template.store.username").getParamValue();
            gitPassword = paasEnvParamService.queryEnvParamByCodeReturnValue("git.dev.template.store.password").getParamValue();
        }
        String branchName = paasEnvParamService.queryEnvParamByCodeReturnValue("git.prjtemplate.branch.name").getParamValue();

        File workDir = dir;
        try {
            // A directory that is already a clone is committed in place.
            if (!new File(dir, ".git").exists()) {
                if (appInfo != null) {
                    workDir = new File(SdEnvUtil.PROJECT_PATH + appInfo.getAppId() + "-remote");
                } else {
                    // Example: dir /work/demo without .git gives the working clone
                    // /work/demo-remote.
                    workDir = new File(dir.getAbsolutePath() + "-remote");
                }
                // The clone must be current before the copy so the overlay lands on the remote's
                // latest files; copyDirectory merges, so files present only in the clone are kept.
                repositoryCreate(workDir.getAbsolutePath(), gitUrl, gitUserName, gitPassword, branchName);
                // 覆盖拷贝目录内容，不带 .git
                FileUtils.copyDirectory(dir, workDir, file -> !".git".equals(file.getName()));
            }
        } catch (IOException e) {
            // Only an IOException from the copy is wrapped here; a RuntimeException from
            // repositoryCreate passes straight through to the caller.
            throw new RuntimeException("准备应用仓库失败 " + e.getMessage(), e);
        }

        JGitUtil jGitUtil = new JGitUtil(workDir.getAbsolutePath(), gitUrl, gitUserName, gitPassword);
        try {
            jGitUtil.addAll();
            jGitUtil.commit(commitComment);
            jGitUtil.push(gitUrl, false);
            logger.info("应用仓库推送成功，本地路径:{} 远程路径:{}", workDir.getAbsolutePath(), gitUrl);
        } catch (Exception e) {
            throw new RuntimeException("应用仓库推送失败 " + e.getMessage(), e);
        } finally {
            // Closing in finally releases the repository handle whether or not the push succeeded.
            jGitUtil.close();
        }
    }

    /**
     * 先拉取，失败改克隆，再失败删除本地目录后重新克隆
     */
    private void repositoryCreate(String localPath, String remotePath, String username, String password, String branchName) {
        // The first handle is closed before the directory is deleted, and a new one is built for
        // the final clone attempt.
        JGitUtil jGitUtil = new JGitUtil(localPath, remotePath, username, password);
        try {
            jGitUtil.pull(branchName);
        } catch (Exception e) {
            try {
                jGitUtil.cloneBranch(branchName);
            } catch (Exception e1) {
                jGitUtil.close();
                FileUtils.deleteQuietly(new File(localPath));
                jGitUtil = new JGitUtil(localPath, remotePath, username, password);
                try {
                    jGitUtil.cloneBranch(branchName);
                } catch (Exception e2) {
                    jGitUtil.close();
                    // If the clone into an emptied folder also fails, the error is rethrown, which
                    // aborts execute before any commit.
                    throw new RuntimeException("git 拉取仓库失败 " + e2.getMessage(), e2);
                }
            }
        }
        // Reached after a successful pull or clone; this handle is closed because execute opens
        // its own.
        jGitUtil.close();
    }
}
