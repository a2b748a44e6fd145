package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfWtConditionDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * @description: 校验条件数据Repository类
 **/

public interface PluginConfWtConditionRepository extends BaseRepository<PluginConfWtConditionDO> {

}
