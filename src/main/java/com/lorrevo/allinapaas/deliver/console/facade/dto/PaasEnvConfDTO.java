/*
 * Pairs an environment ID with an environment mode String, with plain accessors and no checks.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 环境模式配置传输对象
 */
public class PaasEnvConfDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //环境模式
    private String envMode;

    //环境编号
    private String envId;

    public String getEnvMode() {
        return envMode;
    }

    /**
     * Mode is free text; no set of allowed values is enforced here.
     */
    public void setEnvMode(String envMode) {
        this.envMode = envMode;
    }

    public String getEnvId() {
        return envId;
    }

    public void setEnvId(String envId) {
        this.envId = envId;
    }
}
