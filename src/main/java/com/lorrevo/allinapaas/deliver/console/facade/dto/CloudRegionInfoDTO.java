/*
 * Pairs a region id and name with the cloud account they belong to; the cloudId and regionId pair
 * matches the same two fields on CloudEcsInfoDTO. All three fields are plain Strings with
 * unchecked getters and setters.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 云平台地域信息传输对象
 */
public class CloudRegionInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //云平台账号编号
    private String cloudId;

    //地域编号
    private String regionId;

    //地域名称
    private String regionName;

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

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
