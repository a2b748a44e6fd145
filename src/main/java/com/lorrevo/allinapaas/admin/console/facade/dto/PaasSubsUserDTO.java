/*
 * Carries one user's record within a subscription, with an optional team, alongside role, duty and
 * state codes, contact details, a block flag and message, activity counters, workload figures and
 * audit fields. All values are held as given: each getter and setter reads or writes its field
 * directly, with no validation, defaulting or copying. diffPrefix is the only method with logic;
 * it builds a readable label from the team fields when a team name is present and otherwise from
 * the subscription fields. subsId, userId and teamId are the three fields marked as index keys on
 * the BaseInfo base type.
 */
package com.lorrevo.allinapaas.admin.console.facade.dto;

import com.lorrevo.allinrdm.project.console.types.ProjectRole;
import com.lorrevo.allinrdm.project.console.types.UserDuty;
import com.lorrevo.allinrdm.project.console.types.UserState;
import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

/**
 * @desc : 研发订阅用户管理实体
 */
public class PaasSubsUserDTO extends BaseInfo {

    /**
     * Fixed serialization version for this Serializable-style DTO; changing it makes previously
     * serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Subscription identifier; diffPrefix also uses it as the project identifier when no team name
     * is set.
     */
    @BaseInfo.IndexKey
    private String subsId;

    @BaseInfo.IndexKey
    private String userId;

    @Describe(value = "用户昵称")
    private String userNick;

    /**
     * Stored as a plain String; the ProjectRole type in the annotation is not enforced here, so
     * any value can be set.
     */
    @BaseInfo.Describe(value = "项目角色", type = ProjectRole.class)
    private String userRole;

    @BaseInfo.Describe(value = "人员岗位", type = UserDuty.class)
    private String userDuty;

    @BaseInfo.Describe(value = "人员状态", type = UserState.class)
    private String userState;

    /**
     * Free-text responsibility field with no annotation, unlike the role, duty and state fields
     * above.
     */
    private String userResp;

    private String phone;

    private String email;

    /**
     * Kept as a String rather than a boolean, so callers must agree on which values mean blocked.
     */
    private String blockFlag;

    private String blockMessage;

    /**
     * The activity counters are boxed Integers, so each may be null when no figure was recorded,
     * distinct from zero.
     */
    private Integer addCodeLine;

    private Integer closeIssueCount;

    private Integer commitCount;

    private Integer createIssueCount;

    private Integer createPrCount;

    private Integer mergePrCount;

    /**
     * The audit timestamps and the date fields below are Strings, so no date format is checked or
     * normalised in this class.
     */
    private String createUser;

    private String createTime;

    private String lastModifyUser;

    private String lastModifyTime;

    private String joinDate;

    private String exitDate;

    private String userEnteredDate;

    private String userLeavingDate;

    private String userExitedDate;

    /**
     * BigDecimal keeps workload figures exact; nothing here checks that estimated, real and
     * remaining values are consistent with one another.
     */
    private BigDecimal estWorkload;

    private BigDecimal realWorkload;

    private BigDecimal remainWorkload;

    private String userName;

    private String all;

    private String projectName;

    /**
     * Optional team identifier; diffPrefix only prints it when teamName is not blank.
     */
    @BaseInfo.IndexKey
    private String teamId;

    private String teamName;

    /**
     * Builds a label of the form "name #id user", taking name and id from the team when possible
     * and from the subscription otherwise.
     */
    public String diffPrefix() {
        final String teamId = getTeamId();
        final String teamName = getTeamName();
        // Only the project branch uses subsId, printed under the #.
        final String projectId = getSubsId();
        final String projectName = getProjectName();
        // StringUtils.isNotBlank treats null, empty and whitespace-only names as absent, so a
        // teamName of "  " falls through to the project branch.
        if (StringUtils.isNotBlank(teamName)) {
            // Example: teamName "Core", teamId "T1", userName "u1" gives "Core #T1 u1"; a null
            // teamId or userName is printed as the text "null" by String.format.
            return String.format("%s #%s %s", teamName, teamId, userName);
        } else {
            // Example: teamName null, projectName "Pay", subsId "P9", userName "u1" gives "Pay #P9
            // u1"; the team id is ignored here even if set.
            return String.format("%s #%s %s", projectName, projectId, userName);
        }
    }

    /**
     * Only the team name decides whether diffPrefix shows team data, so setting a team id alone
     * does not change its output.
     */
    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserResp(String userResp) {
        this.userResp = userResp;
    }

    public String getUserResp() {
        return userResp;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setBlockFlag(String blockFlag) {
        this.blockFlag = blockFlag;
    }

    public String getBlockFlag() {
        return blockFlag;
    }

    public void setBlockMessage(String blockMessage) {
        this.blockMessage = blockMessage;
    }

    public String getBlockMessage() {
        return blockMessage;
    }

    public void setAddCodeLine(Integer addCodeLine) {
        this.addCodeLine = addCodeLine;
    }

    public Integer getAddCodeLine() {
        return addCodeLine;
    }

    public void setCloseIssueCount(Integer closeIssueCount) {
        this.closeIssueCount = closeIssueCount;
    }

    public Integer getCloseIssueCount() {
        return closeIssueCount;
    }

    public void setCommitCount(Integer commitCount) {
        this.commitCount = commitCount;
    }

    public Integer getCommitCount() {
        return commitCount;
    }

    public void setCreateIssueCount(Integer createIssueCount) {
        this.createIssueCount = createIssueCount;
    }

    public Integer getCreateIssueCount() {
        return createIssueCount;
    }

    public void setCreatePrCount(Integer createPrCount) {
        this.createPrCount = createPrCount;
    }

    public Integer getCreatePrCount() {
        return createPrCount;
    }

    public void setMergePrCount(Integer mergePrCount) {
        this.mergePrCount = mergePrCount;
    }

    public Integer getMergePrCount() {
        return mergePrCount;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setLastModifyUser(String lastModifyUser) {
        this.lastModifyUser = lastModifyUser;
    }

    public String getLastModifyUser() {
        return lastModifyUser;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * userName is read straight from the field in diffPrefix, so it appears in both label forms.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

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

    public BigDecimal getRemainWorkload() {
        return remainWorkload;
    }

    public void setRemainWorkload(BigDecimal remainWorkload) {
        this.remainWorkload = remainWorkload;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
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

    /**
     * Setting a non-blank team name switches diffPrefix from the subscription label to the team
     * label.
     */
    public void setTeamName(String teamName) {
        this.teamName = teamName;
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

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }
}
