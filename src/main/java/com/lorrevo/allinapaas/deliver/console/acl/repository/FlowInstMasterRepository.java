package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowInstMasterDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * @description: 批量实例信息Repository类
 **/

public interface FlowInstMasterRepository extends BaseRepository<FlowInstMasterDO> {

}
