/*
 * Holds fixed Quartz job-group, trigger and trigger-group names as constants; the class cannot be
 * instantiated.
 */
package com.lorrevo.allinapaas.executor.application.executor.rest.schedule;

/**
 * 定时任务在调度器中的组名与触发器名
 */
public class ScheduleJobUtil {

    public static final String JOB_GROUP_NAME = "ALLINAPAAS_JOB_GROUP";

    public static final String TRIGGER_NAME = "ALLINAPAAS_TRIGGER";

    public static final String TRIGGER_GROUP_NAME = "ALLINAPAAS_TRIGGER_GROUP";

    private ScheduleJobUtil() {
    }
}
