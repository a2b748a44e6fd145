package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginWtConditionPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 网页测试条件（旧版）Mapper
 */
public interface PluginWtConditionMapper extends BaseMapper<PluginWtConditionPO> {

}
