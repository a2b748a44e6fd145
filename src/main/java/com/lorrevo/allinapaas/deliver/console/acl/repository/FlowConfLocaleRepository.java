package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowConfLocaleDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * @description: 批量配置本地化区分Repository类
 **/

public interface FlowConfLocaleRepository extends BaseRepository<FlowConfLocaleDO> {

}
