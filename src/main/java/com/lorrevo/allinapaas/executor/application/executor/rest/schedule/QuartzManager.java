/*
 * Adds and removes cron-triggered jobs on the default Quartz scheduler and starts the scheduler
 * when the first job is added.
 */
package com.lorrevo.allinapaas.executor.application.executor.rest.schedule;

import org.quartz.CronScheduleBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;

/**
 * 在默认的 Quartz 调度器（StdSchedulerFactory 的调度器）上增加、删除定时任务
 */
public class QuartzManager {

    private QuartzManager() {
    }

    private static Scheduler scheduler() throws SchedulerException {
        // A new factory on each call still returns the single scheduler registered under the
        // default configuration's name.
        return new StdSchedulerFactory().getScheduler();
    }

    /**
     * 按 cron 表达式调度 jobClass；同名任务已存在时替换它，调度器未启动时启动它
     */
    public static void addJob(String jobName, String jobGroupName, String triggerName, String triggerGroupName,
                              Class<? extends Job> jobClass, String cron) throws SchedulerException {
        // 先解析 cron，表达式有误时原有任务保持不变
        Trigger trigger = TriggerBuilder.newTrigger()
                .withIdentity(triggerName, triggerGroupName)
                .withSchedule(CronScheduleBuilder.cronSchedule(cron))
                .build();
        Scheduler sched = scheduler();
        JobKey jobKey = JobKey.jobKey(jobName, jobGroupName);
        if (sched.checkExists(jobKey)) {
            // Deleting first also removes the old job's triggers, so scheduling again under the
            // same keys replaces the job rather than colliding with it.
            sched.deleteJob(jobKey);
        }
        JobDetail jobDetail = JobBuilder.newJob(jobClass).withIdentity(jobKey).build();
        sched.scheduleJob(jobDetail, trigger);
        // Starts the scheduler lazily, so jobs added before the first addJob call do not fire.
        if (!sched.isStarted()) {
            sched.start();
        }
    }

    /**
     * 停止触发器并删除任务
     */
    public static void removeJob(String jobName, String jobGroupName, String triggerName, String triggerGroupName)
            throws SchedulerException {
        Scheduler sched = scheduler();
        TriggerKey triggerKey = TriggerKey.triggerKey(triggerName, triggerGroupName);
        // The trigger is paused first so it cannot fire while the job is being removed.
        sched.pauseTrigger(triggerKey);
        sched.unscheduleJob(triggerKey);
        // deleteJob also removes any triggers still attached to the job.
        sched.deleteJob(JobKey.jobKey(jobName, jobGroupName));
    }
}
