/*
 * Plain data holder for one component-group row. Each field has a getter and setter that read or
 * write it directly with no validation or conversion, so null or empty strings are stored and
 * returned exactly as given.
 */
package com.lorrevo.allinapaas.admin.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * <p>
 * 组件组信息表
 * </p>
 *
 */
public class PaasCbaGroupPO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /**
     * 组编码包
     */
    private String cbaGroupCode;

    /**
     * 组件组名
     */
    private String cbaGroupName;

    /**
     * 组 简述
     */
    private String cbaGroupAbv;

    /**
     * 登记人
     */
    private String createUser;

    /**
     * 登记时间
     */
    private String createTime;

    /**
     * 更新人
     */
    private String updateUser;

    /**
     * 更新时间
     */
    private String updateTime;

    /**
     * 组件组图标
     */
    private String cbaGroupIcon;

    /**
     * 扩展字段，用于关联查询的时候，接收所有的字段
     */
    private String all;


    public void setCbaGroupCode(String cbaGroupCode) {
        this.cbaGroupCode = cbaGroupCode;
    }

    public String getCbaGroupCode() {
        return cbaGroupCode;
    }


    public void setCbaGroupName(String cbaGroupName) {
        this.cbaGroupName = cbaGroupName;
    }

    public String getCbaGroupName() {
        return cbaGroupName;
    }


    public void setCbaGroupAbv(String cbaGroupAbv) {
        this.cbaGroupAbv = cbaGroupAbv;
    }

    public String getCbaGroupAbv() {
        return cbaGroupAbv;
    }


    /**
     * Creator and updater are separate fields, so an update must set updateUser and updateTime
     * itself; setCreateUser leaves the update pair untouched.
     */
    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateUser() {
        return createUser;
    }


    /**
     * Times are kept as String, so their format is whatever the caller or query supplies; nothing
     * here parses or orders them.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }


    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public String getUpdateUser() {
        return updateUser;
    }


    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }

    public String getCbaGroupIcon() {
        return cbaGroupIcon;
    }

    /**
     * Setting the icon overwrites any earlier value outright, with no merge or default.
     */
    public void setCbaGroupIcon(String cbaGroupIcon) {
        this.cbaGroupIcon = cbaGroupIcon;
    }
}
