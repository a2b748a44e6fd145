/*
 * Stand-in for the job SDK of the cloud portal service (allintcp), which cannot be had here: the
 * base of the job beans. initService names the job after its bean; run executes the subclass's
 * job body (execute) once and logs its start, result and time.
 */
package com.lorrevo.allintcp.sdk.job.application.operation;

import com.lorrevo.allintcp.sdk.job.facade.operation.JobBaseService;
import com.lorrevo.allintcp.sdk.job.facade.operation.dto.JobExecuteParamDTO;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

/**
 * 定时任务基类
 */
public abstract class JobAbstractServiceImpl implements JobBaseService {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    /** 任务名：任务 bean 的名称 */
    private String jobName = getClass().getSimpleName();

    /** 子类在 setApplicationContext 中调用 */
    public void initService(ApplicationContext applicationContext) {
        String[] names = applicationContext.getBeanNamesForType(getClass());
        if (ArrayUtils.isNotEmpty(names)) {
            jobName = names[0];
        }
    }

    public String getJobName() {
        return jobName;
    }

    /** 执行一次任务 */
    public int run(JobExecuteParamDTO param) {
        if (param == null) {
            param = new JobExecuteParamDTO();
        }
        if (param.getJobId() == null) {
            param.setJobId(jobName);
        }
        long start = System.currentTimeMillis();
        logger.info("任务[{}]开始执行", jobName);
        int re = execute(param);
        logger.info("任务[{}]执行结束 返回{} 耗时{}ms", jobName, re, System.currentTimeMillis() - start);
        return re;
    }
}
