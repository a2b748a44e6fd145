/*
 * Facade-side data for a component group, used by PaasCbaGroupServiceImpl as the DTO side of its
 * BaseServiceImpl pairing with PaasCbaGroupDO. It declares the same fields under the same names as
 * that entity, so both classes must change together. All fields are Strings, set and read without
 * checks.
 */
package com.lorrevo.allinapaas.admin.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 组件组信息
 */
public class PaasCbaGroupDTO extends BaseInfo {

    /**
     * Separate from the entity's serialVersionUID; both are 1, but each applies only to its own
     * class.
     */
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

    public String getCbaGroupCode() {
        return cbaGroupCode;
    }

    public void setCbaGroupCode(String cbaGroupCode) {
        this.cbaGroupCode = cbaGroupCode;
    }

    public String getCbaGroupName() {
        return cbaGroupName;
    }

    public void setCbaGroupName(String cbaGroupName) {
        this.cbaGroupName = cbaGroupName;
    }

    public String getCbaGroupAbv() {
        return cbaGroupAbv;
    }

    public void setCbaGroupAbv(String cbaGroupAbv) {
        this.cbaGroupAbv = cbaGroupAbv;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    /**
     * Time fields are text with no format check, so a caller may send any layout and this class
     * accepts it.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCbaGroupIcon() {
        return cbaGroupIcon;
    }

    public void setCbaGroupIcon(String cbaGroupIcon) {
        this.cbaGroupIcon = cbaGroupIcon;
    }

    /**
     * all only carries a value when something sets it; nothing in this class derives it from the
     * other fields.
     */
    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }
}
