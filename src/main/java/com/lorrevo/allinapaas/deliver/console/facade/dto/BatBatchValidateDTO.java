/*
 * Holds one validation outcome for a pipeline task: the result, message and time, and who created
 * the record and when. All fields are strings passed through unchanged by their getters and
 * setters.
 */
package com.lorrevo.allinapaas.deliver.console.facade.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 流水线校验结果（旧版）传输对象
 */
public class BatBatchValidateDTO extends BaseInfo {

    /**
     * Fixed version id for Java serialization of this bean.
     */
    private static final long serialVersionUID = 1L;

    //流水线编号
    private String batchId;

    //任务编号
    private String taskId;

    //校验结果
    private String validRe;

    //校验信息
    private String validMsg;

    //校验时间
    private String validTime;

    //创建人
    private String createUser;

    //创建时间
    private String createTime;

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * validRe is free text; this class defines no set of allowed result values.
     */
    public String getValidRe() {
        return validRe;
    }

    public void setValidRe(String validRe) {
        this.validRe = validRe;
    }

    public String getValidMsg() {
        return validMsg;
    }

    public void setValidMsg(String validMsg) {
        this.validMsg = validMsg;
    }

    /**
     * Validation time and creation time are separate fields and are not kept in step here.
     */
    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
