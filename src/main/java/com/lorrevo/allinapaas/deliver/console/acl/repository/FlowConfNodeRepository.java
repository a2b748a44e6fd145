package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowConfNodeDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * @description: 批量节点配置信息Repository类
 **/

public interface FlowConfNodeRepository extends BaseRepository<FlowConfNodeDO> {

    /**
     * 根据输入的批量配置节点信息删除对应的阶段节点配置记录
     * @param flowConfNodeDo === 批量ID+阶段ID ====
     * @return Integer 返回的删除的记录数量
     */
    int deleteByStageId(FlowConfNodeDO flowConfNodeDo);

    /**
     * 根据输入的批量配置节点信息删除对应的批量节点配置记录
     * @param flowConfNodeDo === 批量ID ====
     * @return Integer 返回的删除的记录数量
     */
    int deleteByBatchId(FlowConfNodeDO flowConfNodeDo);

    /**
     * 根据输入的批量配置节点信息删除对应的批量节点配置记录中的日志记录字段
     * @param flowConfNodeDo === 批量ID ====
     * @return Integer 返回的删除的记录数量
     */
    int deleteLogByBatchId(FlowConfNodeDO flowConfNodeDo);

    /**
     * 查询最大的节点编号
     */
    String queryMaxId(String batchId, String stageId);

}
