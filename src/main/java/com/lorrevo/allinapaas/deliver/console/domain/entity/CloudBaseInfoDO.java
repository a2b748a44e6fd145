/*
 * Holds one cloud platform account: id, name, platform type, access key id and secret, and a
 * remark. All are mutable strings with plain accessors.
 */
package com.lorrevo.allinapaas.deliver.console.domain.entity;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 云平台账号信息领域对象
 */
public class CloudBaseInfoDO extends BaseInfo {

    /**
     * Serialization version fixed at 1; a change of field type still breaks older serialized
     * forms.
     */
    private static final long serialVersionUID = 1L;

    //云平台账号编号
    private String cloudId;

    //云平台账号名称
    private String cloudName;

    //云平台类型
    private String cloudType;

    //访问密钥ID
    private String accessKey;

    //访问密钥
    private String accessSecret;

    //备注
    private String remark;

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getCloudName() {
        return cloudName;
    }

    public void setCloudName(String cloudName) {
        this.cloudName = cloudName;
    }

    public String getCloudType() {
        return cloudType;
    }

    /**
     * Platform type is free text; no allowed values are checked here.
     */
    public void setCloudType(String cloudType) {
        this.cloudType = cloudType;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getAccessSecret() {
        return accessSecret;
    }

    /**
     * Stored exactly as passed; null is accepted like every other field.
     */
    public void setAccessSecret(String accessSecret) {
        this.accessSecret = accessSecret;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
