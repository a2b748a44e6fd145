/*
 * Persistence entity for a tool bound to one technical system, environment and component. It holds
 * entry paths, credentials, audit fields, a menu type and several display fields.
 * PaasSubsToolServiceImpl reads and updates its rows by subsId, envId and cbaCode together,
 * converting from and to PaasSubsToolDTO. Every field is a String with a plain getter and setter.
 */
package com.lorrevo.allinapaas.admin.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 技术体系工具信息
 */
public class PaasSubsToolDO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /**
     * 工具编号
     */
    private String toolId;

    /**
     * 工具描述
     */
    private String toolDesc;

    /**
     * 工具分类
     */
    private String toolCategory;

    /**
     * 技术体系编号
     */
    private String subsId;

    /**
     * 环境编号
     */
    private String envId;

    /**
     * 模块代码
     */
    private String cbaCode;

    /**
     * 模块首页路径
     */
    private String toolUrl;

    /**
     * 工具概览页面路径
     */
    private String toolOverviewUrl;

    /**
     * 工具管理路径
     */
    private String toolManageUrl;

    /**
     * 工具控制台路径
     */
    private String toolConsoleUrl;

    /**
     * 系统令牌
     */
    private String toolToken;

    /**
     * 系统用户标识
     */
    private String toolUserId;

    /**
     * 系统密码
     */
    private String toolPwd;

    /**
     * 创建人
     */
    private String createUser;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 更新人
     */
    private String lastUpdateUser;

    /**
     * 更新时间
     */
    private String lastUpdateTime;

    /**
     * softId, softCode and softName form a group of id, code and name Strings with plain
     * accessors; no method in this class relates them to toolId or cbaCode.
     */
    private String softId;

    private String softCode;

    private String softName;

    /**
     * envName and subsName sit beside envId and subsId. They play no part in the key used by
     * queryByUniqueKey and updateByUniqueKey, and nothing here keeps them in step with the ids.
     */
    private String envName;

    private String subsName;

    /**
     * 扩展字段，用于关联查询的时候，接收所有的字段
     */
    private String all;

    /**
     * 菜单工具类型 0-主菜单 1-功能菜单 2-连接菜单  3-镜像菜单，引用OS弹出新窗口
     */
    private String menuType;

    public String getToolId() {
        return toolId;
    }

    public void setToolId(String toolId) {
        this.toolId = toolId;
    }

    public String getToolDesc() {
        return toolDesc;
    }

    public void setToolDesc(String toolDesc) {
        this.toolDesc = toolDesc;
    }

    public String getToolCategory() {
        return toolCategory;
    }

    public void setToolCategory(String toolCategory) {
        this.toolCategory = toolCategory;
    }

    /**
     * subsId, envId and cbaCode together form the key that PaasSubsToolServiceImpl matches on.
     * Changing any one of them on an object before updateByUniqueKey points the update at another
     * row.
     */
    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getEnvId() {
        return envId;
    }

    public void setEnvId(String envId) {
        this.envId = envId;
    }

    public String getCbaCode() {
        return cbaCode;
    }

    public void setCbaCode(String cbaCode) {
        this.cbaCode = cbaCode;
    }

    /**
     * The four path fields are independent Strings; none is derived from another or from cbaCode.
     */
    public String getToolUrl() {
        return toolUrl;
    }

    public void setToolUrl(String toolUrl) {
        this.toolUrl = toolUrl;
    }

    public String getToolOverviewUrl() {
        return toolOverviewUrl;
    }

    public void setToolOverviewUrl(String toolOverviewUrl) {
        this.toolOverviewUrl = toolOverviewUrl;
    }

    public String getToolManageUrl() {
        return toolManageUrl;
    }

    public void setToolManageUrl(String toolManageUrl) {
        this.toolManageUrl = toolManageUrl;
    }

    public String getToolConsoleUrl() {
        return toolConsoleUrl;
    }

    public void setToolConsoleUrl(String toolConsoleUrl) {
        this.toolConsoleUrl = toolConsoleUrl;
    }

    /**
     * toolToken, toolUserId and toolPwd are stored and returned as set, with no transformation in
     * this class.
     */
    public String getToolToken() {
        return toolToken;
    }

    public void setToolToken(String toolToken) {
        this.toolToken = toolToken;
    }

    public String getToolUserId() {
        return toolUserId;
    }

    public void setToolUserId(String toolUserId) {
        this.toolUserId = toolUserId;
    }

    public String getToolPwd() {
        return toolPwd;
    }

    public void setToolPwd(String toolPwd) {
        this.toolPwd = toolPwd;
    }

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

    /**
     * Audit fields here are named lastUpdateUser and lastUpdateTime, unlike updateUser and
     * updateTime in PaasCbaGroupDO, so shared code cannot rely on one naming across entities.
     */
    public String getLastUpdateUser() {
        return lastUpdateUser;
    }

    public void setLastUpdateUser(String lastUpdateUser) {
        this.lastUpdateUser = lastUpdateUser;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getSoftId() {
        return softId;
    }

    public void setSoftId(String softId) {
        this.softId = softId;
    }

    public String getSoftCode() {
        return softCode;
    }

    public void setSoftCode(String softCode) {
        this.softCode = softCode;
    }

    public String getSoftName() {
        return softName;
    }

    public void setSoftName(String softName) {
        this.softName = softName;
    }

    public String getEnvName() {
        return envName;
    }

    public void setEnvName(String envName) {
        this.envName = envName;
    }

    public String getSubsName() {
        return subsName;
    }

    public void setSubsName(String subsName) {
        this.subsName = subsName;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    /**
     * menuType is a String, so the codes listed on the field must be compared as text such as "0";
     * any other value, including null, is accepted.
     */
    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }
}
