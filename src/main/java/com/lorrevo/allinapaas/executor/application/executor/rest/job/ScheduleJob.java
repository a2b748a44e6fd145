/*
 * Common contract for scheduled jobs: each job receives a JDBC connection and its cron
 * configuration and may throw SQLException.
 */
package com.lorrevo.allinapaas.executor.application.executor.rest.job;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SSrvsCronConf;

import java.sql.Connection;
import java.sql.SQLException;

public interface ScheduleJob {

    public void doExecute(Connection conn, SSrvsCronConf conf) throws SQLException ;
}
