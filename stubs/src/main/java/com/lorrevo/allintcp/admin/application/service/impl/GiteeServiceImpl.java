/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: its calls of the
 * Gitee open API, answered from a local folder (setting standin.gitee.repo-root). An organisation
 * or a user is a folder there, a repository a bare git repository <owner>/<name>.git inside it;
 * the url answered is the repository's file:// address, so that jobs can clone and push to it
 * (git.host.url = file://<repo-root>). The access token is not checked; the user repositories
 * belong to the account of setting standin.gitee.user.
 */
package com.lorrevo.allintcp.admin.application.service.impl;

import com.lorrevo.allintcp.admin.facade.GiteeService;
import com.lorrevo.allintcp.admin.facade.dto.GiteeRequestVO;
import com.lorrevo.allintcp.admin.facade.dto.GiteeResponseVO;

import java.io.File;
import java.util.Collections;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jgit.api.Git;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class GiteeServiceImpl implements GiteeService {

    private static final Logger logger = LoggerFactory.getLogger(GiteeServiceImpl.class);

    @Value("${standin.gitee.repo-root}")
    private String repoRoot;

    @Value("${standin.gitee.user}")
    private String user;

    @Override
    public GiteeResponseVO queryOrg(String org, GiteeRequestVO param) {
        File dir = ownerDir(org);
        return dir != null && dir.isDirectory() ? found(dir) : failed("Not Found", null);
    }

    @Override
    public synchronized GiteeResponseVO createOrg(GiteeRequestVO param) {
        File dir = ownerDir(param.getOrg());
        if (dir == null) {
            return failed("Validation Failed", "组织路径不能为空");
        }
        if (dir.exists()) {
            return failed("Validation Failed", "组织路径已存在");
        }
        dir.mkdirs();
        logger.info("gitee 组织 {} 已创建", param.getOrg());
        return found(dir);
    }

    @Override
    public GiteeResponseVO createOrgRepo(String ownerType, String owner, GiteeRequestVO param) {
        if (!StringUtils.equalsAny(ownerType, "orgs", "enterprises")) {
            return failed("Not Found", null);
        }
        return createRepo(owner, param);
    }

    @Override
    public GiteeResponseVO createUserRepos(GiteeRequestVO param) {
        ownerDir(user).mkdirs();
        return createRepo(user, param);
    }

    @Override
    public GiteeResponseVO queryUserRepo(String owner, String repo, GiteeRequestVO param) {
        File dir = repoDir(owner, repo);
        return dir != null && dir.isDirectory() ? found(dir) : failed("Not Found Project", null);
    }

    /**
     * Only name is read from the request: description, has_issues, has_wiki and can_comment are
     * never used, so the bare repository gets none of the settings the Gitee API applies when it
     * creates a repository.
     */
    private synchronized GiteeResponseVO createRepo(String owner, GiteeRequestVO param) {
        File ownerDir = ownerDir(owner);
        if (ownerDir == null || !ownerDir.isDirectory()) {
            return failed("Not Found", null);
        }
        File dir = repoDir(owner, param.getName());
        if (dir == null) {
            return failed("Validation Failed", "仓库名称不能为空");
        }
        if (dir.exists()) {
            return failed("Validation Failed", "已存在同地址仓库");
        }
        try {
            Git.init().setBare(true).setInitialBranch("master").setDirectory(dir).call().close();
        } catch (Exception e) {
            logger.error("gitee 仓库创建失败 " + e.getMessage(), e);
            return failed("Internal Server Error", e.getMessage());
        }
        logger.info("gitee 仓库 {}/{} 已创建", owner, param.getName());
        return found(dir);
    }

    private File ownerDir(String owner) {
        return isName(owner) ? new File(repoRoot, owner) : null;
    }

    private File repoDir(String owner, String repo) {
        return isName(owner) && isName(repo) ? new File(new File(repoRoot, owner), repo + ".git") : null;
    }

    /** 组织、用户、仓库名只能是一段路径 */
    private boolean isName(String name) {
        return StringUtils.isNotBlank(name) && !StringUtils.containsAny(name, '/', '\\') && !StringUtils.equalsAny(name, ".", "..");
    }

    private GiteeResponseVO found(File dir) {
        GiteeResponseVO response = new GiteeResponseVO();
        response.setUrl("file://" + dir.getAbsolutePath());
        response.setMessage("OK");
        return response;
    }

    private GiteeResponseVO failed(String message, String error) {
        GiteeResponseVO response = new GiteeResponseVO();
        response.setMessage(message);
        if (error != null) {
            GiteeResponseVO.Error err = new GiteeResponseVO.Error();
            err.setBase(Collections.singletonList(error));
            response.setError(err);
        }
        return response;
    }
}
