/*
 * Carries one dict_item_info row as six String properties with getters and setters and no logic of
 * its own.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * dict_item_info 表记录
 */
public class DictItemInfo extends BaseInfo {

    /**
     * Fixed serialization version; changing it makes older serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String itemId;
    /**
     * subsId and appId carry the same property names used by DictOptionInfo, FlowConfMaster and
     * FlowInstMaster.
     */
    private String subsId;
    private String itemName;
    private String appId;
    /**
     * A free String; this class enforces no set of allowed levels.
     */
    private String accessLevel;
    /**
     * Stored as given; nothing here checks it against itemName or any other field.
     */
    private String extName;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAccessLevel() {
        return accessLevel;
    }

    public void setAccessLevel(String accessLevel) {
        this.accessLevel = accessLevel;
    }

    public String getExtName() {
        return extName;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }
}
