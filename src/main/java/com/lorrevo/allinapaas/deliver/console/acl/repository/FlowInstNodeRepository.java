package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowInstNodeDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * @description: 批量当前阶段/节点信息Repository类
 **/

public interface FlowInstNodeRepository extends BaseRepository<FlowInstNodeDO> {

}
