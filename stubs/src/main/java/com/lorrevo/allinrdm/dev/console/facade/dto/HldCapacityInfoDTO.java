/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (概要设计：容量估算).
 */
package com.lorrevo.allinrdm.dev.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.math.BigDecimal;

/**
 * 概要设计：容量估算
 */
public class HldCapacityInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String capacityId;

    private String subsId;

    private String appId;

    private String capacityType;

    private String storageMode;

    private BigDecimal capacity1;

    private BigDecimal capacity2;

    private BigDecimal capacity3;

    private BigDecimal capacity4;

    private BigDecimal capacity5;

    public String getCapacityId() {
        return capacityId;
    }

    public void setCapacityId(String capacityId) {
        this.capacityId = capacityId;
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

    public String getCapacityType() {
        return capacityType;
    }

    public void setCapacityType(String capacityType) {
        this.capacityType = capacityType;
    }

    public String getStorageMode() {
        return storageMode;
    }

    public void setStorageMode(String storageMode) {
        this.storageMode = storageMode;
    }

    public BigDecimal getCapacity1() {
        return capacity1;
    }

    public void setCapacity1(BigDecimal capacity1) {
        this.capacity1 = capacity1;
    }

    public BigDecimal getCapacity2() {
        return capacity2;
    }

    public void setCapacity2(BigDecimal capacity2) {
        this.capacity2 = capacity2;
    }

    public BigDecimal getCapacity3() {
        return capacity3;
    }

    public void setCapacity3(BigDecimal capacity3) {
        this.capacity3 = capacity3;
    }

    public BigDecimal getCapacity4() {
        return capacity4;
    }

    public void setCapacity4(BigDecimal capacity4) {
        this.capacity4 = capacity4;
    }

    public BigDecimal getCapacity5() {
        return capacity5;
    }

    public void setCapacity5(BigDecimal capacity5) {
        this.capacity5 = capacity5;
    }
}
