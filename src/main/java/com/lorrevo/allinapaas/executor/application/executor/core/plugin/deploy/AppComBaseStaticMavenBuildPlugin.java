/*
 * Builds and publishes with Maven every component repository that an application depends on
 * statically. doReadConfigureFromDB runs first: it loads the batch instance, its extension
 * parameters, the application record and the Git credentials and branch into instance fields.
 * execute then reads those fields to list the application's static component dependencies. For
 * each component it pulls or clones the repository under the build path and runs "mvn clean
 * deploy" there. execute dereferences appInfo and pluginParam, so it depends on a successful
 * configuration read beforehand.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.deploy;

import com.lorrevo.allinapaas.deliver.console.facade.PluginConfGitService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginConfGitDTO;
import com.lorrevo.allinapaas.design.console.types.AppCategory;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SUserProfileDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SUserProfile;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.git.JGitUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.git.PluginConfGit;
import com.lorrevo.sdk.beans.core.util.TerminalExecUtil;
import com.lorrevo.allinapaas.executor.facade.dto.ValidateRtnDTO;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskComimportService;
import com.lorrevo.allinrdm.sam.console.facade.ComDependInfoService;
import com.lorrevo.allinrdm.sam.console.facade.dto.ComDependInfoDTO;
import com.lorrevo.allinrdm.sam.console.types.ComDependType;
import com.lorrevo.sdk.beans.core.util.PropertiesUtil;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 基础组件（静态依赖）Maven 构建发布插件
 */
public class AppComBaseStaticMavenBuildPlugin extends AbstractPlugin {

    /**
     * Set in doReadConfigureFromDB from the batch's app id; execute reads its app id, subs id,
     * code and name for the dependency query, paths and log lines.
     */
    protected PaasAppsInfo appInfo = null; // 应用信息
    private FlowInstMaster batchInst;
    /**
     * Extension parameters of the batch; only the "createUserId" key is read, to find the user
     * profile used as the credential fallback.
     */
    private Map<String, Object> extParam = null; // 扩展参数
    /**
     * Holds the Git user name, password or token and branch applied to every component clone in
     * execute.
     */
    private PluginConfGit pluginParam = null;
    /**
     * Base directory that each component's checkout folder name is appended to.
     */
    private String gitLocalPath = null;

    @Override
    public boolean validate(String batchId, String taskId, ValidateRtnDTO message) {
        PluginConfGitService service = SpringContextUtils.getBean(PluginConfGitService.class);
        PluginConfGitDTO param = new PluginConfGitDTO();
        param.setPluginConfId(taskId);
        param = service.queryByPk(param);
        if (param == null) return false;
        if (StringUtils.isBlank(param.getUserName())) {
            message.getMessage().add("用户名称");
        }
        if (StringUtils.isBlank(param.getPassword())) {
            message.getMessage().add("用户密码");
        }
        return CollectionUtils.isEmpty(message.getMessage());
    }

