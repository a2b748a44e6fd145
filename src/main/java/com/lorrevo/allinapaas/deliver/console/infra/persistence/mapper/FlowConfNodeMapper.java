/*
 * Database access for flow_conf_node rows: two deletes, a log delete and a string id lookup.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.FlowConfNodePO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Param;

public interface FlowConfNodeMapper extends BaseMapper<FlowConfNodePO> {

    /**
     * Deletes only rows matching both the PO's stageId and batchId; a null in either matches no
     * rows; returns rows affected.
     */
    @Delete("delete from flow_conf_node where stage_id = #{stageId} and batch_id = #{batchId}")
    int deleteByStageId(FlowConfNodePO flowConfNodePO);

    /**
     * No inline SQL here, so MyBatis binds it by statement id.
     */
    int deleteByBatchId(FlowConfNodePO flowConfNodePO);

    int deleteLogByBatchId(FlowConfNodePO flowConfNodePO);

    String queryMaxId(@Param("batchId") String batchId, @Param("stageId") String stageId);
}
