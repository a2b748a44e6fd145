/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its facades.
 */
package com.lorrevo.allinrdm.dev.console.facade;

import com.lorrevo.allinrdm.dev.console.facade.dto.JobBaseInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

public interface JobBaseInfoService extends BaseService<JobBaseInfoDTO> {

    /** 生成作业代码到 PROJECT_PATH/jobId */
    void generateCode(JobBaseInfoDTO job);
}
