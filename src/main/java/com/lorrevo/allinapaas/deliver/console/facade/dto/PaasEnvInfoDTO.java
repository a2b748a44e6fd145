/*
 * Describes one environment: ID, name, state and custom flags, display order, architecture type
 * and portal address. All fields are plain properties; nothing here interprets the flags or orders
 * instances.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 环境信息传输对象
 */
public class PaasEnvInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //环境编号
    private String envId;

    //环境名称
    private String envName;

    //是否启用
    private String envState;

    //环境顺序
    private Integer envOrder;

    //是否自定义环境
    private String envCustom;

    //架构类型
    private String archType;

    //环境门户地址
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

    /**
     * The enabled flag is a String, not a boolean, so its accepted values are set by whoever
     * writes it.
     */
    public void setEnvState(String envState) {
        this.envState = envState;
    }

    public Integer getEnvOrder() {
        return envOrder;
    }

    /**
     * The order is a nullable Integer. Sorting by it must decide where null goes, and unboxing a
     * null throws NullPointerException.
     */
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

    /**
     * The address is stored verbatim, with no URL parsing or validation.
     */
    public void setEnvAppsPortal(String envAppsPortal) {
        this.envAppsPortal = envAppsPortal;
    }
}
