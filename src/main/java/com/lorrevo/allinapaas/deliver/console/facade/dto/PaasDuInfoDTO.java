/*
 * Holds one deployment unit's ID, name, type, description and creation audit as Strings with plain
 * accessors.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 部署单元传输对象
 */
public class PaasDuInfoDTO extends BaseInfo {

    /**
     * Serialization version id; altering it breaks reading of previously serialized instances.
     */
    private static final long serialVersionUID = 1L;

    //部署单元编号
    private String paasDuId;

    //部署单元名称
    private String paasDuName;

    //部署单元类型
    private String paasDuType;

    //部署单元描述
    private String paasDuDesc;

    //创建人
    private String createUser;

    //创建时间
    private String createTime;

    public String getPaasDuId() {
        return paasDuId;
    }

    /**
     * The ID stays settable after construction, so an instance can be re-pointed at another unit;
     * nothing freezes it.
     */
    public void setPaasDuId(String paasDuId) {
        this.paasDuId = paasDuId;
    }

    public String getPaasDuName() {
        return paasDuName;
    }

    public void setPaasDuName(String paasDuName) {
        this.paasDuName = paasDuName;
    }

    public String getPaasDuType() {
        return paasDuType;
    }

    /**
     * Type is free text; no enum or set of allowed values is enforced here.
     */
    public void setPaasDuType(String paasDuType) {
        this.paasDuType = paasDuType;
    }

    public String getPaasDuDesc() {
        return paasDuDesc;
    }

    /**
     * Description may be null or empty; nothing checks it.
     */
    public void setPaasDuDesc(String paasDuDesc) {
        this.paasDuDesc = paasDuDesc;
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
     * Stored as an unparsed String.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
