/*
 * Data holder for one tool entry of a technical system in an environment, holding its endpoints,
 * access credentials, audit fields, menu type and some joined display values. Every accessor reads
 * or writes its field directly with no validation, so nulls and empty strings pass through. The
 * mapper's unique-key lookup and update both take an instance of this class and read the
 * properties they need by name.
 */
package com.lorrevo.allinapaas.admin.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * <p>
 * 技术体系工具信息表
 * </p>
 *
 */
public class PaasSubsToolPO extends BaseInfo {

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
     * Like the other fields these five are plain Strings, each set on its own, so softName and
     * subsName are not derived here from softId or subsId.
     */
    private String softId;
    private String softCode;
    private String softName;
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

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getSubsId() {
        return subsId;
    }


    public void setEnvId(String envId) {
        this.envId = envId;
    }

    public String getEnvId() {
        return envId;
    }


    /**
     * cbaCode names the tool's module as text, and no check links it to an existing module.
     */
    public void setCbaCode(String cbaCode) {
        this.cbaCode = cbaCode;
    }

    public String getCbaCode() {
        return cbaCode;
    }


    /**
     * The URL fields are kept separately: setting one leaves the others unchanged, and none is
     * checked for format.
     */
    public void setToolUrl(String toolUrl) {
        this.toolUrl = toolUrl;
    }

    public String getToolUrl() {
        return toolUrl;
    }


    /**
     * The token is stored as given, and setting it does not clear toolUserId or toolPwd, so all
     * three can be present at once.
     */
    public void setToolToken(String toolToken) {
        this.toolToken = toolToken;
    }

    public String getToolToken() {
        return toolToken;
    }


    public void setToolUserId(String toolUserId) {
        this.toolUserId = toolUserId;
    }

    public String getToolUserId() {
        return toolUserId;
    }


    /**
     * The password is held and returned as the exact String given, with no hashing or masking in
     * this class.
     */
    public void setToolPwd(String toolPwd) {
        this.toolPwd = toolPwd;
    }

    public String getToolPwd() {
        return toolPwd;
    }


    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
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


    public String getToolId() {
        return toolId;
    }

    /**
     * toolId has no generator here, so it stays null until a caller or a query sets it.
     */
    public void setToolId(String toolId) {
        this.toolId = toolId;
    }

    public String getToolCategory() {
        return toolCategory;
    }

    /**
     * toolCategory is set freely, and nothing ties it to menuType.
     */
    public void setToolCategory(String toolCategory) {
        this.toolCategory = toolCategory;
    }

    public String getToolDesc() {
        return toolDesc;
    }

    public void setToolDesc(String toolDesc) {
        this.toolDesc = toolDesc;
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

    /**
     * Creation and last-update times are Strings, so whoever fills them sets their format; nothing
     * here compares or parses them.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastUpdateUser() {
        return lastUpdateUser;
    }

    /**
     * Keeping the last-update pair current is the caller's job, because no setter here touches it
     * automatically.
     */
    public void setLastUpdateUser(String lastUpdateUser) {
        this.lastUpdateUser = lastUpdateUser;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getMenuType() {
        return menuType;
    }

    /**
     * menuType is text, so a caller must compare it with string codes such as "0", not the int 0,
     * and the setter accepts any other value too.
     */
    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public String getSoftId() {
        return softId;
    }

    public void setSoftId(String softId) {
        this.softId = softId;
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

    public String getSoftCode() {
        return softCode;
    }

    public void setSoftCode(String softCode) {
        this.softCode = softCode;
    }
}
