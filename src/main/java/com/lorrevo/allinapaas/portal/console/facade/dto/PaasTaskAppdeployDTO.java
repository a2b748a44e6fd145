/*
 * Carries an app-deployment subtask. It takes every common task field from PaasTaskInfoDTO and
 * adds only a deployment number and a host number, both plain strings with no checks.
 */
package com.lorrevo.allinapaas.portal.console.facade.dto;

/**
 * 应用部署子任务
 */
public class PaasTaskAppdeployDTO extends PaasTaskInfoDTO {

    private static final long serialVersionUID = 1L;

    /**
     * 应用部署编号
     */
    private String appDeployId;

    /**
     * 主机编号
     */
    private String ecsId;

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
}
