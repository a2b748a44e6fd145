/*
 * Publishes a subsystem's SQLite file to the market Git repository. execute reads the Git user,
 * password, remote path and branch from environment parameters over a source connection. It clones
 * that branch into a fresh directory beside the SQLite file, copies the file into a folder named
 * after the subsystem, then stages, commits and pushes. The Git helper is closed even when a Git
 * step fails, and any failure is logged and reported as false.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.market;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.git.JGitUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FileUtils;

/***
 * @apiNote 提交sqlite到应用市场仓库
 */
public class SysMarketPushRepoTask extends AbstractMarketTask {

    private Map<String, Object> extParam = null;

    @Override
    public boolean initTask(Map<String, Object> extParam, Connection conn) throws SQLException {
        this.extParam = extParam;
        return true;
    }

    @Override
    public boolean execute() {
        boolean flag = true;
        Connection conn = null;
        try {
            conn = getConnection();
            PaasEnvParamDao paasEnvParamDao = new PaasEnvParamDao(conn);
            // All four Git settings come from the environment parameter table, not from the task's
            // parameter map.
            String username = paasEnvParamDao.queryByCodeReturnValue("git.username");
            String password = paasEnvParamDao.queryByCodeReturnValue("git.password");
            String marketUrl = paasEnvParamDao.queryByCodeReturnValue("git.market.remote.path");
            String branchName = paasEnvParamDao.queryByCodeReturnValue("git.market.branch.name");

            String sysId = MapUtils.getString(this.extParam, "marketSubsId");

            File sysSqliteFile = this.getSysSqliteFile(this.extParam, null);
            File parentDir = sysSqliteFile.getParentFile();
            // For marketSubsId S01 the working copy is S01-repo next to the SQLite file; deleting
            // it first lets the clone start in an empty directory even after an earlier run.
            File repoDir = new File(parentDir, sysId + "-repo");
            FileUtils.deleteDirectory(repoDir);
            logger.info("准备本地仓库地址：" + repoDir.getAbsolutePath());
            JGitUtil jGitUtil = new JGitUtil(repoDir.getAbsolutePath(), marketUrl, username, password);
            try {

            // 1.拉取代码
            jGitUtil.cloneBranch(branchName);
            logger.info("拉取仓库完成：" + marketUrl);

            // 2.复制sqlite到仓库
            File targetDir = new File(repoDir, sysId);
            File destSqliteFile = new File(targetDir, sysSqliteFile.getName());
            // mkdir creates one level only, which suffices because the clone has already created
            // repoDir.
            if (!targetDir.exists()) {
                targetDir.mkdir();
            }
            // Replaces any earlier copy with the same name in the repository, so the commit
            // carries the current file content.
            FileUtils.copyFile(sysSqliteFile, destSqliteFile);
            logger.info("复制sqlite完成：" + destSqliteFile.getAbsolutePath());

            // 3.提交到git
            jGitUtil.addAll();
            jGitUtil.commit(String.format("发布%s", sysSqliteFile.getName()));
            jGitUtil.push();
            } finally {
                // Closed before leaving the outer try, whether the push succeeded or a Git step
                // threw.
                jGitUtil.close();
            }
            logger.info("推送仓库完成：" + marketUrl);
        } catch (Exception ex) {
            logger.error("提交sqlite到应用市场仓库失败", ex);
            flag = false;
        } finally {
            // Only the source connection is opened here; no SQLite connection is used by this
            // task.
            if (conn != null) {
                this.closeConnection(conn);
            }
        }
        return flag;
    }
}
