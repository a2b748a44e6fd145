/*
 * Provides the process-wide default pool, a single instance whose connections come from the
 * application's Spring-managed DataSource.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp;

import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.AbstractConnPool;
import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;
import com.lorrevo.sdk.beans.core.util.SpringContextUtils;

import javax.sql.DataSource;

/**
 * 默认连接池：服务自身的数据源
 */
public class TConnPool extends AbstractConnPool {

    private static final TConnPool DEFAULT_POOL = new TConnPool();

    private TConnPool() {
    }

    public static IConnPool getDefaultPool() {
        return DEFAULT_POOL;
    }

    @Override
    protected DataSource getDataSource() {
        // Asks the Spring context for the bean on each call rather than caching it, so the context
        // must be ready before the first connection is taken.
        return SpringContextUtils.getBean(DataSource.class);
    }
}
