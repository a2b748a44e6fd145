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
}
