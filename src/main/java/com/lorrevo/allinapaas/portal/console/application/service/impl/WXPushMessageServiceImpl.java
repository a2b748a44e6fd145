/*
 * Runs a message push job as a scheduled-job service: execute builds a PushRdmMessageJob and calls
 * its doExecute, logging any exception instead of rethrowing it, and Spring's application context
 * is handed to the inherited initService.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl;

import com.lorrevo.allinapaas.executor.application.executor.rest.job.message.PushRdmMessageJob;
import com.lorrevo.allintcp.sdk.job.application.operation.JobAbstractServiceImpl;
import com.lorrevo.allintcp.sdk.job.facade.operation.JobBaseService;
import com.lorrevo.allintcp.sdk.job.facade.operation.dto.JobExecuteParamDTO;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Service;

/**
 * 推送消息到微信
 */
@Service("WXPushMessageServiceImpl")
public class WXPushMessageServiceImpl extends JobAbstractServiceImpl implements JobBaseService, ApplicationContextAware {


    @Override
    public int execute(JobExecuteParamDTO param) {
        // Never reassigned, so execute returns 0 whether the push succeeds or fails.
        int output =0;
        int re=0;
        try {
            // Created with new on every call, not taken from the application context.
            PushRdmMessageJob pushRdmMessageJob = new PushRdmMessageJob();
            pushRdmMessageJob.doExecute(null,null);
        }catch (Exception e){
            // Exceptions stop here, so the caller cannot see a failed push.
            logger.error("执行消息推送异常{}",e.getMessage(),e);
        }
        return output;
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        // Spring calls this when it sets up the bean, passing in the context.
        this.initService(applicationContext);
    }
}
