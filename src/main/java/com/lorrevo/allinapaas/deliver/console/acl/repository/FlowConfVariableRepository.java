package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowConfVariableDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * @description: 批量变量维护Repository类
 **/

public interface FlowConfVariableRepository extends BaseRepository<FlowConfVariableDO> {

}
