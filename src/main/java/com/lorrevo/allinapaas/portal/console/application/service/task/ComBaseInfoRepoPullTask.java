/*
 * Pulls or clones the git repository whose URL is given to the constructor into a directory under
 * the project root named after that URL, and keeps the resulting absolute path. run loads the
 * username, password and branch once, under a class lock, into static fields shared by all
 * instances. It then derives the directory name, builds the path and calls repositoryCreate, which
 * tries a pull, then a clone, then deleting the directory and cloning again. syncRun blocks the
 * caller, and asyncRun starts this object as a thread, which can happen only once per instance.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvParamService;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.git.JGitUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.sdk.beans.core.util.TerminalExecUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComBaseInfoRepoPullTask extends Thread{
    private static Logger logger = LoggerFactory.getLogger(ComBaseInfoRepoPullTask.class);

    /**
     * Static and loaded on the first run; a null user name means they have not been read yet.
     */
    private static String gitUserName;
    private static String gitPassword;
    private static String branchName;

    private AtomicBoolean isRunning = new AtomicBoolean(false);

    /**
     * Set per instance in the constructor, unlike the static credentials.
     */
    private String gitUrl = null;
    /**
     * Null until a run reports success.
     */
    private String localRepoPath = null;

    public ComBaseInfoRepoPullTask(String gitUrl) {
        this.gitUrl = gitUrl;
    }

    /**
     * 拉取仓库到本地项目目录
     */
    @Override
    public void run() {
        isRunning.set(true); //修改为正在处理请求
        try {
            // Only the first thread to enter queries the parameter service; concurrent runs wait
            // and then find the values already set.
            synchronized (ComBaseInfoRepoPullTask.class) {
                if(gitUserName == null){
                    PaasEnvParamService paasEnvParamService = SpringContextUtils.getBean(PaasEnvParamService.class);
                    gitPassword = paasEnvParamService.queryEnvParamByCodeReturnValue("git.password").getParamValue();
                    branchName = paasEnvParamService.queryEnvParamByCodeReturnValue("git.push.branch.name").getParamValue();
                    gitUserName = paasEnvParamService.queryEnvParamByCodeReturnValue("git.username").getParamValue();
                }
            }

            if(StringUtils.isBlank(gitUrl)) {
                return;
            }

            // 以仓库地址最后一段（去掉.git）作为本地目录名
            String localPathFileName = StringUtils.substring(gitUrl, StringUtils.lastIndexOf(gitUrl, "/") + 1);

            // Every occurrence of ".git" is removed, not just the suffix: "demo-app.git" becomes
            // "demo-app", and "my.github-tool.git" becomes "myhub-tool".
            localPathFileName = StringUtils.replace(localPathFileName, ".git", "");

            String gitLocalPath = SdEnvUtil.PROJECT_PATH;
            boolean flag = false;

            if(gitLocalPath == null) {
                return;
            }

            // The project root is joined without a separator, so it must end with one.
            String localPath = new File(gitLocalPath + localPathFileName).getAbsolutePath();

            flag = repositoryCreate(localPath, gitUrl, gitUserName, gitPassword, branchName);

            if(flag){
                localRepoPath = localPath;
                logger.info("代码更新成功，本地更新路径:"+gitLocalPath+"\n远程路径为："+gitUrl);
            } else {
                logger.info("代码更新失败，本地更新路径:"+gitLocalPath+"\n远程路径为："+gitUrl);
            }
            return;
        } catch (Exception e) {
            logger.error("文档模板仓库拉取任务失败 " + e.getMessage(), e);
        }
        isRunning.set(false);
    }

    /**
     * 异步拉取
     */
    public void asyncRun(){
        this.start();
    }

    /**
     * 同步拉取
     */
    public void syncRun(){
        this.run();
    }

    /**
     * 创建或更新本地仓库
     */
    private boolean repositoryCreate(String localPath, String remotePath, String username, String password, String branchName){
        // On Windows a shallow clone is made and success is reported without checking the result.
        if(TerminalExecUtil.isWindows()){
            JGitUtil.shallowClone(localPath, remotePath, username, password, branchName, logger::info);
            return true;
        }

        if(TerminalExecUtil.isWindows()) {
            JGitUtil.shallowClone(localPath, remotePath, username, password, branchName, logger::info);
            return true;
        }

        // 先从本地更新代码，如果失败，把本地仓库删除，从远程拉取
        JGitUtil jGitUtil = new JGitUtil(localPath, remotePath, username, password);
        try {
            jGitUtil.pull(branchName);
        } catch (Exception e) {
            try {
                jGitUtil.cloneBranch(branchName);   // 若本地克隆失败，说明本地仓库有问题，需要把本地仓库删除（如本地仓库被篡改）
            } catch (Exception e1) {
                jGitUtil.close();

                File localRepoFile = new File(localPath);

                if(localRepoFile.exists()) {
                    FileUtils.deleteQuietly(localRepoFile);
                }

                try {
                    // A new instance is needed because the one above was closed before deletion.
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
        // Reached after a pull or either clone has succeeded.
        jGitUtil.close();
        return true;
    }

    public String getLocalRepoPath() {
        return localRepoPath;
    }

}
