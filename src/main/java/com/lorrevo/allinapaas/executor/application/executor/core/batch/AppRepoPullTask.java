/*
 * Keeps a local copy of an application's git repository current, either on its own thread or on
 * the caller's. On the first run in the process, it loads the shared git credentials and branch
 * name from environment parameters into static fields. If no git URL was given, it looks the URL
 * up from the application record by appId. The target directory is derived from
 * SdEnvUtil.PROJECT_PATH and the appId. repositoryCreate then does a shallow clone on Windows;
 * elsewhere it tries pull, then clone, then delete-and-reclone.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.batch;

import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvParamService;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsInfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.git.JGitUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;
import com.lorrevo.sdk.beans.core.util.TerminalExecUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppRepoPullTask extends Thread {

    private static Logger logger = LoggerFactory.getLogger(AppRepoPullTask.class);

    private AtomicBoolean isRunning = new AtomicBoolean(false);
    private String appId = null;
    private String gitUrl = null;
    private String appPath = null;
    private String user = null;
    private String pwd = null;
    /**
     * Shared by every instance and filled once on the first run that finds gitUserName null.
     */
    private static String gitUserName;
    private static String gitPassword;
    private static String branchName;

    public AppRepoPullTask(String appId, String gitUrl) {
        this.appId = appId;
        this.gitUrl = gitUrl;
    }

    public AppRepoPullTask(String appId, String gitUrl, String userName, String password) {
        this.appId = appId;
        this.gitUrl = gitUrl;
        this.user = userName;
        this.pwd = password;
    }

    /**
     * With only an appId, both the URL and the credentials are resolved inside run.
     */
    public AppRepoPullTask(String appId) {
        this.appId = appId;
    }

    @Override
    public void run() {
        this.isRunning.set(true);
        try {
            // The class-level lock ensures concurrent tasks query the environment parameters only
            // once, because the null check is made inside the lock.
            synchronized (AppRepoPullTask.class) {
            if(gitUserName == null){
                PaasEnvParamService paasEnvParamService = SpringContextUtils.getBean(PaasEnvParamService.class);
                gitUserName = (paasEnvParamService.queryEnvParamByCodeReturnValue("git.dev.template.store.username")).getParamValue();
                gitPassword = (paasEnvParamService.queryEnvParamByCodeReturnValue("git.dev.template.store.password")).getParamValue();
                branchName = (paasEnvParamService.queryEnvParamByCodeReturnValue("git.prjtemplate.branch.name")).getParamValue();
            }
            }

            // Credentials passed to the constructor win; otherwise the shared user and password
            // are used together.
            if(null == this.user){
                this.user = gitUserName;
                this.pwd = gitPassword;
            }

            // isBlank treats null, empty and whitespace-only URLs alike, so any of these triggers
            // the primary-key lookup of the application record.
            if (StringUtils.isBlank(gitUrl)) {
                PaasAppsInfoService paasAppsInfoService = SpringContextUtils.getBean(PaasAppsInfoService.class);
                PaasAppsInfoDTO appInfo = new PaasAppsInfoDTO();
                appInfo.setAppId(this.appId);
                appInfo = paasAppsInfoService.queryByPk(appInfo);

                this.gitUrl = appInfo.getAppGitUrl();
            }
            // When neither the constructor nor the application record supplies a URL, the task
            // ends without touching the disk.
            if (StringUtils.isBlank(gitUrl)) {
                return;
            }

            // For appId "a1" the folder name is "a1-remote", appended to PROJECT_PATH with no
            // separator inserted.
            String gitLocalPathFileName = this.appId + "-remote";
            String gitLocalPath = SdEnvUtil.PROJECT_PATH;
            this.appPath = new File(gitLocalPath + gitLocalPathFileName).getAbsolutePath();
            boolean updated = false;
            if (null == gitLocalPath) {
                return;
            }
            updated = repositoryCreate(this.appPath, gitUrl, user, pwd, branchName);
            if (updated) {
                logger.info("代码更新成功，本地更新路径:" + gitLocalPath + "\n远程路径为：" + gitUrl);
            } else {
                logger.info("代码更新失败，本地更新路径:" + gitLocalPath + "\n远程路径为：" + gitUrl);
            }
            return;
        } catch (Exception e) {
            logger.error("应用仓库拉取任务失败 " + e.getMessage(), e);
        }
        this.isRunning.set(false);
    }

    /**
     * Starts a new thread; like any Thread, an instance can be started only once.
     */
    public void asyncRun() {
        this.start();
    }

    /**
     * Runs the task on the caller's thread, so getAppPath is set once this returns.
     */
    public void syncRun() {
        this.run();
    }

    /**
     * Returns false only when the last fresh clone fails; every other path reports true.
     */
    private boolean repositoryCreate(String localPath, String remotePath, String username, String password, String branchName) {
        if (TerminalExecUtil.isWindows()) {
            JGitUtil.shallowClone(localPath, remotePath, username, password, branchName, logger::info);
            return true;
        }
        if (TerminalExecUtil.isWindows()) {
            JGitUtil.shallowClone(localPath, remotePath, username, password, branchName, logger::info);
            return true;
        }
        // Pull is tried first on an existing checkout; if it throws, a clone of the branch is
        // attempted in the same directory.
        JGitUtil jGitUtil = new JGitUtil(localPath, remotePath, username, password);
        try {
            jGitUtil.pull(branchName);
        } catch (Exception e) {
            try {
                jGitUtil.cloneBranch(branchName);
            } catch (Exception e1) {
                // The helper is closed before the directory is deleted, and a new helper is built
                // for the final clone attempt.
                jGitUtil.close();
                jGitUtil = null;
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
                    if (jGitUtil != null) {
                        jGitUtil.close();
                    }
                    return false;
                }
            }
        }
        jGitUtil.close();
        return true;
    }

    /**
     * Stays null until run has computed the local path.
     */
    public String getAppPath() {
        return appPath;
    }

}
