/*
 * Carries one scheduled job configuration as a mutable JavaBean extending BaseInfo: a job code,
 * the class that implements it, a cron expression, its state and the agent node it belongs to.
 * Every field is a String that the setters store unchecked, so neither the cron syntax nor the
 * class name is validated here.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 定时任务配置传输对象
 */
public class SSrvsCronConfDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    //任务编码
    private String jobCode;

    //任务描述
    private String jobDesc;

    //任务实现类
    private String jobClass;

    //cron表达式
    private String cronExpression;

    //任务状态
    private String jobState;

    //代理节点编号
    private String agentId;

    //备注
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

    /**
     * Returned as set. This class never parses the expression, so a malformed one is not rejected
     * here.
     */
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
