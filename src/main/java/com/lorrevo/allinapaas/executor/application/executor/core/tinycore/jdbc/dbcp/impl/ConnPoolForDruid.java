/*
 * Builds one Druid pool lazily from the spring.datasource.url, username, password and
 * driver-class-name properties. Every instance of this class shares that single pool.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.impl;

import com.alibaba.druid.pool.DruidDataSource;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.AbstractConnPool;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import javax.sql.DataSource;

import org.springframework.core.env.Environment;

/**
 * Druid 连接池，连接服务配置的数据库（spring.datasource.*）；所有实例共用一个池
 */
public class ConnPoolForDruid extends AbstractConnPool {

    /**
     * The field is static so all instances share one pool, and volatile so a thread that sees it
     * non-null also sees it fully configured.
     */
    private static volatile DruidDataSource dataSource;

    @Override
    protected DataSource getDataSource() {
        if (dataSource == null) {
            synchronized (ConnPoolForDruid.class) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two pools.
                if (dataSource == null) {
                    Environment env = SpringContextUtils.getBean(Environment.class);
                    DruidDataSource ds = new DruidDataSource();
                    ds.setUrl(env.getProperty("spring.datasource.url"));
                    ds.setUsername(env.getProperty("spring.datasource.username"));
                    ds.setPassword(env.getProperty("spring.datasource.password"));
                    String driver = env.getProperty("spring.datasource.driver-class-name");
                    // The driver class is set only when configured, so an absent property leaves
                    // the choice to Druid.
                    if (driver != null) {
                        ds.setDriverClassName(driver);
                    }
                    // Caps the pool at 20 active connections.
                    ds.setMaxActive(20);
                    ds.setTestWhileIdle(false);
                    // Publishes only after configuration is complete, so readers never get a
                    // half-built pool.
                    dataSource = ds;
                }
            }
        }
        return dataSource;
    }
}
