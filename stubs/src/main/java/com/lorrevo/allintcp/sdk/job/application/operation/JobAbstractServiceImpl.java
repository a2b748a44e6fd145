/*
 * Stand-in for the job SDK of the cloud portal service (allintcp), which cannot be had here: the
 * base of the job beans. No scheduler runs here, so initService has nothing to register; a job is
 * run by calling its execute.
 */
package com.lorrevo.allintcp.sdk.job.application.operation;

import com.lorrevo.allintcp.sdk.job.facade.operation.JobBaseService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

/**
 * 定时任务基类
 */
public abstract class JobAbstractServiceImpl implements JobBaseService {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    /** 子类在 setApplicationContext 中调用 */
    public void initService(ApplicationContext applicationContext) {
    }
}
