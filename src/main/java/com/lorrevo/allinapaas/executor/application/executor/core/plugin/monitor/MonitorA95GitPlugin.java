/*
 * Syncs an application's git repository into a local build directory for one batch run.
 * doReadConfigureFromDB must run before execute: it looks up the batch's flow instance and chooses
 * the remote URL, taking the app template URL over the environment-wide parameter. It also reads
 * the credentials, fixes the branch to master, and sets the local path, all stored in instance
 * fields. execute then passes those fields to repositoryCreate, which pulls or clones the
 * repository.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.monitor;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.FlowInstMasterDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasTemplateInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasTemplateInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.AbstractPlugin;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.git.JGitUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.git.PluginConfGit;
import com.lorrevo.sdk.beans.core.util.TerminalExecUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 拉取应用代码仓库到本地构建目录的插件
 *
 */
public class MonitorA95GitPlugin extends AbstractPlugin {
    /**
     * 远程git地址的参数编码
     */
    public static final String rmpGitUrlKey = "git.worker.remote.path";

    /**
     * 插件名称
     */
    private String pluginName = null;

    /**
     * Git配置信息
     */
    private PluginConfGit pluginParam = null;

    /**
     * 本地路径
     */
    private String gitLocalPath = null;
    /**
     * 本地仓库目录名
     */
    private String gitLocalPathFileName;

    private FlowInstMaster batInst = null;
    private Map<String,Object> extParam = null;


    /**
     * Returns false only when the last fresh clone fails; the non-Windows path tries pull, then
     * clone, then delete-and-clone.
     */
    public boolean repositoryCreate(String localPath, String remotePath,String username,String password,String branchName) {
        if (!TerminalExecUtil.isWindows()) {
            JGitUtil jGitUtil = new JGitUtil(localPath, remotePath,username,password);
            try {
                // Pulling first updates an existing checkout in place instead of fetching the
                // whole repository again.
                jGitUtil.pull(branchName);
            } catch (Exception e) {
                try {
                    // A failed pull, for example when no repository exists at localPath yet, falls
                    // back to cloning the branch.
                    jGitUtil.cloneBranch(branchName);
                } catch (Exception e2) {
                    // Closed before the directory is deleted, so the helper no longer holds the
                    // repository when its files are removed.
                    jGitUtil.close();
                    File localRepoFile = new File(localPath);
                    if (localRepoFile.exists()) {
                        // Removes leftover content that made the clone fail, so the retry starts
                        // from an empty path.
                        FileUtils.deleteQuietly(localRepoFile);
                    }
                    try {
                        // A new helper is needed because the previous one was closed above.
                        jGitUtil = new JGitUtil(localPath, remotePath,username,password);
                        jGitUtil.cloneBranch(branchName);
                    } catch (Exception e1) {
                        logger.error("git 拉取仓库失败"+e1.getMessage(),e1);
                        e1.printStackTrace();
                        jGitUtil.close();
                        return false;
                    }
                }
            }
            jGitUtil.close();
        } else {
            // On Windows a shallow clone is used instead, with progress sent to logger.info.
            JGitUtil.shallowClone(localPath, remotePath,username,password,branchName,logger::info);
        }
        return true;
    }


    @Override
    protected boolean doReadConfigureFromDB(Connection conn,String szConfIdentify) throws SQLException {
        String batchSerialNo = context.getSzBatchSn();
        PaasTemplateInfoDao paasTemplateInfoDao = new PaasTemplateInfoDao(conn);
        PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
        FlowInstMasterDao flowInstMasterDao = new FlowInstMasterDao(conn);
        // The batch serial number from the context selects the flow instance whose app id and app
        // code drive the rest of the setup.
        batInst = flowInstMasterDao.queryByBatchSerialNo(batchSerialNo);
        extParam = flowInstMasterDao.getExtParam(batInst);
        String gitUrl = paasEnvParamDao.queryByCodeReturnValue(rmpGitUrlKey);
        PaasTemplateInfo paasTemplateInfo = paasTemplateInfoDao.queryPaasTemplateInfo(batInst.getAppId());
        // The template URL wins only when a template exists and its URL is not blank; otherwise
        // the environment URL from git.worker.remote.path stays.
        if(paasTemplateInfo!=null && StringUtils.isNotBlank(paasTemplateInfo.getAppTemplateGitUrl())){
            gitUrl = paasTemplateInfo.getAppTemplateGitUrl();
        }
        pluginName = context.getSzPluginName();
        pluginParam = new  PluginConfGit();
        pluginParam.setGitUserName(  paasEnvParamDao.queryByCodeReturnValue("git.username"));
        pluginParam.setGitPassword(  paasEnvParamDao.queryByCodeReturnValue("git.password"));
        pluginParam.setGitRemotePath(gitUrl);
        pluginParam.setGitBranchName("master");
        pluginParam.getGitRemotePath().lastIndexOf("/");
        pluginParam.getGitRemotePath().lastIndexOf(".");
        // The local directory name is the app code, appended to the build path in execute.
        gitLocalPathFileName = batInst.getAppCode();
        gitLocalPath = SdEnvUtil.BUILD_PATH ;
        if (pluginParam != null && gitLocalPath != null){
            return true;
        }

        // Reached only when gitLocalPath is null.
        context.setSzLastErrorMsg("未读取到配置标识为：" + szConfIdentify + "的数据Git配置!");
        return false;
    }

    @Override
    public boolean execute() {
        logger.info("........................................................................");
        boolean flag = true;
        // A null gitLocalPath means the configuration was not loaded, so nothing is synced.
        if(gitLocalPath != null) {
            // Paths are joined without a separator: if BUILD_PATH were "/build/" and the app code
            // "shop", the local repository would be "/build/shop".
            flag = repositoryCreate(gitLocalPath+gitLocalPathFileName, pluginParam.getGitRemotePath(),pluginParam.getGitUserName(), pluginParam.getGitPassword(), pluginParam.getGitBranchName());
            if(flag) {
                logger.info("代码更新成功，本地更新路径:" + gitLocalPath + "\n远程路径为：" + pluginParam.getGitRemotePath());
            }else{
                logger.info("代码更新失败，本地更新路径:" + gitLocalPath + "\n远程路径为：" + pluginParam.getGitRemotePath());
            }
            return flag;
        }
        // Fails without touching git when no local path was configured.
        return false;
    }

}
