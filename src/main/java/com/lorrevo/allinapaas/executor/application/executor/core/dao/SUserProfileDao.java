/*
 * Fetches one user's personal-settings row from s_user_profile by actorno, on a connection the
 * caller owns and closes.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SUserProfile;

import java.sql.Connection;
import java.util.Collections;

/**
 * 用户个人设置（git 账号等）s_user_profile 的读取，连接由调用方管理
 */
public class SUserProfileDao {

    /**
     * Set once by the constructor and used by the single query.
     */
    Connection conn = null;

    public SUserProfileDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * 按用户号查询，没有时返回 null
     */
    public SUserProfile queryByPk(String actorno) {
        // Collections.singletonList gives an immutable one-element list, matching the statement's
        // single placeholder.
        return DaoSupport.queryOne(conn, "SELECT * FROM `allinpaas_db`.s_user_profile WHERE actorno = ?",
                Collections.singletonList(actorno), SUserProfile.class);
    }
}
