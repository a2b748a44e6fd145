/*
 * Holds one link between a deployment unit and a system number, plus creator and creation time, as
 * plain mutable Strings with no checks, so the same pair can be set on two objects or left null
 * without error.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 部署单元与系统关联持久化对象
 */
public class PaasDuSysinfoPO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //部署单元编号
    private String paasDuId;

    //系统编号
    private String subsId;

    //创建人
    private String createUser;

    //创建时间
    private String createTime;

    public String getPaasDuId() {
        return paasDuId;
    }

    public void setPaasDuId(String paasDuId) {
        this.paasDuId = paasDuId;
    }

    public String getSubsId() {
        return subsId;
    }

    /**
     * subsId is also carried under the same name by PaasEcsInfoPO and PaasEnvInfoSummaryPO.
     */
    public void setSubsId(String subsId) {
        this.subsId = subsId;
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
}
