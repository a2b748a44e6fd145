/*
 * Holds one summary row per server: its id, name and inner address, the environment it is in, and
 * how many applications are deployed on it.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 服务器工作节点汇总持久化对象
 */
public class PaasEcsInfoWorkerSummaryPO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //服务器编号
    private String ecsId;

    //服务器名称
    private String ecsName;

    //内网地址
    private String ecsIp;

    //环境编号
    private String envId;

    //环境名称
    private String envName;

    //部署的应用数
    private Integer appNum;

    public String getEcsId() {
        return ecsId;
    }

    public void setEcsId(String ecsId) {
        this.ecsId = ecsId;
    }

    public String getEcsName() {
        return ecsName;
    }

    public void setEcsName(String ecsName) {
        this.ecsName = ecsName;
    }

    public String getEcsIp() {
        return ecsIp;
    }

    public void setEcsIp(String ecsIp) {
        this.ecsIp = ecsIp;
    }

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

    public Integer getAppNum() {
        return appNum;
    }

    /**
     * appNum is a boxed Integer and stays null until set, so a server with no count differs from
     * one with a count of 0; callers that read it as an int must check for null first.
     */
    public void setAppNum(Integer appNum) {
        this.appNum = appNum;
    }
}
