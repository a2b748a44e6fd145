/*
 * Holds one job execution history record as a mutable bean. Its setters store values unchanged and
 * its getters return them, with no validation or conversion, so unset fields read null. Values are
 * only carried here and never derived.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

import java.math.BigDecimal;

public class SSrvsCronHisDTO  extends BaseInfo {

    /** 序列号 */
    private static final long serialVersionUID = 1L;

    // 执行记录唯一编号
    private String recordId;

    private String jobCode;
    private String jobDesc;
    private String state;
    /**
     * startTime and endTime are kept as plain strings, so no format is parsed or checked, and
     * nothing here ensures that the end comes after the start.
     */
    private String startTime;
    private String endTime;
    /**
     * costTime is set on its own and is not computed from startTime and endTime, so keeping the
     * three consistent is up to whoever fills the record. As a BigDecimal it can also be null.
     */
    private BigDecimal costTime;

    // 执行agent编号
    private String agentId;

    // 返回描述
    private String resultDesc;
    /**
     * all is passed through unchanged like the other fields and is not read anywhere in this
     * class.
     */
    private String all;
    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
    /**
     * @return String
     */
    public String getRecordId() {
        return recordId;
    }


    public void setJobCode(String jobCode) {
        this.jobCode = jobCode;
    }
    /**
     * @return String
     */
    public String getJobCode() {
        return jobCode;
    }

    public void setJobDesc(String jobDesc) {
        this.jobDesc = jobDesc;
    }
    /**
     * @return String
     */
    public String getJobDesc() {
        return jobDesc;
    }
    public void setState(String state) {
        this.state = state;
    }
    /**
     * @return String
     */
    public String getState() {
        return state;
    }
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
    /**
     * @return String
     */
    public String getStartTime() {
        return startTime;
    }
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
    /**
     * @return String
     */
    public String getEndTime() {
        return endTime;
    }
    public void setCostTime(BigDecimal costTime) {
        this.costTime = costTime;
    }
    /**
     * @return BigDecimal
     */
    public BigDecimal getCostTime() {
        return costTime;
    }



    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    /**
     * @return String
     */
    public String getAgentId() {
        return agentId;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
    /**
     * @return String
     */
    public String getResultDesc() {
        return resultDesc;
    }

    public String getAll() {
        return all;
    }

    public void setAll(String all) {
        this.all = all;
    }
}
