/*
 * Holds one execution-history record of a scheduled job as plain mutable properties: record
 * number, job code and description, state, start and end times as strings, cost in seconds, agent
 * node number and result text. It also carries a free-text field used as a condition matched
 * across all fields. Accessors copy values in and out unchanged, so no time parsing or duration
 * calculation happens here.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.po;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.math.BigDecimal;

/**
 * 定时任务执行历史持久化对象
 */
public class SSrvsCronHisPO extends BaseInfo {

    /**
     * Fixed stream version id used by Java serialization; changing it makes previously serialized
     * instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    //记录编号
    private String recordId;

    //任务编码
    private String jobCode;

    //任务描述
    private String jobDesc;

    //执行状态
    private String state;

    //开始时间
    private String startTime;

    //结束时间
    private String endTime;

    //耗时（秒）
    private BigDecimal costTime;

    //代理节点编号
    private String agentId;

    //执行结果
    private String resultDesc;

    //全字段模糊查询条件
    private String all;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * costTime is a BigDecimal so fractional seconds such as 1.25 can be kept; nothing in this
     * class derives it from startTime and endTime.
     */
    public BigDecimal getCostTime() {
        return costTime;
    }

    public void setCostTime(BigDecimal costTime) {
        this.costTime = costTime;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }
}
