/*
 * Runs a push-message job for the job framework: each execute call builds a fresh
 * PushRdmMessageJob and runs it with both arguments null.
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
 * 微信消息推送
 */
@Service("WXPushMessageServiceImpl")
public class WXPushMessageServiceImpl extends JobAbstractServiceImpl implements JobBaseService, ApplicationContextAware {
	public int execute(JobExecuteParamDTO param) {
		int output = 0;
		int re = 0;
		// Exceptions from the job are logged with their stack trace and not rethrown, so execute
		// returns 0 either way.
		try {
			PushRdmMessageJob job = new PushRdmMessageJob();
			job.doExecute(null,null);
		} catch (Exception e) {
			logger.error("执行消息推送异常{}", e.getMessage(), e);
		}
		return output;
	}

	/**
	 * Spring calls this after creating the bean, and the context is passed to the inherited
	 * initService.
	 */
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		initService(applicationContext);
	}
}
