/*
 * Reads, inserts and updates pipeline instance rows in flow_inst_master, and moves finished
 * instances into flow_hist_master. Lookups by serial number go through queryWithBatchSerialNo.
 * queryList and updateByBatchSerialNo turn each name/value pair from POJOUtils.getPOJOValues into
 * a placeholder and a bound value. Archiving is a pair of calls, recordTransfer then deleteRecord,
 * and both share one filter from finishedCond and finishedParams. FlowInstNodeDao's archiving
 * picks nodes whose instance is gone, so it depends on deleteRecord here having run first.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.alibaba.fastjson.JSON;
import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstMaster;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 流水线实例 flow_inst_master 的读写，连接由调用方管理
 */
public class FlowInstMasterDao {

    /** 已结束（成功、失败、停止）的实例状态，可转入历史 */
    private static final List<String> FINISHED_STATES = Arrays.asList("9", "1", "3");

    /**
     * Caller-owned connection used by every statement; nothing here commits or closes it.
     */
    Connection conn = null;

    public FlowInstMasterDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * 按流水号查询，没有时返回 null
     */
    public FlowInstMaster queryByBatchSerialNo(String batchSerialNo) {
        // The query has no ORDER BY, so when several rows share the serial number, the database
        // decides which one comes first.
        List<FlowInstMaster> list = queryWithBatchSerialNo(batchSerialNo);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<FlowInstMaster> queryWithBatchSerialNo(String batchSerialNo) {
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinpaas_db`.flow_inst_master");
                WHERE("batch_serial_no = ?");
                param.add(batchSerialNo);
            }
        }.toString();
        return DaoSupport.queryList(conn, sql, param, FlowInstMaster.class);
    }

    /**
     * 按 paramVO 的非空字段过滤，最近开始的在前
     */
    public List<FlowInstMaster> queryList(FlowInstMaster paramVO) {
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinpaas_db`.flow_inst_master");
                // Each pair is a column name and its value; the placeholder and the value are
                // added in the same iteration, so their order stays aligned.
                for (Object[] val : POJOUtils.getPOJOValues(paramVO)) {
                    WHERE(String.format("%s = ?", val[0].toString()));
                    param.add(val[1]);
                }
                ORDER_BY("batch_start_time desc");
            }
        }.toString();
        return DaoSupport.queryList(conn, sql, param, FlowInstMaster.class);
    }

    /**
     * 实例的扩展参数（ext_param 中的 JSON 对象），没有时为空 Map
     */
    public Map<String, Object> getExtParam(FlowInstMaster inst) {
        // A null instance, or an ext_param that is null, empty or whitespace, gives a new mutable
        // empty map without parsing; otherwise fastjson's JSONObject is returned, which is itself
        // a Map.
        if (inst == null || StringUtils.isBlank(inst.getExtParam())) {
            return new HashMap<>();
        }
        return JSON.parseObject(inst.getExtParam());
    }

    public int insert(FlowInstMaster inst) {
        return DaoSupport.insert(conn, "`allinpaas_db`.flow_inst_master", inst);
    }

    /**
     * 按流水号更新 inst 的非空字段
     */
    public int updateByBatchSerialNo(FlowInstMaster inst) {
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                UPDATE("`allinpaas_db`.flow_inst_master");
                for (Object[] val : POJOUtils.getPOJOValues(inst)) {
                    // The key column is left out of SET and bound last, because the WHERE
                    // placeholder follows every SET placeholder; e.g. state 9 on serial B1 binds
                    // [9, B1].
                    if (!"batch_serial_no".equals(val[0])) {
                        SET(String.format("%s = ?", val[0].toString()));
                        param.add(val[1]);
                    }
                }
                WHERE("batch_serial_no = ?");
                param.add(inst.getBatchSerialNo());
            }
        }.toString();
        return DaoSupport.update(conn, sql, param);
    }

    /**
     * 把今天以前已结束的实例复制到历史表 flow_hist_master
     */
    public int recordTransfer() throws SQLException {
        // Call this before deleteRecord. Each call reads the date again, so the copy and the
        // delete cover the same rows only when both run on the same day.
        return DaoSupport.execute(conn, "INSERT INTO `allinpaas_db`.flow_hist_master SELECT * FROM `allinpaas_db`.flow_inst_master WHERE "
                + finishedCond(), finishedParams());
    }

    /**
     * 删除 recordTransfer 复制过的实例
     */
    public int deleteRecord() throws SQLException {
        return DaoSupport.execute(conn, "DELETE FROM `allinpaas_db`.flow_inst_master WHERE " + finishedCond(), finishedParams());
    }

    private static String finishedCond() {
        // Placeholders are in the order finishedParams fills them: the three states, then the
        // cutoff date.
        return "batch_state IN (?, ?, ?) AND batch_end_time < ?";
    }

    private static List<Object> finishedParams() {
        // A new list is made so that adding the date leaves FINISHED_STATES unchanged; the
        // fixed-size Arrays.asList list would reject the add anyway.
        List<Object> params = new ArrayList<>(FINISHED_STATES);
        // 结束时间为 yyyy-MM-dd HH:mm:ss，与当天日期按字符串比较
        params.add(LocalDate.now().toString());
        return params;
    }
}
