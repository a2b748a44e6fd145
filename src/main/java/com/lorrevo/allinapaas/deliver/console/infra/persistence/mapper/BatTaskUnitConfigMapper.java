/*
 * Persists task unit configuration, with deletes scoped by stage or batch and a lookup of the
 * highest id within one batch and stage.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.BatTaskUnitConfigPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Param;

public interface BatTaskUnitConfigMapper extends BaseMapper<BatTaskUnitConfigPO> {

    /**
     * Both stage_id and batch_id must match, so a PO with only stageId set deletes nothing,
     * because SQL equality with null is never true.
     */
    @Delete("delete from bat_task_unit_config where stage_id = #{stageId} and batch_id = #{batchId}")
    int deleteByStageId(BatTaskUnitConfigPO batTaskUnitConfigPO);

    int deleteByBatchId(BatTaskUnitConfigPO batTaskUnitConfigPO);

    int deleteLogByBatchId(BatTaskUnitConfigPO batTaskUnitConfigPO);

    String queryMaxId(@Param("batchId") String batchId, @Param("stageId") String stageId);
}
