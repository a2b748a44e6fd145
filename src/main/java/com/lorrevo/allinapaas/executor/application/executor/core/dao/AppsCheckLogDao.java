/*
 * Inserts apps_check_log rows and pages through them. queryListByPage turns every field reported
 * by POJOUtils.getPOJOValues into an equality filter, writes the unpaged count into the same
 * object, then fetches one page ordered by time and record key.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.AppsCheckLog;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用检查日志 apps_check_log 的读写，连接由调用方管理
 */
public class AppsCheckLogDao extends AbstractPortalPageDao {

    /**
     * Kept here for DaoSupport calls; the superclass holds its own private copy for counting.
     */
    Connection conn = null;

    public AppsCheckLogDao(Connection conn) {
        super(conn);
        this.conn = conn;
    }

    public boolean insert(AppsCheckLog log) {
        return DaoSupport.insert(conn, "`allinpaas_db`.apps_check_log", log) == 1;
    }

    /**
     * 按 paramVO 的非空字段过滤并分页，总数写回 paramVO
     */
    public List<AppsCheckLog> queryListByPage(AppsCheckLog paramVO) {
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinpaas_db`.apps_check_log");
                for (Object[] val : POJOUtils.getPOJOValues(paramVO)) {
                    WHERE(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }
                // record_key_id breaks ties between equal oper_time values, so the order between
                // pages is deterministic.
                ORDER_BY("oper_time, record_key_id");
            }
        }.toString();
        // The count must run before the page SQL is built, because it writes total onto the same
        // object. buildPageSql then uses page and size; for example, page 3 of size 20 gives LIMIT
        // 40, 20.
        queryTotalRecord(sql, paramVO, param);
        paramVO.checkAndSetPageInfo();
        return DaoSupport.queryList(conn, buildPageSql(paramVO, sql), param, AppsCheckLog.class);
    }
}
