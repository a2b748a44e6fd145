/*
 * Wraps JGit for one local directory and one remote. The instance methods pull, clone, stage,
 * commit and push through a Git handle that is opened on first use and cached until close();
 * shallowClone is a separate static helper. pull needs an existing repository. addAll, commit and
 * push create one, with origin set to remotePath, when the directory has none. Credentials are
 * sent only when a username is set. The usual publish order is addAll, commit, push, with close()
 * called at the end to release the handle.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.git;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.function.Consumer;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.PullResult;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.lib.PersonIdent;
import org.eclipse.jgit.transport.PushResult;
import org.eclipse.jgit.transport.RemoteRefUpdate;
import org.eclipse.jgit.transport.URIish;
import org.eclipse.jgit.transport.UsernamePasswordCredentialsProvider;

/**
 * 本地仓库 localPath 与远程仓库 remotePath 之间的 git 操作（JGit）
 */
public class JGitUtil {

    private final String localPath;

    private final String remotePath;

    private final String username;

    private final String password;

    /**
     * Cached repository handle that every instance method uses; it is null until first use and
     * again after close().
     */
    private Git git;

    public JGitUtil(String localPath, String remotePath, String username, String password) {
        this.localPath = localPath;
        this.remotePath = remotePath;
        this.username = username;
        this.password = password;
    }

    /**
     * 克隆远程仓库的 branchName 分支到本地目录
     */
    public void cloneBranch(String branchName) throws GitAPIException {
        // Any cached handle is closed first, and the cloned repository then becomes the cached
        // handle, so later calls reuse it.
        close();
        git = Git.cloneRepository()
                .setURI(remotePath)
                .setDirectory(new File(localPath))
                .setBranch(branchName)
                .setCredentialsProvider(credentials(username, password))
                .call();
    }

    /**
     * 从远程仓库拉取 branchName 分支到本地仓库；本地不是仓库或拉取失败时抛出异常
     */
    public void pull(String branchName) throws GitAPIException, IOException {
        // open() throws when localPath is not a repository. DocTemplateRepoPullQueueExecutor
        // relies on that exception to fall back to a fresh clone.
        PullResult result = open().pull()
                .setRemote("origin")
                .setRemoteBranchName(branchName)
                .setCredentialsProvider(credentials(username, password))
                .call();
        // An unsuccessful result, such as a failed merge, is turned into an exception that carries
        // the result text.
        if (!result.isSuccessful()) {
            throw new IllegalStateException("git pull " + remotePath + " " + branchName + " 失败: " + result);
        }
    }

    /**
     * 把工作目录的全部改动（含删除）加入暂存区；本地目录还不是仓库时先初始化并以 remotePath 为 origin
     */
    public void addAll() throws GitAPIException, IOException {
        Git g = openOrInit();
        // The first add stages new and changed files. The second add, with update set, also stages
        // deletions of tracked files, which a plain add leaves out.
        g.add().addFilepattern(".").call();
        g.add().setUpdate(true).addFilepattern(".").call();
    }

    /**
     * 以构造时的用户名提交
     */
    public void commit(String message) throws GitAPIException, IOException {
        // The username serves as both author name and e-mail; with no username, both become
        // allinapaas.
        String name = StringUtils.defaultIfBlank(username, "allinapaas");
        commit(name, name, message);
    }

    public void commit(String name, String email, String message) throws GitAPIException, IOException {
        // A null e-mail is stored as an empty string.
        PersonIdent ident = new PersonIdent(StringUtils.defaultIfBlank(name, "allinapaas"), StringUtils.defaultString(email));
        openOrInit().commit().setAuthor(ident).setCommitter(ident).setMessage(message).call();
    }

    /**
     * 推送当前分支到 origin
     */
    public void push() throws GitAPIException, IOException {
        push(remotePath, false);
    }

    /**
     * 推送当前分支到 remoteUrl，force 时强制推送；有引用未更新时抛出异常
     */
    public void push(String remoteUrl, boolean force) throws GitAPIException, IOException {
        Git g = openOrInit();
        // Only the checked-out branch is pushed, under the same name on the remote.
        String branch = g.getRepository().getBranch();
        Iterable<PushResult> results = g.push()
                .setRemote(remoteUrl)
                .add(branch)
                .setForce(force)
                .setCredentialsProvider(credentials(username, password))
                .call();
        for (PushResult result : results) {
            for (RemoteRefUpdate update : result.getRemoteUpdates()) {
                // OK and UP_TO_DATE are the only statuses accepted. Any other status, for example
                // a rejected non-fast-forward update, throws with that status and the server's
                // message.
                if (update.getStatus() != RemoteRefUpdate.Status.OK && update.getStatus() != RemoteRefUpdate.Status.UP_TO_DATE) {
                    throw new IllegalStateException("git push " + remoteUrl + " " + update.getRemoteName() + " 失败: "
                            + update.getStatus() + " " + StringUtils.defaultString(update.getMessage()));
                }
            }
        }
    }

    public void close() {
        // Once the handle has been cleared, further calls do nothing.
        if (git != null) {
            git.close();
            git = null;
        }
    }

    /**
     * 浅克隆（只取最新一次提交）branchName 分支到 localPath，本地已有的目录先删除；过程写入 log
     */
    public static void shallowClone(String localPath, String remotePath, String username, String password,
                                    String branchName, Consumer<String> log) {
        File localDir = new File(localPath);
        try {
            // Any existing directory is removed first, so the clone always starts from an empty
            // target.
            if (localDir.exists()) {
                log.accept("删除本地目录 " + localDir.getAbsolutePath());
                FileUtils.deleteDirectory(localDir);
            }
            log.accept(String.format("浅克隆 %s 分支 %s 到 %s", remotePath, branchName, localDir.getAbsolutePath()));
            // try-with-resources closes the returned handle straight away; only the files on disk
            // remain.
            try (Git ignored = Git.cloneRepository()
                    .setURI(remotePath)
                    .setDirectory(localDir)
                    .setBranch(branchName)
                    .setDepth(1)
                    .setCredentialsProvider(credentials(username, password))
                    .call()) {
                log.accept("浅克隆完成 " + remotePath);
            }
        } catch (GitAPIException | IOException e) {
            // Failures are reported only through log, so the caller gets no exception or return
            // value to detect them.
            log.accept("浅克隆失败 " + remotePath + " " + e.getMessage());
        }
    }

    private Git open() throws IOException {
        if (git == null) {
            git = Git.open(new File(localPath));
        }
        return git;
    }

    private Git openOrInit() throws GitAPIException, IOException {
        if (git == null) {
            File dir = new File(localPath);
            // The presence of a .git entry decides whether the directory is opened or initialised.
            if (new File(dir, ".git").exists()) {
                git = Git.open(dir);
            } else {
                git = Git.init().setDirectory(dir).call();
                // With a blank remotePath, the new repository is created without an origin.
                if (StringUtils.isNotBlank(remotePath)) {
                    try {
                        git.remoteAdd().setName("origin").setUri(new URIish(remotePath)).call();
                    } catch (URISyntaxException e) {
                        throw new IllegalArgumentException("git 远程地址不合法: " + remotePath, e);
                    }
                }
            }
        }
        return git;
    }

    private static UsernamePasswordCredentialsProvider credentials(String username, String password) {
        // Returning null means the operation runs with no credentials provider.
        if (StringUtils.isBlank(username)) {
            return null;
        }
        // A null password is sent as an empty string.
        return new UsernamePasswordCredentialsProvider(username, StringUtils.defaultString(password));
    }
}
