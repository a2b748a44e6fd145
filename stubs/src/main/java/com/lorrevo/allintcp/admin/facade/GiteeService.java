/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: its calls of the
 * Gitee open API. Served in-process by GiteeServiceImpl, which keeps organisations and bare git
 * repositories in a local folder (setting standin.gitee.repo-root) so that jobs can push to them.
 */
package com.lorrevo.allintcp.admin.facade;

import com.lorrevo.allintcp.admin.facade.dto.GiteeRequestVO;
import com.lorrevo.allintcp.admin.facade.dto.GiteeResponseVO;

/**
 * Gitee 开放接口
 */
public interface GiteeService {

    /** 查询组织：不存在时 url 为空 */
    GiteeResponseVO queryOrg(String org, GiteeRequestVO param);

    /** 创建组织（param.org 为路径，param.name 为名称） */
    GiteeResponseVO createOrg(GiteeRequestVO param);

    /** 在组织或企业下创建仓库：ownerType 为 orgs / enterprises */
    GiteeResponseVO createOrgRepo(String ownerType, String owner, GiteeRequestVO param);

    /** 在令牌所属用户下创建仓库 */
    GiteeResponseVO createUserRepos(GiteeRequestVO param);

    /** 查询用户的仓库：不存在时 message 为 Not Found Project */
    GiteeResponseVO queryUserRepo(String owner, String repo, GiteeRequestVO param);
}
