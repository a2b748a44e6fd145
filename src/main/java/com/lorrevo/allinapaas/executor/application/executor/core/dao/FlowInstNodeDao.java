/*
 * Reads, inserts and updates the per-node rows of pipeline instances in flow_inst_node, and
 * archives nodes into flow_hist_node. Archiving is keyed only on the node's serial number no
 * longer being in flow_inst_master. It therefore relies on FlowInstMasterDao.deleteRecord having
 * removed finished instances first, and nodes of instances still present stay in place.
 * recordTransfer comes before deleteRecord, because the delete matches the rows the copy just
 * took.
 */
package com.lorrevo.allinapaas.executor.application.executor.core.dao;

import com.lorrevo.allinapaas.executor.application.executor.core.dao.domain.FlowInstNode;
import com.lorrevo.allinapaas.executor.application.executor.core.util.db.ProxySQL;
import com.lorrevo.sdk.beans.core.util.POJOUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 流水线节点实例 flow_inst_node 的读写，连接由调用方管理
 */
public class FlowInstNodeDao {

    /** 所属实例已不在 flow_inst_master 中（已转入历史）的节点 */
    private static final String ORPHAN_COND =
            "batch_serial_no NOT IN (SELECT m.batch_serial_no FROM `allinpaas_db`.flow_inst_master m)";

    /**
     * Caller-owned connection shared by all statements; never closed here.
     */
    Connection conn = null;

    public FlowInstNodeDao(Connection conn) {
        this.conn = conn;
    }

    /**
     * 一个实例的全部节点，按阶段顺序、节点顺序排列
     */
    public List<FlowInstNode> queryByBatchSerialNo(String batchSerialNo) {
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinpaas_db`.flow_inst_node");
                WHERE("batch_serial_no = ?");
                param.add(batchSerialNo);
                // Sorting by stage order first keeps the nodes of one stage together, in task
                // order within the stage.
                ORDER_BY("stage_order, task_order");
            }
        }.toString();
        return DaoSupport.queryList(conn, sql, param, FlowInstNode.class);
    }

    public FlowInstNode queryByPk(String batchSerialNo, String taskId) {
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                SELECT("*");
                FROM("`allinpaas_db`.flow_inst_node");
                // Both conditions are added before their values, in the same order, so
                // batchSerialNo binds to the first ? and taskId to the second.
                WHERE("batch_serial_no = ?");
                WHERE("task_id = ?");
                param.add(batchSerialNo);
                param.add(taskId);
            }
        }.toString();
        return DaoSupport.queryOne(conn, sql, param, FlowInstNode.class);
    }

    public int insert(FlowInstNode node) {
        return DaoSupport.insert(conn, "`allinpaas_db`.flow_inst_node", node);
    }

    /**
     * 按流水号和任务编号更新 node 的非空字段
     */
    public int updateByPk(FlowInstNode node) {
        List<Object> param = new ArrayList<>();
        String sql = new ProxySQL() {
            {
                UPDATE("`allinpaas_db`.flow_inst_node");
                for (Object[] val : POJOUtils.getPOJOValues(node)) {
                    // Both key columns are skipped in SET and appended at the end for the WHERE,
                    // in the order its two placeholders appear.
                    if (!"batch_serial_no".equals(val[0]) && !"task_id".equals(val[0])) {
                        SET(String.format("%s = ?", val[0].toString()));
                        param.add(val[1]);
                    }
                }
                WHERE("batch_serial_no = ?");
                WHERE("task_id = ?");
                param.add(node.getBatchSerialNo());
                param.add(node.getTaskId());
            }
        }.toString();
        return DaoSupport.update(conn, sql, param);
    }

    /**
     * 把所属实例已转入历史的节点复制到历史表 flow_hist_node
     */
    public int recordTransfer() throws SQLException {
        // The condition only checks that the instance is absent, so nodes whose serial number
        // never had an instance row are moved too; the empty list reflects that the statement has
        // no placeholders.
        return DaoSupport.execute(conn, "INSERT INTO `allinpaas_db`.flow_hist_node SELECT * FROM `allinpaas_db`.flow_inst_node WHERE "
                + ORPHAN_COND, Collections.emptyList());
    }

    /**
     * 删除 recordTransfer 复制过的节点
     */
    public int deleteRecord() throws SQLException {
        // ORPHAN_COND is evaluated again here, so this deletes exactly what was copied only if no
        // instance leaves flow_inst_master between the two calls.
        return DaoSupport.execute(conn, "DELETE FROM `allinpaas_db`.flow_inst_node WHERE " + ORPHAN_COND, Collections.emptyList());
    }
}
