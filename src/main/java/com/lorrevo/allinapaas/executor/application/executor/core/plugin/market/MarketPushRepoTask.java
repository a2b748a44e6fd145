/*
 * Publishes the application's sqlite file to a market git repository. initTask keeps the
 * parameters and loads the application by "paasAppId". execute reads the git credentials, remote
 * URL and branch from the platform's environment parameters, rebuilds a local clone beside the
 * sqlite file, places the file under the folder named by marketSubsId, then commits and pushes.
 * Any failure is logged and makes execute return false.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasAppsInfoDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.PaasAppsInfo;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.git.JGitUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FileUtils;

/**
 * 推送sqlite到市场仓库任务
 * @Classname MarketPushRepoTask
 */
public class MarketPushRepoTask extends AbstractMarketTask {

    //项目信息
    private PaasAppsInfo appInfo = null;

    private Map<String, Object>  extParam = null;

    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
        this.extParam = extParam;
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        appInfo = paasAppsInfoDao.queryByAppId(MapUtils.getString(extParam, "paasAppId"));
        return true;
    }

    /**
     * Clones the market repo branch, copies the sqlite file into the folder named by marketSubsId,
     * then commits and pushes. The platform connection and the git handle are closed in finally.
     */
    @Override
    public boolean execute() {
        boolean flag = true;
        Connection conn = null;
        JGitUtil jGitUtil = null;
        try {
            conn = getConnection();
            PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
            // All four git settings are looked up by code in the platform's environment parameter
            // table through one connection.
            String username = paasEnvParamDao.queryByCodeReturnValue("git.username");
            String password = paasEnvParamDao.queryByCodeReturnValue("git.password");
            String marketUrl = paasEnvParamDao.queryByCodeReturnValue("git.market.remote.path");
            String branchName = paasEnvParamDao.queryByCodeReturnValue("git.market.branch.name");
            String sysId = MapUtils.getString(extParam, "marketSubsId");
            String appCode = MapUtils.getString(extParam, "marketAppCode");
            File sqliteFile = getSqliteFile(extParam, appInfo.getAppVersion());
            File parentDir = sqliteFile.getParentFile();
            // The clone lives in "<appCode>-repo" next to the sqlite file; if marketAppCode is
            // missing, string concatenation gives "null-repo".
            File repoDir = new File(parentDir, appCode + "-repo");
            // Removes any clone left from an earlier run so the clone starts in an empty
            // directory; deleteDirectory returns quietly when the directory does not exist.
            FileUtils.deleteDirectory(repoDir);
            logger.info("准备本地仓库地址："+repoDir.getAbsolutePath());

            jGitUtil = new JGitUtil(repoDir.getAbsolutePath(), marketUrl, username, password);
            jGitUtil.cloneBranch(branchName);
            logger.info("拉取仓库完成："+marketUrl);
            File targetDir = new File(repoDir, sysId);
            File destSqliteFile = new File(targetDir,  sqliteFile.getName());
            // mkdir creates only the last level, which is enough because repoDir exists once the
            // clone has finished.
            if(!targetDir.exists()) {
                targetDir.mkdir();
            }
            FileUtils.copyFile(sqliteFile, destSqliteFile);
            logger.info("复制sqlite完成："+destSqliteFile.getAbsolutePath());
            jGitUtil.addAll();
            // The commit message embeds the sqlite file name, so each published version is
            // identifiable in the history.
            jGitUtil.commit(String.format("发布%s", sqliteFile.getName()));
            jGitUtil.push();
            jGitUtil.close();
            logger.info("推送仓库完成："+marketUrl);
        } catch (Exception e) {
            logger.error("提交sqlite到应用市场仓库失败", e);
            flag = false;
        } finally {
            // Releases the git handle also when a step before the explicit close threw.
            if(jGitUtil != null) {
                jGitUtil.close();
            }
            if(conn != null) {
                closeConnection(conn);
            }
        }
        return flag;
    }
}
