/*
 * Fetches the configured git repository into a folder under BUILD_PATH, using credentials stored
 * as environment parameters. doReadConfigureFromDB reads the remote URL, username and password,
 * fixes the branch to master, and derives the local folder name from the URL. execute then calls
 * repositoryCreate on BUILD_PATH plus that folder. repositoryCreate pulls an existing checkout and
 * falls back to cloning when the pull fails.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.monitor;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.git.JGitUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.git.PluginConfGit;
import com.lorrevo.sdk.beans.core.util.TerminalExecUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.io.FileUtils;

public class MonitorPullRepoPlugin  extends AbstractPlugin {
    /**
     * The same parameter key the build and deploy plugins read, so all three work from the same
     * repository folder name.
     */
    public static final String rmpGitUrlKey = "git.worker.remote.path";
    private String pluginName = null;
    private PluginConfGit pluginParam = null;
    private String gitLocalPath = null;
    private String gitLocalPathFileName;

    public boolean repositoryCreate(String localPath, String remotePath, String username, String password,
                                    String branchName) {
        // On Windows, a shallow clone is done and success is reported without the pull/retry path
        // below.
        if (TerminalExecUtil.isWindows()) {
            JGitUtil.shallowClone(localPath, remotePath, username, password, branchName, logger::info);
            return true;
        }

        JGitUtil j = new JGitUtil(localPath, remotePath, username, password);
        try {
            // Recovery order: pull into the existing checkout; if that throws, clone the branch;
            // if that also throws, delete the local folder and clone again from scratch. False is
            // returned only when the last clone fails.
            j.pull(branchName);
        } catch (Exception e) {
            try {
                j.cloneBranch(branchName);
            } catch (Exception ex) {
                // The first handle is closed before the folder is deleted, and a fresh JGitUtil is
                // built for the retry.
                j.close();
                File localRepoFile = new File(localPath);
                if (localRepoFile.exists()) {
                    FileUtils.deleteQuietly(localRepoFile);
                }
                try {
                    j = new JGitUtil(localPath, remotePath, username, password);
                    j.cloneBranch(branchName);
                } catch (Exception exx) {
                    logger.error("git 拉取仓库失败" + exx.getMessage(), exx);
                    exx.printStackTrace();
                    j.close();
                    return false;
                }
            }
        }
        j.close();
        return true;
    }

    @Override
    protected boolean doReadConfigureFromDB(Connection conn, String szConfIdentify) throws SQLException {
        String batchSerialNo = context.getSzBatchSn();

        PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
        String gitUrl = paasEnvParamDao.queryByCodeReturnValue(rmpGitUrlKey);

        pluginName = context.getSzPluginName();
        pluginParam = new PluginConfGit();
        pluginParam.setGitUserName(paasEnvParamDao.queryByCodeReturnValue("git.username"));
        pluginParam.setGitPassword(paasEnvParamDao.queryByCodeReturnValue("git.password"));
        pluginParam.setGitRemotePath(gitUrl);
        pluginParam.setGitBranchName("master");

        int firstIndex = pluginParam.getGitRemotePath().lastIndexOf("/");
        int lastIndex = pluginParam.getGitRemotePath().lastIndexOf(".");
        if (lastIndex < firstIndex) {
            lastIndex = pluginParam.getGitRemotePath().length();
        }
        gitLocalPathFileName = pluginParam.getGitRemotePath().substring(firstIndex, lastIndex);
        gitLocalPath = SdEnvUtil.BUILD_PATH;

        if (pluginParam == null || gitLocalPath == null) {
            context.setSzLastErrorMsg("未读取到配置标识为：" + szConfIdentify + "的数据Git配置!");
            return false;
        }
        return true;
    }

    @Override
    public boolean execute() {

        logger.info("........................................................................");
        boolean flag = true;
        // Without a local path, execute fails without touching git.
        if (gitLocalPath != null) {
            // The local target is BUILD_PATH followed by the derived folder name, which starts
            // with the slash.
            flag = repositoryCreate(gitLocalPath + gitLocalPathFileName, pluginParam.getGitRemotePath(),
                    pluginParam.getGitUserName(), pluginParam.getGitPassword(), pluginParam.getGitBranchName());
            if (flag) {
                logger.info("代码更新成功，本地更新路径:" + gitLocalPath + "\n" + "远程路径为：" + pluginParam.getGitRemotePath());
            } else {
                logger.info("代码更新失败，本地更新路径:" + gitLocalPath + "\n" + "远程路径为：" + pluginParam.getGitRemotePath());
            }
            return flag;
        }
        return false;
    }
}
