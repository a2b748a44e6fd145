/*
 * Stand-in for the job SDK of the cloud portal service (allintcp), which cannot be had here:
 * the parameters a job run is given.
 */
package com.lorrevo.allintcp.sdk.job.facade.operation.dto;

import com.lorrevo.sdk.beans.core.vo.BaseInfo;

/**
 * 任务执行参数
 */
public class JobExecuteParamDTO extends BaseInfo {

    private static final long serialVersionUID = 1L;

    /** 任务编号（执行的 bean 名称） */
    private String jobId;

    /** 运行方式：local 为异步，其他为同步 */
    private String runType;

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getRunType() {
        return runType;
    }

    public void setRunType(String runType) {
        this.runType = runType;
    }
}
