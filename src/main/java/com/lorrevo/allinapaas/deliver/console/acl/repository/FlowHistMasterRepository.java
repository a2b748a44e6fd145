package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowHistMasterDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * @description: 批量实例信息历史Repository类
 **/

public interface FlowHistMasterRepository extends BaseRepository<FlowHistMasterDO> {

}
