/*
 * Fetches an installation-medium Git repository into a local folder under the template path.
 * execute() first calls init(), which looks up the PaasEnvParamService bean and reads the
 * template-store credentials, the GitLab credentials and the branch name. It then derives the
 * local folder from the remote URL and hands everything to repositoryCreate(). Only the GitLab
 * username and password are passed to the clone; the template-store credentials are just stored in
 * pluginParam. gitPath() returns the resulting folder and stays null until execute() has reached
 * the path step.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvParamService;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.git.JGitUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.git.PluginConfGit;
import com.lorrevo.sdk.beans.core.util.TerminalExecUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.log.ILogger;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import java.io.File;

import org.apache.commons.io.FileUtils;

/**
 * 将安装介质仓库拉取到本地
 */
public class GitPullTask {

    //日志
    private ILogger logger = null;

    //git配置参数
    private PluginConfGit pluginParam = null;

    /**
     * git本地路径
     */
    private String gitLocalPath = null;

    /**
     * Full local repository folder, set by execute() as gitLocalPath plus the medium folder name;
     * null before that.
     */
    private String gitLocalPathFileName;

    //git 远程仓库地址
    private String mediumUrl;
    //git 远程仓库用户名
    private String gitlabName;
    //git 远程仓库密码
    private String gitlabPwd;


    //构造函数,这里直接给出了远程仓库地址
    public GitPullTask(String gitUrl, ILogger logger) {
        mediumUrl = gitUrl;
        this.logger = logger;
    }

    /**
     * Returns false only when every non-Windows attempt fails. On Windows it does a shallow clone
     * and returns true directly. Elsewhere it tries a pull, falls back to cloning the branch, and
     * as a last resort deletes the local folder and clones again with a fresh JGitUtil.
     */
    public boolean repositoryCreate(String localPath, String remotePath, String username, String password, String branchName) {

        if (TerminalExecUtil.isWindows()) {
            //Windows 下浅层克隆
            JGitUtil.shallowClone(localPath, remotePath, username, password, branchName, logger::info);
            return true;
        }
        JGitUtil jGitUtil = new JGitUtil(localPath, remotePath, username, password);
        try {
            jGitUtil.pull(branchName);
        } catch (Exception e) {
            try {
                jGitUtil.cloneBranch(branchName);
            } catch (Exception e1) {
                //克隆失败则删除本地目录后重新克隆
                jGitUtil.close();
                File localRepoFile = new File(localPath);
                if (localRepoFile.exists())
                    FileUtils.deleteQuietly(localRepoFile);
                try {
                    jGitUtil = new JGitUtil(localPath, remotePath, username, password);
                    jGitUtil.cloneBranch(branchName);
                } catch (Exception e2) {
                    logger.error("git \u62c9\u53d6\u4ed3\u5e93\u5931\u8d25" + e2.getMessage(), e2);
                    e2.printStackTrace();
                    return false;
                }
            }
        }
        jGitUtil.close();
        return true;
    }

    /**
     * 读取模板仓库、GitLab账号及模板分支配置
     *
     * @return
     */
    protected boolean init() {

        PaasEnvParamService paasEnvParamService = SpringContextUtils.getBean(PaasEnvParamService.class);
        pluginParam = new PluginConfGit();
        //模板仓库用户名密码
        pluginParam.setGitUserName(paasEnvParamService.queryEnvParamByCodeReturnValue("git.dev.template.store.username").getParamValue());
        pluginParam.setGitPassword(paasEnvParamService.queryEnvParamByCodeReturnValue("git.dev.template.store.password").getParamValue());

        //GitLab用户名密码
        gitlabName = paasEnvParamService.queryEnvParamByCodeReturnValue("git.username").getParamValue();
        gitlabPwd = paasEnvParamService.queryEnvParamByCodeReturnValue("git.password").getParamValue();

        //模板仓库分支名称
        pluginParam.setGitBranchName(paasEnvParamService.queryEnvParamByCodeReturnValue("git.prjtemplate.branch.name").getParamValue());
        // No separator is inserted before the medium folder name, so this value is used exactly as
        // a prefix.
        gitLocalPath = SdEnvUtil.TEMPLATE_PATH;

        if (pluginParam == null || gitLocalPath == null) {
            return false;
        }
        return true;
    }

    public boolean execute() {
        logger.info("........................................................................");
        boolean flag = true;
        flag = init();
        if (!flag) return flag;
        if (gitLocalPath == null) return false;

        logger.info(String.format("\u83b7\u53d6\u5b89\u88c5\u4ecb\u8d28 %s", mediumUrl));
        String name = mediumUrl.substring(mediumUrl.lastIndexOf("/") + 1, mediumUrl.lastIndexOf(".git"));
        String localMediumPath = name + "-medium";
        //本地代码生成地址
        gitLocalPathFileName = gitLocalPath + localMediumPath;

        //拉取代码库到本地
        flag = repositoryCreate(gitLocalPathFileName, mediumUrl, gitlabName, gitlabPwd, pluginParam.getGitBranchName());

        return flag;
    }

    public String gitPath() {
        return gitLocalPathFileName;
    }


}
