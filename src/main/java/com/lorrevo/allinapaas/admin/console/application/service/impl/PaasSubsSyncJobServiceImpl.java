/*
 * Scheduled-job entry that runs the subscription sync in the job's own thread and logs any failure
 * instead of rethrowing it. Spring supplies the application context, which is handed to the job
 * base class.
 */
package com.lorrevo.allinapaas.admin.console.application.service.impl;

import com.lorrevo.allinapaas.admin.console.facade.PaasSubsSyncService;
import com.lorrevo.allintcp.sdk.job.application.operation.JobAbstractServiceImpl;
import com.lorrevo.allintcp.sdk.job.facade.operation.JobBaseService;
import com.lorrevo.allintcp.sdk.job.facade.operation.dto.JobExecuteParamDTO;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Service;

/**
 * 定时任务实现类
 *
 */
@Service("PaasSubsSyncJobServiceImpl")
public class PaasSubsSyncJobServiceImpl extends JobAbstractServiceImpl implements JobBaseService, ApplicationContextAware {

    @Autowired
    private PaasSubsSyncService paasSubsSyncService;

    @Override
    public int execute(JobExecuteParamDTO param) {
        // This is never changed below, so every call returns 0 whether the sync ran, was skipped
        // or failed.
        int output = 0;

        // With "remote", execSync runs the sync in this thread, so the job ends only after the run
        // ends; the string it returns is dropped.
        try {
            // 业务处理代码
            paasSubsSyncService.execSync("remote");

        } catch (Exception e) {
            // The exception is swallowed here, so the scheduler sees a normal return even if a
            // query or post inside the sync threw.
            logger.error("执行系统同步异常{}", e.getMessage(), e);
        }
        return output;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.initService(applicationContext);
    }

}
