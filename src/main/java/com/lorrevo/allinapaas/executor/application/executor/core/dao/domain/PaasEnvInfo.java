/*
 * Holds seven values for one environment with a getter and setter each: six Strings and the
 * Integer envOrder. No field depends on another, and setters do no checking.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * paas_env_info 表记录
 */
public class PaasEnvInfo extends BaseInfo {

    /**
     * Fixed serialization version, kept at 1L across field changes.
     */
    private static final long serialVersionUID = 1L;

    private String envId;
    private String envName;
    /**
     * envState is a free String. No set of allowed states is enforced here.
     */
    private String envState;
    /**
     * Boxed Integer, so an unset order is null rather than 0. Sorting by it must handle null, or
     * unboxing throws NullPointerException.
     */
    private Integer envOrder;
    private String envCustom;
    private String archType;
    private String envAppsPortal;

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

    public String getEnvState() {
        return envState;
    }

    public void setEnvState(String envState) {
        this.envState = envState;
    }

    public Integer getEnvOrder() {
        return envOrder;
    }

    public void setEnvOrder(Integer envOrder) {
        this.envOrder = envOrder;
    }

    public String getEnvCustom() {
        return envCustom;
    }

    public void setEnvCustom(String envCustom) {
        this.envCustom = envCustom;
    }

    public String getArchType() {
        return archType;
    }

    public void setArchType(String archType) {
        this.archType = archType;
    }

    public String getEnvAppsPortal() {
        return envAppsPortal;
    }

    public void setEnvAppsPortal(String envAppsPortal) {
        this.envAppsPortal = envAppsPortal;
    }
}
