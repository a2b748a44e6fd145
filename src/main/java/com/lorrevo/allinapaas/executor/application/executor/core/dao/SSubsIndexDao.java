/*
 * Saves system indicator values into s_subs_index as a delete followed by an insert, keyed on
 * subsId, indexCode and calcTime, on a connection the caller supplies.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.SSubsIndex;

import java.sql.Connection;
import java.util.Arrays;

/**
 * 系统指标 s_subs_index 的写入，连接由调用方管理
 */
public class SSubsIndexDao {

    /**
     * Set once by the constructor; never closed here.
     */
    Connection conn = null;

    public SSubsIndexDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * 保存一条指标，同一系统、指标、计算时间的旧值被替换
     */
    public int saveIndex(SSubsIndex index) {
        // The delete's row count is discarded. Whether the delete and the insert commit together
        // depends on how the caller has set up transactions on conn.
        DaoSupport.update(conn, "DELETE FROM `allinpaas_db`.s_subs_index WHERE subs_id = ? AND index_code = ? AND calc_time = ?",
                Arrays.asList(index.getSubsId(), index.getIndexCode(), index.getCalcTime()));
        return DaoSupport.insert(conn, "`allinpaas_db`.s_subs_index", index);
    }
}
