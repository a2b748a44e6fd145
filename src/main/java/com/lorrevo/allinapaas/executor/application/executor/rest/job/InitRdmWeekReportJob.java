/*
 * Scheduled job that gets the weekly calendar service from the Spring context and asks it to
 * initialise the calendar for the week containing today.
 */
package com.lorrevo.allinapaas.executor.application.executor.rest.job;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SSrvsCronConf;
import com.lorrevo.allinrdm.admin.console.facade.RdmWeeklyCalendarService;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Calendar;

import org.apache.commons.lang3.time.DateFormatUtils;

public class InitRdmWeekReportJob implements ScheduleJob {



    @Override
    public void doExecute(Connection conn, SSrvsCronConf conf) throws SQLException {

        RdmWeeklyCalendarService rdmWeeklyCalendarService = SpringContextUtils.getBean(RdmWeeklyCalendarService.class);

        Calendar now = Calendar.getInstance();
        // Today is passed as a yyyy-MM-dd string, formatted in the JVM's default time zone. The
        // connection and cron configuration passed in play no part in the call.
        rdmWeeklyCalendarService.initThisWeekCalendar(DateFormatUtils.format(now, "yyyy-MM-dd"));
    }


}
