/*
 * Describes one cloud server: identity, type, internal and external addresses, operating system,
 * state and creation time, plus the account and region it belongs to. cloudId and regionId have
 * the same names as the fields on CloudBaseInfoDTO and CloudRegionInfoDTO, which is how a server
 * is tied to its account and region. Every field is a String passed through unchanged.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 云主机信息传输对象
 */
public class CloudEcsInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //服务器编号
    private String ecsId;

    //服务器名称
    private String ecsName;

    //服务器类型
    private String ecsType;

    //内网地址
    private String ecsIp;

    //外网地址
    private String ecsOutIp;

    //云平台账号编号
    private String cloudId;

    //地域编号
    private String regionId;

    //操作系统
    private String ecsOs;

    //状态
    private String ecsState;

    //创建时间
    private String createTime;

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

    public String getEcsType() {
        return ecsType;
    }

    public void setEcsType(String ecsType) {
        this.ecsType = ecsType;
    }

    /**
     * The internal address is plain text; nothing here checks its format, so an empty or malformed
     * value passes through.
     */
    public String getEcsIp() {
        return ecsIp;
    }

    public void setEcsIp(String ecsIp) {
        this.ecsIp = ecsIp;
    }

    public String getEcsOutIp() {
        return ecsOutIp;
    }

    public void setEcsOutIp(String ecsOutIp) {
        this.ecsOutIp = ecsOutIp;
    }

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getEcsOs() {
        return ecsOs;
    }

    public void setEcsOs(String ecsOs) {
        this.ecsOs = ecsOs;
    }

    public String getEcsState() {
        return ecsState;
    }

    public void setEcsState(String ecsState) {
        this.ecsState = ecsState;
    }

    /**
     * Creation time is kept as a String with no enforced format, so ordering by it is only correct
     * if producers write a sortable form.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
