/*
 * Persistence form of an app-operations subtask: common task columns from PaasTaskInfoPO plus
 * deployment number, host number and operation type. Its fields match the facade DTO one for one,
 * so a field added to one side must also be added to the other.
 */
package com.lorrevo.allinapaas.portal.console.infra.persistence.po;

/**
 * 应用运维子任务
 */
public class PaasTaskAppopsPO extends PaasTaskInfoPO {

    private static final long serialVersionUID = 1L;

    /**
     * 应用部署编号
     */
    private String appDeployId;

    /**
     * 主机编号
     */
    private String ecsId;

    /**
     * 运维类型
     */
    private String opsType;

    public String getAppDeployId() {
        return appDeployId;
    }

    public void setAppDeployId(String appDeployId) {
        this.appDeployId = appDeployId;
    }

    public String getEcsId() {
        return ecsId;
    }

    public void setEcsId(String ecsId) {
        this.ecsId = ecsId;
    }

    public String getOpsType() {
        return opsType;
    }

    public void setOpsType(String opsType) {
        this.opsType = opsType;
    }
}
