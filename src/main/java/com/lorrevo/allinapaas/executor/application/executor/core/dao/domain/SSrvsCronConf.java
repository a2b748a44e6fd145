/*
 * Holds one s_srvs_cron_conf row: a job's code, description, class name, cron expression, state,
 * agent id and remark, all as Strings. The class only stores values. Nothing here parses
 * cronExpression, loads jobClass or checks jobState, so a malformed value is accepted on set and
 * only fails where it is used.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao.domain;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * s_srvs_cron_conf 表记录
 */
public class SSrvsCronConf extends BaseInfo {

    private static final long serialVersionUID = 1L;

    private String jobCode;
    private String jobDesc;
    /**
     * Held as a plain class-name String; this class never resolves or loads it.
     */
    private String jobClass;
    /**
     * Stored exactly as set; no syntax check happens on assignment.
     */
    private String cronExpression;
    /**
     * jobState is free text; this class fixes no set of allowed values.
     */
    private String jobState;
    private String agentId;
    private String remark;

    public String getJobCode() {
        return jobCode;
    }

    public void setJobCode(String jobCode) {
        this.jobCode = jobCode;
    }

    public String getJobDesc() {
        return jobDesc;
    }

    public void setJobDesc(String jobDesc) {
        this.jobDesc = jobDesc;
    }

    public String getJobClass() {
        return jobClass;
    }

    public void setJobClass(String jobClass) {
        this.jobClass = jobClass;
    }

    public String getCronExpression() {
        return cronExpression;
    }

    public void setCronExpression(String cronExpression) {
        this.cronExpression = cronExpression;
    }

    public String getJobState() {
        return jobState;
    }

    public void setJobState(String jobState) {
        this.jobState = jobState;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
