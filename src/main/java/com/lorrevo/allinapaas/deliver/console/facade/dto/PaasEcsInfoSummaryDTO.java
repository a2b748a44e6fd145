/*
 * A summary row that pairs an environment with a deployment unit and carries their names and a
 * server count.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 服务器汇总传输对象
 */
public class PaasEcsInfoSummaryDTO extends BaseInfo {

    /**
     * Serialization version id for compatibility.
     */
    private static final long serialVersionUID = 1L;

    //环境编号
    private String envId;

    //环境名称
    private String envName;

    //部署单元编号
    private String paasDuId;

    //部署单元名称
    private String paasDuName;

    //服务器数
    private Integer ecsNum;

    public String getEnvId() {
        return envId;
    }

    public void setEnvId(String envId) {
        this.envId = envId;
    }

    public String getEnvName() {
        return envName;
    }

    public void setEnvName(String envName) {
        this.envName = envName;
    }

    public String getPaasDuId() {
        return paasDuId;
    }

    /**
     * IDs and names are set separately, so a row can hold a name that does not match its ID.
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

    public Integer getEcsNum() {
        return ecsNum;
    }

    /**
     * Integer allows null, which differs from a count of zero; unboxing null into an int throws
     * NullPointerException.
     */
    public void setEcsNum(Integer ecsNum) {
        this.ecsNum = ecsNum;
    }
}
