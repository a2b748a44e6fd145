/*
 * Holds one code/value pair with its name and group, tied to an environment by envId. All five
 * fields are Strings with plain accessors. Nothing here stops two instances from sharing the same
 * envId and paramCode.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * paas_env_param 表记录
 */
public class PaasEnvParam extends BaseInfo {

    /**
     * Serialization version fixed at 1L.
     */
    private static final long serialVersionUID = 1L;

    private String envId;
    private String paramCode;
    private String paramName;
    /**
     * The value is kept as text whatever its meaning. Callers convert it themselves.
     */
    private String paramValue;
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
