package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowConfValidateDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * @description: 用于批量中自定义的验证规则Repository类
 **/

public interface FlowConfValidateRepository extends BaseRepository<FlowConfValidateDO> {

}
