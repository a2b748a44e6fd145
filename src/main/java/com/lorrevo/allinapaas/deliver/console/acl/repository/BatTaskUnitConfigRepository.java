package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.BatTaskUnitConfigDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 批量任务配置(BatTaskUnitConfig)Repository层数据操作类
 *
 */
public interface BatTaskUnitConfigRepository extends BaseRepository<BatTaskUnitConfigDO> {
    /**
     * 根据阶段id批量删除配置任务
     * @param oldParams
     * @return
     */
    int deleteByStageId(BatTaskUnitConfigDO oldParams);

    /**
     * 根据批量主表id批量删除配置任务
     * @param oldParams
     * @return
     */
    int deleteByBatchId(BatTaskUnitConfigDO oldParams);

    /**
     * 根据批量主表id删除批量配置历史任务
     * @param oldParams
     * @return
     */
    int deleteLogByBatchId(BatTaskUnitConfigDO oldParams);

    /**
     * 根据id 批量配置最大主键id
     * @param batchId
     * @param stageId
     * @return
     */
    String queryMaxId(String batchId, String stageId);
}
