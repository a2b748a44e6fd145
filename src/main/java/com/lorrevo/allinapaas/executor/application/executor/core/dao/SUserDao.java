/*
 * Fetches one portal user row from s_user by actorno on a caller-supplied connection.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SUser;

import java.sql.Connection;
import java.util.Collections;

/**
 * 门户用户 s_user 的读取，连接由调用方管理
 */
public class SUserDao {

    /**
     * Set once by the constructor; never closed here.
     */
    Connection conn = null;

    public SUserDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * 按用户号查询，没有时返回 null
     */
    public SUser queryByPk(SUser user) {
        // Only getActorno is read from the argument; a null user throws before the query runs.
        return DaoSupport.queryOne(conn, "SELECT * FROM `allinpaas_db`.s_user WHERE actorno = ?",
                Collections.singletonList(user.getActorno()), SUser.class);
    }
}
