/*
 * Keeps a local copy of the code template git repository up to date and exposes where it lives.
 * run loads git credentials, branch and remote URL from environment parameters once, under a class
 * lock, into static fields shared by every instance. It then calls repositoryCreate on a fixed
 * directory under the template root and records the absolute path only when that reports success.
 * syncRun does the work on the caller's thread, while asyncRun starts this object as a thread,
 * which Thread allows only once per instance.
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

public class CodeTemplateRepoPullTask extends Thread{
    private static Logger logger = LoggerFactory.getLogger(CodeTemplateRepoPullTask.class);

    /**
     * Static and loaded lazily by the first run; a null user name means the parameters have not
     * been read yet.
     */
    private static String gitUserName;
    private static String gitPassword;
    private static String branchName;

    private AtomicBoolean isRunning = new AtomicBoolean(false);

    /**
     * Static like the credentials, so every instance pulls the same remote; a blank value makes
     * run return before touching the disk.
     */
    private static String gitUrl = null;
    /**
     * Stays null unless a run reports success, so callers must check for null.
     */
    private String appTemplatePath = null;

    /**
     * 拉取代码模板仓库
     */
    @Override
    public void run() {
        isRunning.set(true); //修改为正在处理请求
        try {
            // The class lock lets one thread query the parameter service while concurrent runs
            // wait; later runs see a non-null user name and skip the lookup.
            synchronized (CodeTemplateRepoPullTask.class) {
            if(gitUserName == null){
                PaasEnvParamService paasEnvParamService = SpringContextUtils.getBean(PaasEnvParamService.class);
                gitUserName = paasEnvParamService.queryEnvParamByCodeReturnValue("git.dev.template.store.username").getParamValue();
                gitPassword = paasEnvParamService.queryEnvParamByCodeReturnValue("git.dev.template.store.password").getParamValue();
                branchName = paasEnvParamService.queryEnvParamByCodeReturnValue("git.sdtemplate.branch.name").getParamValue();

                gitUrl = paasEnvParamService.queryEnvParamByCodeReturnValue("git.sdtemplate.remote.path").getParamValue();
            }
            }

            if(StringUtils.isBlank(gitUrl)) {
                return;
            }

            // Joined to the template root with no separator, so the root must end with one: a root
            // of "/data/tpl/" gives "/data/tpl/allincloud-template".
            String gitLocalPathFileName = "allincloud-template";
            String gitLocalPath = SdEnvUtil.TEMPLATE_PATH;
            boolean flag = false;

            if(gitLocalPath == null) {
                return;
            }

            // Returns false only when every pull and clone attempt has failed.
            flag = repositoryCreate(gitLocalPath + gitLocalPathFileName, gitUrl, gitUserName, gitPassword, branchName);

            if(flag){
                appTemplatePath = new File(gitLocalPath + gitLocalPathFileName).getAbsolutePath();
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
        // On Windows a shallow clone of the branch is made with progress sent to the info log, and
        // success is reported without checking its outcome.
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
                logger.debug("git  拉取仓库失败，改克隆");
                jGitUtil.cloneBranch(branchName);   // 若本地克隆失败，说明本地仓库有问题，需要把本地仓库删除（如本地仓库被篡改）
            } catch (Exception e1) {
                // Closed before the directory is deleted, and a new helper is built afterwards.
                jGitUtil.close();

                File localRepoFile = new File(localPath);

                if(localRepoFile.exists()) {
                    logger.debug("git 删除原仓库目录重新克隆");
                    FileUtils.deleteQuietly(localRepoFile);
                }

                try {
                    // A fresh helper is needed because the previous one was closed above.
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
        // Reached after a successful pull or either successful clone.
        jGitUtil.close();
        return true;
    }

    public String getAppTemplatePath() {
        return appTemplatePath;
    }

}
