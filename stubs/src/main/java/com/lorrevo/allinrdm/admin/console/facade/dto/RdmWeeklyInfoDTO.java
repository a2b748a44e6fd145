/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: data of its facades (周报).
 */
package com.lorrevo.allinrdm.admin.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 周报
 */
public class RdmWeeklyInfoDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String weeklyId;

    private Integer weekId;

    private String userId;

    public String getWeeklyId() {
        return weeklyId;
    }

    public void setWeeklyId(String weeklyId) {
        this.weeklyId = weeklyId;
    }

    public Integer getWeekId() {
        return weekId;
    }

    public void setWeekId(Integer weekId) {
        this.weekId = weekId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
