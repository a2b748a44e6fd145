/*
 * Holds one environment's summary for a system: environment id, name, order and enabled flag, the
 * system id, and counts of servers and deployed applications.
 */
package com.lorrevo.allinapaas.deliver.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 环境汇总领域对象
 */
public class PaasEnvInfoSummaryDO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //环境编号
    private String envId;

    //环境名称
    private String envName;

    //环境顺序
    private Integer envOrder;

    //是否启用
    private String envState;

    //系统编号
    private String subsId;

    //服务器数
    private Integer ecsNum;

    //部署的应用数
    private Integer appNum;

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

    public Integer getEnvOrder() {
        return envOrder;
    }

    public void setEnvOrder(Integer envOrder) {
        this.envOrder = envOrder;
    }

    public String getEnvState() {
        return envState;
    }

    public void setEnvState(String envState) {
        this.envState = envState;
    }

    public String getSubsId() {
        return subsId;
    }

    /**
     * The system id is stored beside the environment fields; nothing here ties the counts to it
     * beyond both being set on the same object.
     */
    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public Integer getEcsNum() {
        return ecsNum;
    }

    /**
     * Both counts are boxed Integers, so null (not set) is distinct from zero; adding them or
     * unboxing without a null check throws a NullPointerException.
     */
    public void setEcsNum(Integer ecsNum) {
        this.ecsNum = ecsNum;
    }

    public Integer getAppNum() {
        return appNum;
    }

    public void setAppNum(Integer appNum) {
        this.appNum = appNum;
    }
}
