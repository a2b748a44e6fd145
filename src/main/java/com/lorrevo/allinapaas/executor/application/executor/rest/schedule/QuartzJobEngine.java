/*
 * Runs one configured scheduled job per Quartz firing. The JobDetail key name is the job code. The
 * job takes a connection from the default pool, loads that code's row from s_srvs_cron_conf, and
 * creates the configured ScheduleJob class. It then runs the job with the same connection and
 * releases the connection in finally. DisallowConcurrentExecution stops Quartz from running two
 * firings of the same JobDetail at once.
 */
package com.lorrevo.allinapaas.executor.application.executor.rest.schedule;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.DaoSupport;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SSrvsCronConf;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.TConnPool;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;
import com.lorrevo.allinapaas.executor.application.executor.rest.job.ScheduleJob;

import java.sql.Connection;
import java.util.Collections;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Quartz 任务：任务名为定时任务编码，执行时读取 s_srvs_cron_conf 中该编码的配置，运行其 ScheduleJob 实现类
 */
@DisallowConcurrentExecution
public class QuartzJobEngine implements Job {

    private static final Logger logger = LoggerFactory.getLogger(QuartzJobEngine.class);

    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
        String jobCode = context.getJobDetail().getKey().getName();
        IConnPool pool = TConnPool.getDefaultPool();
        Connection conn = null;
        try {
            // Passing null always yields a new connection; unlike getConnection(), this form
            // throws on failure instead of returning null.
            conn = pool.getConnection(null);
            SSrvsCronConf conf = DaoSupport.queryOne(conn, "SELECT * FROM `allinpaas_db`.s_srvs_cron_conf WHERE job_code = ?",
                    Collections.singletonList(jobCode), SSrvsCronConf.class);
            if (conf == null) {
                logger.error("定时任务 {} 没有配置", jobCode);
                // A missing config row is logged and returns normally, so Quartz does not treat it
                // as a failure.
                return;
            }
            // The class needs an accessible no-argument constructor and must extend ScheduleJob;
            // otherwise asSubclass throws ClassCastException.
            ScheduleJob job = Class.forName(conf.getJobClass()).asSubclass(ScheduleJob.class)
                    .getDeclaredConstructor().newInstance();
            logger.info("定时任务 {} 开始执行 {}", jobCode, conf.getJobClass());
            job.doExecute(conn, conf);
            logger.info("定时任务 {} 执行结束", jobCode);
        } catch (Exception e) {
            logger.error("定时任务 " + jobCode + " 执行失败 " + e.getMessage(), e);
            // Wraps every failure, including a bad class name, so Quartz records the firing as
            // failed.
            throw new JobExecutionException(e);
        } finally {
            // Runs even when getting the connection failed, because releaseConnection ignores
            // null.
            pool.releaseConnection(conn);
        }
    }
}
