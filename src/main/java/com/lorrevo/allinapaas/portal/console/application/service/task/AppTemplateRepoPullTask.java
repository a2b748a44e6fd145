/*
 * Pulls an application template repository into a local folder, either on its own thread via
 * start() or on the caller's thread via syncRun(). run() resolves the repository URL from the
 * template record when none was passed, reads the shared template-store credentials and branch
 * from environment parameters, then calls repositoryCreate. All exceptions are caught and logged,
 * so a failed pull never reaches the caller; it shows only as getAppTemplatePath() still returning
 * null.
 */
package com.lorrevo.allinapaas.portal.console.application.service.task;

import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvParamService;
import com.lorrevo.allinapaas.design.console.facade.PaasTemplateInfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasTemplateInfoDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.git.JGitUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 拉取应用模板仓库到 TEMPLATE_PATH/&lt;appTemplateId&gt;-template。
 * 未给出仓库地址时取应用模板上登记的仓库地址；getAppTemplatePath 仅在拉取成功后有值。
 */
public class AppTemplateRepoPullTask extends Thread {

    private static Logger logger = LoggerFactory.getLogger(AppTemplateRepoPullTask.class);

    private String appTemplateId;

    private String gitUrl;

    /**
     * Stays null until a pull or clone succeeds; after start(), read it only once join() has
     * returned, while after syncRun() it can be read at once.
     */
    private String appTemplatePath = null;

    public AppTemplateRepoPullTask(String appTemplateId) {
        this.appTemplateId = appTemplateId;
    }

    public AppTemplateRepoPullTask(String appTemplateId, String gitUrl) {
        this.appTemplateId = appTemplateId;
        this.gitUrl = gitUrl;
    }

    /**
     * 拉取应用模板仓库
     */
    @Override
    public void run() {
        try {
            // A blank template id ends the task with no lookup and no log.
            if (StringUtils.isBlank(appTemplateId)) {
                return;
            }
            if (StringUtils.isBlank(gitUrl)) {
                PaasTemplateInfoService paasTemplateInfoService = SpringContextUtils.getBean(PaasTemplateInfoService.class);
                PaasTemplateInfoDTO templateInfo = new PaasTemplateInfoDTO();
                templateInfo.setAppTemplateId(appTemplateId);
                templateInfo = paasTemplateInfoService.queryByPk(templateInfo);
                if (templateInfo != null) {
                    // The resolved URL is kept in the field, so a second run on the same object
                    // reuses it without another lookup.
                    gitUrl = templateInfo.getAppTemplateGitUrl();
                }
            }
            // 模板未登记仓库时不拉取
            if (StringUtils.isBlank(gitUrl)) {
                logger.info("应用模板 {} 未配置仓库地址", appTemplateId);
                return;
            }
            PaasEnvParamService paasEnvParamService = SpringContextUtils.getBean(PaasEnvParamService.class);
            String gitUserName = paasEnvParamService.queryEnvParamByCodeReturnValue("git.dev.template.store.username").getParamValue();
            String gitPassword = paasEnvParamService.queryEnvParamByCodeReturnValue("git.dev.template.store.password").getParamValue();
            String branchName = paasEnvParamService.queryEnvParamByCodeReturnValue("git.prjtemplate.branch.name").getParamValue();

            // Example: template id T01 gives TEMPLATE_PATH followed by T01-template.
            String localPath = SdEnvUtil.TEMPLATE_PATH + appTemplateId + "-template";
            if (repositoryCreate(localPath, gitUrl, gitUserName, gitPassword, branchName)) {
                appTemplatePath = new File(localPath).getAbsolutePath();
                logger.info("应用模板更新成功，本地路径:" + appTemplatePath + "\n远程路径为：" + gitUrl);
            } else {
                logger.info("应用模板更新失败，本地路径:" + localPath + "\n远程路径为：" + gitUrl);
            }
        } catch (Exception e) {
            logger.error("应用模板仓库拉取任务失败 " + e.getMessage(), e);
        }
    }

    /**
     * 同步拉取
     */
    public void syncRun() {
        // Calls run() directly, so the pull blocks the caller and no new thread is started.
        this.run();
    }

    /**
     * 先拉取，失败改克隆，再失败删除本地目录后重新克隆
     */
    private boolean repositoryCreate(String localPath, String remotePath, String username, String password, String branchName) {
        // The last failure is logged and turned into false instead of being thrown, which run()
        // reports as an update failure.
        JGitUtil jGitUtil = new JGitUtil(localPath, remotePath, username, password);
        try {
            jGitUtil.pull(branchName);
        } catch (Exception e) {
            try {
                jGitUtil.cloneBranch(branchName);
            } catch (Exception e1) {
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
                    jGitUtil.close();
                    return false;
                }
            }
        }
        jGitUtil.close();
        // true means the local folder now holds the branch, from either a pull or a clone.
        return true;
    }

    /**
     * Returns the absolute path of the local template folder, or null when the pull was skipped or
     * failed.
     */
    public String getAppTemplatePath() {
        return appTemplatePath;
    }
}
