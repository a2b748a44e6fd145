package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginWtConditionDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 网页测试条件（旧版）(PluginWtCondition)Repository层数据操作类
 */
public interface PluginWtConditionRepository extends BaseRepository<PluginWtConditionDO> {

}
