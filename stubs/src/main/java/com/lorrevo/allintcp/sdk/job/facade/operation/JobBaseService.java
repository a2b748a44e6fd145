/*
 * Stand-in for the job SDK of the cloud portal service (allintcp), which cannot be had here: the
 * contract of a job bean that the scheduler runs by bean name.
 */
package com.lorrevo.allintcp.sdk.job.facade.operation;

import com.lorrevo.allintcp.sdk.job.facade.operation.dto.JobExecuteParamDTO;

/**
 * 定时任务
 */
public interface JobBaseService {

    /** 任务主体，返回 0 表示成功 */
    int execute(JobExecuteParamDTO param);
}
