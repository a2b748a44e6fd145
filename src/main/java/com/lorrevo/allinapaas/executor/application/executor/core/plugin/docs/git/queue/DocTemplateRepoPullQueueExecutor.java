/*
 * Keeps a local copy of the document template repository up to date. syncRun does the work on the
 * calling thread and run does it on a background thread. Platform parameters, read through
 * PaasEnvParamDao on a pooled connection, give the remote, branch and account, and nothing is
 * fetched when no remote is configured. The code first tries a pull into the existing local
 * repository and replaces the directory with a fresh clone when that fails. The class lock on
 * syncRun makes pulls run one at a time, while isRunning stops run from starting a second thread.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.docs.git.queue;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.PaasEnvParamDao;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.apps.SdEnvUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.plugin.git.JGitUtil;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.TConnPool;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;

import java.io.File;
import java.sql.Connection;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文档模板仓库：拉取到 TEMPLATE_PATH/allincloud-doc-template。仓库地址、分支取平台参数
 * git.doctemplate.remote.path、git.doctemplate.branch.name，账号取 git.dev.template.store.username/password；
 * 未配置仓库地址时不拉取，直接使用本地目录
 */
public class DocTemplateRepoPullQueueExecutor {

    private static final Logger logger = LoggerFactory.getLogger(DocTemplateRepoPullQueueExecutor.class);

    private static final String LOCAL_DIR_NAME = "allincloud-doc-template";

    /**
     * Set while a background pull thread is alive; direct syncRun calls never read or change it.
     */
    private static final AtomicBoolean isRunning = new AtomicBoolean(false);

    private DocTemplateRepoPullQueueExecutor() {
    }

    /**
     * 文档模板的本地根目录
     */
    public static String getDocTemplatePath() {
        // TEMPLATE_PATH is joined to the directory name with no separator added, so it must end
        // with one. The result is made absolute against the working directory.
        return new File(SdEnvUtil.TEMPLATE_PATH + LOCAL_DIR_NAME).getAbsolutePath();
    }

    /**
     * 在当前线程拉取，同一时间只有一次拉取
     */
    public static synchronized void syncRun() {
        pull();
    }

    /**
     * 在后台线程拉取，已有拉取在进行时不再启动
     */
    public static void run() {
        // Only one caller can switch the flag from false to true; every other caller returns at
        // once, and its pull is neither queued nor run.
        if (!isRunning.compareAndSet(false, true)) {
            return;
        }
        new Thread(() -> {
            try {
                syncRun();
            } finally {
                // The flag is cleared in finally, so a pull that failed still lets a later run
                // call start a new thread.
                isRunning.set(false);
            }
        }, "doc-template-pull").start();
    }

    private static void pull() {
        IConnPool pool = TConnPool.getDefaultPool();
        Connection conn = null;
        try {
            conn = pool.getConnection(null);
            PaasEnvParamDao paramDao = new PaasEnvParamDao(conn);
            String remotePath = paramDao.queryByCodeReturnValue("git.doctemplate.remote.path");
            if (StringUtils.isBlank(remotePath)) {
                logger.info("未配置文档模板仓库，使用本地目录 {}", getDocTemplatePath());
                return;
            }
            // A blank branch parameter falls back to master.
            String branchName = StringUtils.defaultIfBlank(paramDao.queryByCodeReturnValue("git.doctemplate.branch.name"), "master");
            String username = paramDao.queryByCodeReturnValue("git.dev.template.store.username");
            String password = paramDao.queryByCodeReturnValue("git.dev.template.store.password");
            String localPath = getDocTemplatePath();
            // 先在本地仓库拉取，失败时删除本地目录重新克隆
            JGitUtil jGitUtil = new JGitUtil(localPath, remotePath, username, password);
            try {
                jGitUtil.pull(branchName);
            } catch (Exception e) {
                jGitUtil.close();
                FileUtils.deleteQuietly(new File(localPath));
                jGitUtil = new JGitUtil(localPath, remotePath, username, password);
                jGitUtil.cloneBranch(branchName);
            } finally {
                jGitUtil.close();
            }
            logger.info("文档模板仓库更新完成 {} -> {}", remotePath, localPath);
        } catch (Exception e) {
            logger.error("文档模板仓库拉取失败 " + e.getMessage(), e);
        } finally {
            pool.releaseConnection(conn);
        }
    }
}
