/*
 * Persistence entity for one member of a technical system. It covers identity and team, role and
 * status, contact details, a block flag with message, contribution counters, join and employment
 * dates, workload figures and several display names. All values are plain fields with getters and
 * setters and no checks. PaasSubsUserServiceImpl.updateSubsId moves these rows between systems by
 * subsId.
 */
package com.lorrevo.allinapaas.admin.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.math.BigDecimal;

/**
 * 技术体系成员
 */
public class PaasSubsUserDO extends BaseInfo {

    /**
     * Fixed at 1, so Java serialization keeps the same ID when fields are added or removed.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 子项目id
     */
    private String subsId;

    /**
     * 小组ID
     */
    private String teamId;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 用户名字
     */
    private String userNick;

    /**
     * 用户角色
     */
    private String userRole;

    /**
     * 用户职责
     */
    private String userDuty;

    /**
     * 用户状态
     */
    private String userState;

    /**
     * 用户职位
     */
    private String userResp;

    /**
     * 手机
     */
    private String phone;

    /**
     * 邮箱
     */
    private String email;

    /**
     * 是否被拉黑
     */
    private String blockFlag;

    /**
     * 拉黑信息
     */
    private String blockMessage;

    /**
     * 新增代码行数
     */
    private Integer addCodeLine;

    /**
     * 关闭问题数
     */
    private Integer closeIssueCount;

    /**
     * 提交次数
     */
    private Integer commitCount;

    /**
     * 创建问题数
     */
    private Integer createIssueCount;

    /**
     * 创建PR数
     */
    private Integer createPrCount;

    /**
     * 合并PR数
     */
    private Integer mergePrCount;

    /**
     * 创建用户
     */
    private String createUser;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 最后修改用户
     */
    private String lastModifyUser;

    /**
     * 最后修改时间
     */
    private String lastModifyTime;

    /**
     * 入组时间
     */
    private String joinDate;

    /**
     * 下次组时间
     */
    private String exitDate;

    /**
     * 用户入职时间
     */
    private String userEnteredDate;

    /**
     * 用户离职时间
     */
    private String userLeavingDate;

    /**
     * 用户离职时间
     */
    private String userExitedDate;

    /**
     * 预估工作量
     */
    private BigDecimal estWorkload;

    /**
     * 实际工作量
     */
    private BigDecimal realWorkload;

    /**
     * 剩余工作量
     */
    private BigDecimal remainWorkload;

    /**
     * 用户id加用户角色
     */
    private String all;

    /**
     * 用户名称
     */
    private String userName;

    /**
     * 项目名称
     */
    private String projectName;

    /**
     * 团队名称
     */
    private String teamName;

    /**
     * subsId is the value PaasSubsUserServiceImpl.updateSubsId rewrites in bulk; changing it on
     * one object affects only that object.
     */
    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    /**
     * teamId and teamName are stored separately; setting one does not fill in or clear the other.
     */
    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    /**
     * userRole and userDuty are free-form Strings; this class does not restrict them to any fixed
     * set.
     */
    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getUserDuty() {
        return userDuty;
    }

    public void setUserDuty(String userDuty) {
        this.userDuty = userDuty;
    }

    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    public String getUserResp() {
        return userResp;
    }

    public void setUserResp(String userResp) {
        this.userResp = userResp;
    }

    /**
     * phone and email are taken as given, with no format check.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * blockFlag is a String rather than a boolean, so a check must compare text. blockMessage is
     * kept independently and is not cleared when the flag changes.
     */
    public String getBlockFlag() {
        return blockFlag;
    }

    public void setBlockFlag(String blockFlag) {
        this.blockFlag = blockFlag;
    }

    public String getBlockMessage() {
        return blockMessage;
    }

    public void setBlockMessage(String blockMessage) {
        this.blockMessage = blockMessage;
    }

    /**
     * The six contribution counters are Integer, so each may be null when not loaded. Adding them
     * needs a null check, because unboxing null throws NullPointerException, and no non-negative
     * rule is enforced.
     */
    public Integer getAddCodeLine() {
        return addCodeLine;
    }

    public void setAddCodeLine(Integer addCodeLine) {
        this.addCodeLine = addCodeLine;
    }

    public Integer getCloseIssueCount() {
        return closeIssueCount;
    }

    public void setCloseIssueCount(Integer closeIssueCount) {
        this.closeIssueCount = closeIssueCount;
    }

    public Integer getCommitCount() {
        return commitCount;
    }

    public void setCommitCount(Integer commitCount) {
        this.commitCount = commitCount;
    }

    public Integer getCreateIssueCount() {
        return createIssueCount;
    }

    public void setCreateIssueCount(Integer createIssueCount) {
        this.createIssueCount = createIssueCount;
    }

    public Integer getCreatePrCount() {
        return createPrCount;
    }

    public void setCreatePrCount(Integer createPrCount) {
        this.createPrCount = createPrCount;
    }

    public Integer getMergePrCount() {
        return mergePrCount;
    }

    public void setMergePrCount(Integer mergePrCount) {
        this.mergePrCount = mergePrCount;
    }

    /**
     * Audit fields use lastModifyUser and lastModifyTime here, not the update naming of other
     * entities in this package.
     */
    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastModifyUser() {
        return lastModifyUser;
    }

    public void setLastModifyUser(String lastModifyUser) {
        this.lastModifyUser = lastModifyUser;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    /**
     * All dates in this class are Strings with no format check. A range test such as joinDate
     * before exitDate only works by text comparison if both use the same fixed-width layout.
     */
    public String getJoinDate() {
        return joinDate;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }

    public String getExitDate() {
        return exitDate;
    }

    public void setExitDate(String exitDate) {
        this.exitDate = exitDate;
    }

    public String getUserEnteredDate() {
        return userEnteredDate;
    }

    public void setUserEnteredDate(String userEnteredDate) {
        this.userEnteredDate = userEnteredDate;
    }

    public String getUserLeavingDate() {
        return userLeavingDate;
    }

    public void setUserLeavingDate(String userLeavingDate) {
        this.userLeavingDate = userLeavingDate;
    }

    public String getUserExitedDate() {
        return userExitedDate;
    }

    public void setUserExitedDate(String userExitedDate) {
        this.userExitedDate = userExitedDate;
    }

    /**
     * Workloads are BigDecimal to keep exact decimals. Compare them with compareTo, since equals
     * also compares scale and treats 2.0 and 2.00 as different.
     */
    public BigDecimal getEstWorkload() {
        return estWorkload;
    }

    public void setEstWorkload(BigDecimal estWorkload) {
        this.estWorkload = estWorkload;
    }

    public BigDecimal getRealWorkload() {
        return realWorkload;
    }

    public void setRealWorkload(BigDecimal realWorkload) {
        this.realWorkload = realWorkload;
    }

    /**
     * remainWorkload is set on its own and not derived from the other two: with estWorkload 10 and
     * realWorkload 4, it stays whatever was set unless the caller stores 6.
     */
    public BigDecimal getRemainWorkload() {
        return remainWorkload;
    }

    public void setRemainWorkload(BigDecimal remainWorkload) {
        this.remainWorkload = remainWorkload;
    }

    /**
     * all is a plain String and is not rebuilt from userId and userRole; calling setUserRole
     * afterwards leaves it unchanged.
     */
    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    /**
     * userName and userNick are separate fields; neither setter copies into the other.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }
}
