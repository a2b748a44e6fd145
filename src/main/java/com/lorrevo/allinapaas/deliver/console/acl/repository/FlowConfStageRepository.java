package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowConfStageDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * @description: 批量阶段配置信息Repository类
 **/

public interface FlowConfStageRepository extends BaseRepository<FlowConfStageDO> {

    /**
     * 根据批量配置信息ID删除阶段信息
     * @param flowConfStageDo  === 批量ID ====
     * @return Integer 删除的记录数量
     */
    int deleteByBatchId(FlowConfStageDO flowConfStageDo);

}
