/*
 * Pulls the git repository of an imported SDK component into the local template directory as one
 * plugin step. doReadConfigureFromDB must run first: it loads the batch's extension parameters,
 * takes the creating user's git credentials from their profile, and looks up the SDK app for its
 * remote URL and code, storing all of this in fields. execute then reads those fields and calls
 * repositoryCreate with the user's credentials, and retries once with the platform account if that
 * fails. repositoryCreate pulls into an existing checkout or clones afresh, wiping the directory
 * before its last attempt.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.git;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.SUserProfileDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SUserProfile;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.sdk.beans.core.util.TerminalExecUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * SDK命令组件导入git命令拉取插件类
 */
public class SDKComGitPullPlugin extends AbstractPlugin {

    private PaasAppsInfo appInfo = null;
    private Map<String,Object> extParam = null;
    private String pluginName = null;
    private PluginConfGit pluginParam = null;
    /**
     * Root directory for checkouts; execute appends gitLocalPathFileName (the SDK app code) to it.
     * It stays null until doReadConfigureFromDB succeeds, which makes execute return false.
     */
    private String gitLocalPath=null;
    private String gitLocalPathFileName;
    /**
     * Platform-wide git account from environment parameters, used by execute only after the user's
     * own credentials fail.
     */
    private String gitlabName;
    private String gitlabPwd;

    /**
     * Returns false only when all three non-Windows attempts fail: pull, then clone, then delete
     * the directory and clone again. On Windows it makes one shallow clone and always reports
     * true.
     */
    public boolean repositoryCreate(String localPath, String remotePath, String username, String password, String branchName) {
        //win系统下直接浅克隆
        if (TerminalExecUtil.isWindows()) {
            JGitUtil.shallowClone(localPath, remotePath, username, password, branchName, logger::info);
            return true;
        }

        // Bound to the checkout directory and credentials; it is closed on every exit path below.
        JGitUtil jGitUtil = new JGitUtil(localPath, remotePath, username, password);

        try {
            jGitUtil.pull(branchName);
        } catch (Exception e) {
            try {
                jGitUtil.cloneBranch(branchName);
            } catch (Exception exception) {
                // The handle is released before the directory is deleted, so the repository is not
                // held open during removal.
                jGitUtil.close();
                File localRepoFile = new File(localPath);
                if (localRepoFile.exists()) {
                    FileUtils.deleteQuietly(localRepoFile);
                }
                try {
                    // A fresh instance is needed because the previous one was closed above.
                    jGitUtil = new JGitUtil(localPath, remotePath, username, password);
                    jGitUtil.cloneBranch(branchName);
                } catch (Exception e1) {
                    jGitUtil.close();
                    logger.error("git 拉取仓库失败" + e1.getMessage(), e1);
                    e1.printStackTrace();
                    return false;
                }
            }
        }
        jGitUtil.close();
        return true;
    }

    /**
     * 加载配置参数
     *
     * @param conn       数据库连接
     * @param configId   配置标识
     * @return 初始化是否成功
     * @throws java.sql.SQLException 异常信息
     */
    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String configId) throws SQLException {

        String batchSerialNo = this.context.getSzBatchSn();
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);

        FlowInstMaster batchInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
        this.appInfo = paasAppsInfoDao.queryByBatchSerialNo(batchSerialNo);
        this.extParam = flowInstMasterDao.getExtParam(batchInst);

        pluginName = context.getSzPluginName();

        pluginParam = new PluginConfGit();
        // Template-store credentials are only a starting value: when the profile check below
        // passes, they are always replaced by the user's own values.
        pluginParam.setGitUserName(paasEnvParamDao.queryByCodeReturnValue("git.dev.template.store.username"));
        pluginParam.setGitPassword(paasEnvParamDao.queryByCodeReturnValue("git.dev.template.store.password"));
        gitlabName
                =paasEnvParamDao.queryByCodeReturnValue("git.username");
        gitlabPwd
                =paasEnvParamDao.queryByCodeReturnValue("git.password");
        SUserProfileDao sUserProfileDao =new SUserProfileDao(conn);
        // The batch creator's user id comes from the extension parameters and selects whose git
        // account is used.
        String currentUserId = MapUtils.getString(extParam,"createUserId");
        SUserProfile userProfile = sUserProfileDao.queryByPk(currentUserId);
        // Fails unless there is a profile with a git username plus at least one of a password or
        // an access token.
        if (userProfile == null || StringUtils.isBlank(userProfile.getGitUsername()) || (StringUtils.isNotBlank(userProfile.getGitPassword()) == false
                && StringUtils.isNotBlank(userProfile.getGitAccessToken())== false)) {
            logger.error("************************************请在个人设置关联git账号信息！************************************");
            return false;
        } else {
            pluginParam.setGitUserName(userProfile.getGitUsername());
            // A non-blank access token takes precedence over the password and is passed in the
            // password slot.
            if (StringUtils.isNotBlank(userProfile.getGitAccessToken())) {
                pluginParam.setGitPassword(userProfile.getGitAccessToken());
            } else {
                pluginParam.setGitPassword(userProfile.getGitPassword());
            }

        }

        // The imported SDK is identified by sdkId in the extension parameters; its git URL becomes
        // the remote, and the branch is always master.
        String sdkId=MapUtils.getString(extParam, "sdkId");
        PaasAppsInfo sdkInfo=paasAppsInfoDao.queryByAppId(sdkId);
        if(sdkInfo == null){
            logger.error("导入的组件应用信息不存在！");
            return false;
        }
        pluginParam.setGitRemotePath(sdkInfo.getAppGitUrl());
        pluginParam.setGitBranchName("master");

        // The checkout lands in TEMPLATE_PATH joined directly with the app code, with no separator
        // added here.
        gitLocalPathFileName=sdkInfo.getAppCode();
        gitLocalPath= SdEnvUtil.TEMPLATE_PATH;

        if (pluginParam == null || gitLocalPath == null) {
            this.context.setSzLastErrorMsg("未读取到配置标识为：" + configId + "的数据Git配置!");
            return false;
        }

        return true;
    }

    /**
     * 执行子流程
     *
     * @return 执行是否成功
     */
    @Override
    public boolean execute() {

        logger.info("........................................................................");

        boolean flag = true;



        if (gitLocalPath != null) {
            // First attempt uses the profile credentials chosen in doReadConfigureFromDB.
            flag = repositoryCreate(gitLocalPath +gitLocalPathFileName, pluginParam.getGitRemotePath(), pluginParam.getGitUserName(), pluginParam.getGitPassword(), pluginParam.getGitBranchName());
            if (flag == false) {
                // Fallback retry uses the platform account, against the same path, remote and
                // branch.
                flag = repositoryCreate(gitLocalPath +gitLocalPathFileName, pluginParam.getGitRemotePath(), gitlabName, gitlabPwd, pluginParam.getGitBranchName());
            }

            if (flag) {
                logger.info("代码更新成功，本地更新路径:" + gitLocalPath + "\n远程路径为：" + pluginParam.getGitRemotePath());
            } else {
                logger.info("代码更新失败，本地更新路径:" + gitLocalPath + "\n远程路径为：" + pluginParam.getGitRemotePath());
            }

            return flag;
        }

        // Reached when configuration never set a local path, so nothing is pulled.
        return false;
    }

}
