/*
 * Publishes the standard's SQLite file to the market git repository. The git user, password,
 * remote URL and branch are read from environment parameters over the main connection. A fresh
 * local clone is made next to the SQLite file, and the file is copied into its data-std folder.
 * Everything is then added, committed and pushed. initTask only stores the parameter map that
 * supplies the file and marketStdCode.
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

/**
 * 推送应用市场仓库
 */
public class StdPushRepoTask extends AbstractMarketTask {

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

            // The four settings are read on every run, so a change to them takes effect on the
            // next publish.
            String username = paasEnvParamDao.queryByCodeReturnValue("git.username");
            String password = paasEnvParamDao.queryByCodeReturnValue("git.password");
            String marketUrl = paasEnvParamDao.queryByCodeReturnValue("git.market.remote.path");
            String branchName = paasEnvParamDao.queryByCodeReturnValue("git.market.branch.name");

            String stdCode = MapUtils.getString(extParam, "marketStdCode");

            File sqliteFile = getStdSqliteFile(extParam);

            File parentDir = sqliteFile.getParentFile();
            // The clone directory is named after the standard code, so code ABC gives ABC-repo
            // beside the SQLite file. Deleting it first makes each run clone afresh instead of
            // reusing an old working copy.
            File repoDir = new File(parentDir, stdCode+"-repo");
            FileUtils.deleteDirectory(repoDir);

            logger.info("准备本地仓库地址：" + repoDir.getAbsolutePath());

            JGitUtil jGitUtil = new JGitUtil(repoDir.getAbsolutePath(), marketUrl, username, password);
            // This inner finally closes the git handle even when clone, copy, commit or push
            // fails; the outer catch then logs the error and returns false.
            try {
            jGitUtil.cloneBranch(branchName);

            logger.info("拉取仓库完成：" + marketUrl);

            File targetDir = new File(repoDir, "data-std");
            File destSqliteFile = new File(targetDir, sqliteFile.getName());
            // data-std is created when the cloned branch does not already contain it.
            if(!targetDir.exists()) {
                targetDir.mkdir();
            }
            FileUtils.copyFile(sqliteFile, destSqliteFile);

            logger.info("复制sqlite完成：" + destSqliteFile.getAbsolutePath());

            jGitUtil.addAll();
            // The commit message is 发布 followed by the SQLite file name.
            jGitUtil.commit(String.format("发布%s", sqliteFile.getName()));
            jGitUtil.push();
            } finally {
                jGitUtil.close();
            }

            logger.info("推送仓库完成：" + marketUrl);
        } catch (Exception e) {
            logger.error("提交sqlite到应用市场仓库", e);
            flag = false;
        } finally {
            if (conn != null) {
                closeConnection(conn);
            }
        }

        return flag;
    }
}
