package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowHistNodeDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * @description: 批量当前阶段/节点信息历史Repository类
 **/

public interface FlowHistNodeRepository extends BaseRepository<FlowHistNodeDO> {

}
