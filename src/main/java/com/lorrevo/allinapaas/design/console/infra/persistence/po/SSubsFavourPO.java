/*
 * Records a system id and user id pair with a creation time held as text; nothing here enforces
 * that the pair is unique, and setters accept any value, null included.
 */
package com.lorrevo.allinapaas.design.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 系统收藏表
 */
public class SSubsFavourPO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String subsId;
    private String userId;
    private String createTime;

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
