/*
 * Lists the branch names of a source repository by logging in to a GitLab server with the
 * credentials stored on the source configuration. The host is the configured git.host.url
 * environment parameter when the repository URL contains it; otherwise it is the scheme and host
 * cut from the URL itself. Only repositories of type git are queried, and any other type gives an
 * empty list.
 */
package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.FlowConfSourceRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowConfSourceDO;
import com.lorrevo.allinapaas.deliver.console.facade.FlowConfSourceService;
import com.lorrevo.allinapaas.deliver.console.facade.PaasEnvParamService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowConfSourceDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.gitlab4j.api.GitLabApi;
import org.gitlab4j.api.GitLabApiException;
import org.gitlab4j.api.ProjectApi;
import org.gitlab4j.api.RepositoryApi;
import org.gitlab4j.api.models.Branch;
import org.gitlab4j.api.models.Project;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 流水线源码配置表服务实现类
 *
 */
@Service("flowConfSourceServiceImpl")
public class FlowConfSourceServiceImpl extends BaseServiceImpl<FlowConfSourceDTO, FlowConfSourceDO, FlowConfSourceRepository> implements FlowConfSourceService {

    /**
     * Supplies the git.host.url parameter used as the default GitLab host.
     */
    @Autowired
    private PaasEnvParamService paasEnvParamService;

    public List<String> fetchRepoBranches(FlowConfSourceDTO param) {
        if(StringUtils.equals(param.getRepoType(), "git")) {
            String repoUrl = param.getRepoUrl();
            String userName = param.getUserName();
            String userPwd = param.getUserPwd();

            String gitHostUrl = paasEnvParamService.queryEnvParamByCodeReturnString("git.host.url");
            // 仓库地址不在配置的git主机下时，从仓库地址中截取主机部分
            if(repoUrl.indexOf(gitHostUrl) < 0) {
                // Searching for a slash from index 8 skips the eight characters of an https scheme
                // prefix, so the cut ends right after the host. A URL with no further slash makes
                // indexOf return -1 and substring throw.
                gitHostUrl = repoUrl.substring(0, repoUrl.indexOf("/", 8));
            }

            // try-with-resources closes the API client once the branch list is built or an
            // exception leaves the block.
            try (GitLabApi gitLabApi = GitLabApi.oauth2Login(gitHostUrl, userName, userPwd)) {
                ProjectApi prjApi = gitLabApi.getProjectApi();
                RepositoryApi repositoryApi = gitLabApi.getRepositoryApi();
                // Removing the host and .git leaves the path, e.g. /grp/sub/app. Group then
                // becomes grp/sub, the part between the first and last slash, and projectName
                // becomes app. replace drops every .git occurrence, not only the suffix.
                String projectPath = repoUrl.replace(gitHostUrl, "").replace(".git", "");
                String group = projectPath.substring(projectPath.indexOf("/")+1, projectPath.lastIndexOf("/"));
                String projectName = projectPath.substring(projectPath.lastIndexOf("/")+1);
                Project prj = prjApi.getProject(group, projectName);
                List<Branch> branchList = repositoryApi.getBranches(prj);
                return branchList.stream().map(Branch::getName).collect(Collectors.toList());
            } catch (GitLabApiException e) {
                // GitLab failures are rethrown unchecked, keeping the original exception as cause
                // and adding its message.
                throw new RuntimeException("获取仓库分支信息异常 " + e.getMessage(), e);
            }
        }else {
            // Any non-git type, including a null repoType, gets the shared immutable empty list.
            return Collections.emptyList();
        }
    }
}
