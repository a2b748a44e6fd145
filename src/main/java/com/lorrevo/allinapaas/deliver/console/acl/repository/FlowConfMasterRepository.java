package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowConfMasterDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

import java.util.List;

/**
 * @description: 批量配置信息Repository类
 **/

public interface FlowConfMasterRepository extends BaseRepository<FlowConfMasterDO> {

    /**
     * 分页查询所有的可用作为应用模板的批量信息记录
     * @param flowConfMasterDO ==== 筛选条件参数 ====
     * @return List<FlowConfMasterDO> 结果集
     */
    List<FlowConfMasterDO> queryAppsBatchByPage(FlowConfMasterDO flowConfMasterDO);

    /**
     * 根据可用的应用分页数据查询所有可以用于创建新的应用模板的批量配置数据
     * @param flowConfMasterDO ==== 筛选条件参数 ====
     * @return List<FlowConfMasterDO> 结果集
     */
    List<FlowConfMasterDO> queryTemplateBatchByPage(FlowConfMasterDO flowConfMasterDO);

}
