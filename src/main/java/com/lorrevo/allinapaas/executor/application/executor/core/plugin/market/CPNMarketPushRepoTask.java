/*
 * Publishes the app version's SQLite file to the market git repository. initTask stores the task
 * parameters and loads the app row, and execute uses that row's version to find the file. execute
 * reads the git credentials, remote path and branch from environment parameters and clones into a
 * fresh local directory next to the SQLite file. It then copies the file into a folder named by
 * the subsystem code, commits and pushes. Failures are logged and make execute return false, and
 * the git helper and connection are released in finally.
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

public class CPNMarketPushRepoTask extends AbstractMarketTask {

    /**
     * App row loaded in initTask; only its version is read in execute.
     */
    private PaasAppsInfo appInfo = null;
    private Map<String,Object> extParam = null;
    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
        this.extParam = extParam;
        PaasAppsInfoDao paasAppsInfoDao = new PaasAppsInfoDao(conn);
        this.appInfo = paasAppsInfoDao.queryByAppId(MapUtils.getString(extParam, "paasAppId"));
        // Returns true once the parameters and the lookup result are stored.
        return true;
    }

    @Override
    public boolean execute() {
        // Only the catch block clears this flag.
        boolean flag = true;
        Connection conn = null;
        JGitUtil jGitUtil = null;
        try {
            conn = getConnection();
            // 准备git参数
            PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
            // Credentials and remote settings come from platform environment parameters keyed by
            // these codes.
            String username = paasEnvParamDao.queryByCodeReturnValue("git.username");
            String password = paasEnvParamDao.queryByCodeReturnValue("git.password");
            String marketUrl = paasEnvParamDao.queryByCodeReturnValue("git.market.remote.path");
            String branchName = paasEnvParamDao.queryByCodeReturnValue("git.market.branch.name");
            // The subsystem code names the folder inside the repository; the app code names the
            // local clone directory.
            String sysCode = MapUtils.getString(extParam, "marketSubsCode");
            String appCode = MapUtils.getString(extParam, "marketAppCode");
            String appVersion = appInfo.getAppVersion();
            // 本地sqlite路径
            File sqliteFile = getSqliteFile(extParam,appVersion);
            File parentDir = sqliteFile.getParentFile();
            // The clone directory sits beside the SQLite file; for example, app code "crm" gives
            // "crm-repo".
            File repoDir = new File(parentDir, appCode + "-repo");
            // Deleting the directory first means the clone starts empty, with no files left from
            // an earlier run.
            FileUtils.deleteDirectory(repoDir);
            logger.info("准备本地仓库地址：" + repoDir.getAbsolutePath());
            jGitUtil = new JGitUtil(repoDir.getAbsolutePath(), marketUrl, username, password);

            // 拉取仓库
            jGitUtil.cloneBranch(branchName);
            logger.info("拉取仓库完成：" + marketUrl );
            // 检查子系统目录
            File targetDir = new File(repoDir, sysCode);
            // mkdir creates a single level, which is enough because repoDir exists after the
            // clone.
            if(!targetDir.exists()){
                targetDir.mkdir();
            }

            // 复制sqlite文件
            File destSqliteFile =  new File(targetDir, sqliteFile.getName());
            // copyFile overwrites a file of the same name, so publishing the same version again
            // replaces it in the repository.
            FileUtils.copyFile(sqliteFile, destSqliteFile);
            logger.info("复制sqlite完成：" + destSqliteFile.getAbsolutePath());
            // 提交
            jGitUtil.addAll();
            // The commit message is the publish prefix followed by the SQLite file name.
            jGitUtil.commit(String.format("发布%s",sqliteFile.getName()));
            jGitUtil.push();
            jGitUtil.close();
            logger.info("推送仓库完成：" + marketUrl);
        } catch (Exception e) {
            logger.error("提交sqlite到应用市场仓库失败", e);
            flag = false;
        }finally {
            // Releases git resources on the failure path too.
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
