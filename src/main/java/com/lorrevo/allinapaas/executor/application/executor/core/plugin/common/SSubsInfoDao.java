/*
 * Wraps two DaoSupport calls on the s_subs_info table of the allinpaas_db schema, a lookup by
 * subs_id and an insert, and runs both on the one connection given to the constructor.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.plugin.common;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.DaoSupport;

import java.sql.Connection;
import java.util.Collections;

/**
 * 系统信息 s_subs_info 的读写，连接由调用方管理
 */
public class SSubsInfoDao {

    Connection conn = null;

    public SSubsInfoDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * 按系统编号查询，没有时返回 null
     */
    public SSubsInfo querySSubsInfoWithKeys(String subsId) {
        // The id is bound as the single ? parameter, and the row is mapped onto SSubsInfo.
        return DaoSupport.queryOne(conn, "SELECT * FROM `allinpaas_db`.s_subs_info WHERE subs_id = ?",
                Collections.singletonList(subsId), SSubsInfo.class);
    }

    public int insertSSubsInfo(SSubsInfo subsInfo) {
        return DaoSupport.insert(conn, "`allinpaas_db`.s_subs_info", subsInfo);
    }
}
