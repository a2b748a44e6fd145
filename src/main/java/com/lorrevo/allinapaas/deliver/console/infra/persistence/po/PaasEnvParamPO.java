/*
 * Holds one parameter of an environment, keyed by environment number: its code, name, value and
 * group. All are plain Strings, so a number or flag in paramValue stays text until a caller parses
 * it.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 环境参数持久化对象
 */
public class PaasEnvParamPO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //环境编号
    private String envId;

    //参数编码
    private String paramCode;

    //参数名称
    private String paramName;

    //参数值
    private String paramValue;

    //参数分组
    private String paramGroup;

    public String getEnvId() {
        return envId;
    }

    public void setEnvId(String envId) {
        this.envId = envId;
    }

    public String getParamCode() {
        return paramCode;
    }

    public void setParamCode(String paramCode) {
        this.paramCode = paramCode;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamValue() {
        return paramValue;
    }

    /**
     * The value is stored without trimming or checks, and an empty string and null are kept as
     * different values.
     */
    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    public String getParamGroup() {
        return paramGroup;
    }

    public void setParamGroup(String paramGroup) {
        this.paramGroup = paramGroup;
    }
}
