/*
 * Builds SQL text with MyBatis's AbstractSQL; getSelf returns this, so each chained clause method
 * returns a ProxySQL.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.util.db;

import org.apache.ibatis.jdbc.AbstractSQL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SQL 构造器：用法 new ProxySQL() {{ SELECT("*"); FROM("t"); WHERE("a = ?"); }}.toString()
 */
public class ProxySQL extends AbstractSQL<ProxySQL> {

    public static final Logger log = LoggerFactory.getLogger(ProxySQL.class);

    @Override
    public ProxySQL getSelf() {
        return this;
    }
}
