/*
 * Keeps Quartz jobs and their stored configuration in step. doInitial schedules a job with a cron
 * trigger and marks the record "S". doDisable removes the job and trigger and marks the record
 * "F". startTask marks the record "A" and fires the job once right away. Each method reports
 * failure by printing the stack trace and returning false instead of throwing.
 */
package com.lorrevo.allinapaas.executor.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.facade.SSrvsCronConfService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.SSrvsCronConfDTO;
import com.lorrevo.allinapaas.executor.application.executor.rest.schedule.QuartzJobEngine;
import com.lorrevo.allinapaas.executor.application.executor.rest.schedule.QuartzManager;
import com.lorrevo.allinapaas.executor.application.executor.rest.schedule.ScheduleJobUtil;
import com.lorrevo.allinapaas.executor.facade.SSrvsCronExecuteService;

import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerFactory;
import org.quartz.impl.StdSchedulerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("sSrvsCronExecuteServiceImpl")
public class SSrvsCronExecuteServiceImpl implements SSrvsCronExecuteService {

    @Autowired
    private SSrvsCronConfService sSrvsCronConfService;

    @Override
    public boolean startTask(SSrvsCronConfDTO sSrvsCronConfVO) {
        // getScheduler on a StdSchedulerFactory returns the scheduler set up by the Quartz
        // configuration. triggerJob works only if a job is already stored in it under this code
        // and group.
        SchedulerFactory schedulerFactory = new StdSchedulerFactory();
        try {
            sSrvsCronConfVO.setJobState("A");
            sSrvsCronConfService.updateByPk(sSrvsCronConfVO);
            Scheduler sched = schedulerFactory.getScheduler();
            sched.triggerJob(JobKey.jobKey(sSrvsCronConfVO.getJobCode(), ScheduleJobUtil.JOB_GROUP_NAME));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean doDisable(SSrvsCronConfDTO sSrvsCronConfVO){
        String jobCode = sSrvsCronConfVO.getJobCode();
        try {
            //停止
            QuartzManager.removeJob(jobCode, ScheduleJobUtil.JOB_GROUP_NAME, ScheduleJobUtil.TRIGGER_NAME + "-" + jobCode, ScheduleJobUtil.TRIGGER_GROUP_NAME);

            sSrvsCronConfVO.setJobState("F");
            sSrvsCronConfService.updateByPk(sSrvsCronConfVO);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean doInitial(SSrvsCronConfDTO sSrvsCronConfVO){
        String jobCode = sSrvsCronConfVO.getJobCode();
        try {
            //添加定时任务
            QuartzManager.addJob(jobCode, ScheduleJobUtil.JOB_GROUP_NAME, ScheduleJobUtil.TRIGGER_NAME + "-" + jobCode, ScheduleJobUtil.TRIGGER_GROUP_NAME, QuartzJobEngine.class, sSrvsCronConfVO.getCronExpression());

            sSrvsCronConfVO.setJobState("S");
            sSrvsCronConfService.updateByPk(sSrvsCronConfVO);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
