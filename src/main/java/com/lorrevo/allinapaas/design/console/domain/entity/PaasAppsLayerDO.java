/*
 * Data holder for one configurable layer of a system: a subsId, a layer code, a name, an order,
 * and audit fields. PaasAppsLayerServiceImpl.appLayerInit builds these from AppAdminType
 * constants.
 */
package com.lorrevo.allinapaas.design.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 应用可配置层次表
 */
public class PaasAppsLayerDO extends BaseInfo {

    /**
     * Fixed at 1L for Java serialization.
     */
    private static final long serialVersionUID = 1L;

    private String subsId;
    /**
     * appLayerInit fills this from AppAdminType.getCode() and layerName from getName().
     */
    private String layerCode;
    private String layerName;
    /**
     * appLayerInit sets this to ordinal() + 1, so seeded layers run 1, 2, 3 in enum declaration
     * order.
     */
    private Integer layerOrder;
    /**
     * At creation, appLayerInit gives create and last-update the same login user and one shared
     * timestamp.
     */
    private String createUser;
    private String createTime;
    private String lastUpdateUser;
    private String lastUpdateTime;

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getLayerCode() {
        return layerCode;
    }

    public void setLayerCode(String layerCode) {
        this.layerCode = layerCode;
    }

    public String getLayerName() {
        return layerName;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    public Integer getLayerOrder() {
        return layerOrder;
    }

    public void setLayerOrder(Integer layerOrder) {
        this.layerOrder = layerOrder;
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
}
