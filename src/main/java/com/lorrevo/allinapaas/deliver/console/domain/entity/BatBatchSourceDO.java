/*
 * Holds one code-repository source for a pipeline as mutable fields: repository type, URL, branch,
 * login name and password, and local path, all tied to one batchId. Each field has a getter that
 * returns it and a setter that stores it, with no logic between them.
 */
package com.lorrevo.allinapaas.deliver.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 流水线代码源（旧版）领域对象
 */
public class BatBatchSourceDO extends BaseInfo {

    /**
     * Java serialization checks this number against stored or sent forms; keeping it at 1 lets
     * forms written before a compatible field addition still load.
     */
    private static final long serialVersionUID = 1L;

    //流水线编号
    private String batchId;

    //仓库类型
    private String repoType;

    //仓库地址
    private String repoUrl;

    //分支名称
    private String branchName;

    //用户名
    private String userName;

    //密码
    private String userPwd;

    //本地仓库路径
    private String repoLocalPath;

    public String getBatchId() {
        return batchId;
    }

    /**
     * Stores the reference exactly as passed; null and empty values are accepted, so callers must
     * check batchId themselves.
     */
    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getRepoType() {
        return repoType;
    }

    public void setRepoType(String repoType) {
        this.repoType = repoType;
    }

    public String getRepoUrl() {
        return repoUrl;
    }

    public void setRepoUrl(String repoUrl) {
        this.repoUrl = repoUrl;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getRepoLocalPath() {
        return repoLocalPath;
    }

    /**
     * Nothing here checks that the path exists or is absolute; the string is kept as given.
     */
    public void setRepoLocalPath(String repoLocalPath) {
        this.repoLocalPath = repoLocalPath;
    }
}
