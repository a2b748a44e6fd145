/*
 * Links an application to a deployment unit in one environment and carries display data for that
 * link. The data covers the environment and unit names, the application code and name, the system
 * id, the server and deployment counts, and audit fields. Values are kept in private fields that
 * start as null and go through plain accessors, so this class does not keep the descriptive fields
 * in step with the ids.
 */
package com.lorrevo.allinapaas.deliver.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 应用与部署单元关联领域对象
 */
public class PaasAppsDuDO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //应用编号
    private String appId;

    //环境编号
    private String envId;

    //部署单元编号
    private String paasDuId;

    //环境名称
    private String envName;

    //创建人
    private String createUser;

    //创建时间
    private String createTime;

    //修改人
    private String lastUpdateUser;

    //修改时间
    private String lastUpdateTime;

    //部署单元名称
    private String paasDuName;

    //应用编码
    private String appCode;

    //应用名称
    private String appName;

    //系统编号
    private String subsId;

    //服务器数
    private Integer ecsNum;

    //部署数
    private Integer deployNum;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getEnvId() {
        return envId;
    }

    public void setEnvId(String envId) {
        this.envId = envId;
    }

    public String getPaasDuId() {
        return paasDuId;
    }

    public void setPaasDuId(String paasDuId) {
        this.paasDuId = paasDuId;
    }

    public String getEnvName() {
        return envName;
    }

    public void setEnvName(String envName) {
        this.envName = envName;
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

    /**
     * Callers set the audit fields, and nothing here fills lastUpdateUser or lastUpdateTime when
     * other fields change.
     */
    public String getLastUpdateUser() {
        return lastUpdateUser;
    }

    public void setLastUpdateUser(String lastUpdateUser) {
        this.lastUpdateUser = lastUpdateUser;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getPaasDuName() {
        return paasDuName;
    }

    public void setPaasDuName(String paasDuName) {
        this.paasDuName = paasDuName;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    /**
     * ecsNum and deployNum are boxed Integers, so an unset count reads back as null rather than 0.
     * Unboxing a null count to int throws NullPointerException.
     */
    public Integer getEcsNum() {
        return ecsNum;
    }

    public void setEcsNum(Integer ecsNum) {
        this.ecsNum = ecsNum;
    }

    /**
     * deployNum is stored independently of ecsNum, and no rule here keeps it at or below the
     * server count, so 5 deployments with 3 servers is accepted.
     */
    public Integer getDeployNum() {
        return deployNum;
    }

    public void setDeployNum(Integer deployNum) {
        this.deployNum = deployNum;
    }
}
