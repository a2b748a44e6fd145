/*
 * Describes one running instance of a pipeline: the run serial number, pipeline, application,
 * environment and server, state, start and end times, JSON extension parameters and creator.
 * Besides the String fields shared with FlowHistMasterDTO, it carries the list of plugin classes
 * for the run as loaded Class objects. The list is held by reference, so whoever sets it and
 * whoever reads it share one list.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.util.List;

/**
 * 流水线运行实例传输对象
 */
public class FlowInstMasterDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //运行流水号
    private String batchSerialNo;

    //流水线编号
    private String batchId;

    //流水线名称
    private String batchName;

    //系统编号
    private String subsId;

    //应用编号
    private String appId;

    //应用编码
    private String appCode;

    //应用名称
    private String appName;

    //环境编号
    private String envId;

    //服务器编号
    private String ecsId;

    //内网地址
    private String ecsIp;

    //状态
    private String batchState;

    //开始时间
    private String batchStartTime;

    //结束时间
    private String batchEndTime;

    //扩展参数（JSON）
    private String extParam;

    //创建人
    private String createUser;

    //本次执行的插件类
    private List<Class<?>> pluginClazzList;

    /**
     * FlowInstNodeDTO carries a batchSerialNo field of the same name, which ties its task records
     * to a run.
     */
    public String getBatchSerialNo() {
        return batchSerialNo;
    }

    public void setBatchSerialNo(String batchSerialNo) {
        this.batchSerialNo = batchSerialNo;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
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

    public String getEnvId() {
        return envId;
    }

    public void setEnvId(String envId) {
        this.envId = envId;
    }

    public String getEcsId() {
        return ecsId;
    }

    public void setEcsId(String ecsId) {
        this.ecsId = ecsId;
    }

    public String getEcsIp() {
        return ecsIp;
    }

    public void setEcsIp(String ecsIp) {
        this.ecsIp = ecsIp;
    }

    public String getBatchState() {
        return batchState;
    }

    public void setBatchState(String batchState) {
        this.batchState = batchState;
    }

    public String getBatchStartTime() {
        return batchStartTime;
    }

    public void setBatchStartTime(String batchStartTime) {
        this.batchStartTime = batchStartTime;
    }

    public String getBatchEndTime() {
        return batchEndTime;
    }

    public void setBatchEndTime(String batchEndTime) {
        this.batchEndTime = batchEndTime;
    }

    /**
     * Raw JSON text, not parsed or checked here; a malformed value fails only where some reader
     * parses it.
     */
    public String getExtParam() {
        return extParam;
    }

    public void setExtParam(String extParam) {
        this.extParam = extParam;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    /**
     * Returns the stored list itself, or null if never set; adding to or removing from it changes
     * what every other holder of this object sees.
     */
    public List<Class<?>> getPluginClazzList() {
        return pluginClazzList;
    }

    /**
     * Stores the caller's list without copying, so later changes the caller makes to that list
     * show up here too.
     */
    public void setPluginClazzList(List<Class<?>> pluginClazzList) {
        this.pluginClazzList = pluginClazzList;
    }
}