    @Override
    public boolean copyConfig(String batchId, String taskId, String newTaskId) {
        return true;
    }

    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
        String batchSerialNo = context.getSzBatchSn();
        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
        batchInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
        extParam = flowInstMasterDao.getExtParam(batchInst);
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        appInfo = paasAppsInfoDao.queryByAppId(batchInst.getAppId());
        pluginParam = new PluginConfGit();
        PluginConfGitService service = SpringContextUtils.getBean(PluginConfGitService.class);
        PluginConfGitDTO param = new PluginConfGitDTO();
        param.setPluginConfId(context.getSzTaskId());
        param = service.queryByPk(param);
        // With a plugin config, the repository URL and branch come from it. Its credentials are
        // used only when both user name and password are non-blank; otherwise they come from the
        // creating user's profile.
        if (param != null) {
            pluginParam.setGitRemotePath(param.getRepoUrl());
            pluginParam.setGitBranchName(param.getBranchName());
            if (StringUtils.isNotBlank(param.getUserName()) && StringUtils.isNotBlank(param.getPassword())) {
                pluginParam.setGitUserName(param.getUserName());
                pluginParam.setGitPassword(param.getPassword());
            } else {
                SUserProfileDao sUserProfileDao = new SUserProfileDao(conn);
                String currentUserId = MapUtils.getString(extParam, "createUserId");
                SUserProfile userProfile = sUserProfileDao.queryByPk(currentUserId);
                // The profile is rejected if it is missing, has a blank Git user name, or has both
                // password and access token blank. For example, a user name with a blank token and
                // password "x" passes, and "x" becomes the password.
                if (userProfile == null || StringUtils.isBlank(userProfile.getGitUsername()) ||
                        (!StringUtils.isNotBlank(userProfile.getGitPassword()) && !StringUtils.isNotBlank(userProfile.getGitAccessToken()))) {
                    logger.error("************************************请在个人设置关联git账号信息！************************************");
                    return false;
                }
                pluginParam.setGitUserName(userProfile.getGitUsername());
                // A non-blank access token takes precedence over the stored password.
                if (StringUtils.isNotBlank(userProfile.getGitAccessToken())) {
                    pluginParam.setGitPassword(userProfile.getGitAccessToken());
                } else {
                    pluginParam.setGitPassword(userProfile.getGitPassword());
                }
            }
        } else {
            // Without a plugin config, credentials come from the creating user's profile with the
            // same checks, the remote is the application's Git URL and the branch is fixed to
            // "master".
            SUserProfileDao sUserProfileDao = new SUserProfileDao(conn);
            String currentUserId = MapUtils.getString(extParam, "createUserId");
            SUserProfile userProfile = sUserProfileDao.queryByPk(currentUserId);
            if (userProfile == null || StringUtils.isBlank(userProfile.getGitUsername()) ||
                    (!StringUtils.isNotBlank(userProfile.getGitPassword()) && !StringUtils.isNotBlank(userProfile.getGitAccessToken()))) {
                logger.error("************************************请在个人设置关联git账号信息！************************************");
                return false;
            }
            pluginParam.setGitUserName(userProfile.getGitUsername());
            if (StringUtils.isNotBlank(userProfile.getGitAccessToken())) {
                pluginParam.setGitPassword(userProfile.getGitAccessToken());
            } else {
                pluginParam.setGitPassword(userProfile.getGitPassword());
            }
            pluginParam.setGitRemotePath(appInfo.getAppGitUrl());
            pluginParam.setGitBranchName("master");
        }
        gitLocalPath = SdEnvUtil.BUILD_PATH;
        return true;
    }

    @Override
    public boolean execute() {
        PaasTaskComimportService paasTaskComimportService = SpringContextUtils.getBean(PaasTaskComimportService.class);
        ComDependInfoService comDependInfoService = SpringContextUtils.getBean(ComDependInfoService.class);

        // Filters dependencies to static ones of component-application type, scoped to this
        // application's id and subs id.
        ComDependInfoDTO comParam = new ComDependInfoDTO();
        comParam.setAppId(appInfo.getAppId());
        comParam.setSubsId(appInfo.getSubsId());
        comParam.setComDependType(ComDependType.Static.getCode());
        comParam.setMenuType(AppCategory.ComponentApp.getCode());
        List<ComDependInfoDTO> comList = comDependInfoService.queryList(comParam);
        if (CollectionUtils.isNotEmpty(comList)) {
            logger.info(String.format("应用组件构建 %s %s 组件数量：%s", appInfo.getAppCode(), appInfo.getAppName(), comList.size()));

            // One runner is configured once with Maven home, Java home and settings from
            // properties, and only its location changes per component.
            MavenRunner mavenRunner = new MavenRunner("mvn -DskipTests=true clean deploy -U", null, logger);
            mavenRunner.setMavenHome(SdEnvUtil.MAVEN_PATH);
            mavenRunner.setJavaHome(PropertiesUtil.getPropertyByKey("application", "tdp.maven.java.home.path"));
            mavenRunner.setSetting(PropertiesUtil.getPropertyByKey("application", "tdp.maven.settings.path"));

            boolean flag = true;
            // The loop keeps going after a failure so every component is attempted; components
            // without a repository URL are skipped and do not affect the result.
            for (ComDependInfoDTO com : comList) {
                if (StringUtils.isBlank(com.getComGitUrl())) {
                    logger.info(String.format("组件%s未配置仓库，跳过发布",com.getComFeatureCode()));
                    continue;
                }
                // Each component gets its own folder, e.g. app code "demo" and feature "core" give
                // gitLocalPath plus wrapperAppCode("demo.core").
                String comLocation = gitLocalPath + SdEnvUtil.wrapperAppCode(appInfo.getAppCode() + "." + com.getComFeatureCode());
                // The component's own repository URL is used, while user name, password and branch
                // come from pluginParam for all components.
                boolean re = repositoryCreate(comLocation, com.getComGitUrl() , pluginParam.getGitUserName(), pluginParam.getGitPassword(), pluginParam.getGitBranchName());
                if (re) {
                    logger.info("代码更新成功，本地更新路径:" + gitLocalPath + " 远程路径为：" + com.getComGitUrl());
                } else {
                    logger.info("代码更新失败，本地更新路径:" + gitLocalPath + " n远程路径为：" + com.getComGitUrl());
                }
                // Maven runs only when the code was fetched, so a failed fetch counts as a failed
                // component.
                if (re) {
                    mavenRunner.setLocation(comLocation);
                    re = mavenRunner.run();
                }
                // flag latches the first failure: results true, false, true end as false.
                if (flag) {
                    flag = re;
                }
            }
            return flag;
        } else {
            logger.info(String.format("应用 %s %s 未依赖有组件", appInfo.getAppCode(), appInfo.getAppName()));
            return true;
        }
    }

    /**
     * Git 本地代码的更新。 若本地代码不存在，则会clone远程代码到本地。
     *
     * @param localPath  本地仓库路径
     * @param remotePath 远程仓库路径
     * @param username   GIT用户名称
     * @param password   GIT用户密码
     * @param branchName 分支名称
     * @return true or false
     */
    public boolean repositoryCreate(String localPath, String remotePath, String username, String password, String branchName) {
        // On Windows a shallow clone is made and its outcome is not checked, so this path returns
        // true.
        if (TerminalExecUtil.isWindows()) {
            JGitUtil.shallowClone(localPath, remotePath, username, password, branchName, logger::info);
        } else {
            // Elsewhere the sequence is pull, then clone if pulling throws, then delete the local
            // directory and clone again if that clone also throws.
            JGitUtil jGitUtil = new JGitUtil(localPath, remotePath, username, password);
            try {
                jGitUtil.pull(branchName);
            } catch (Exception e) {
                try {
                    jGitUtil.cloneBranch(branchName);
                } catch (Exception e1) {
                    // 克隆失败时删除本地目录后重新克隆
                    File localRepoFile = new File(localPath);
                    if (localRepoFile.exists()) {
                        FileUtils.deleteQuietly(localRepoFile);
                    }
                    try {
                        // A fresh JGitUtil is built for the final attempt after the directory has
                        // been removed; false is returned only if this attempt throws.
                        jGitUtil = new JGitUtil(localPath, remotePath, username, password);
                        jGitUtil.cloneBranch(branchName);
                    } catch (Exception e2) {
                        logger.error("git 拉取仓库失败" + e2.getMessage(), e2);
                        e2.printStackTrace();
                        return false;
                    }
                }
            } finally {
                // Runs on every outcome, including the false return, and closes whichever instance
                // jGitUtil refers to then, which is the retry instance if one was created.
                jGitUtil.close();
            }
        }
        return true;
    }
}
