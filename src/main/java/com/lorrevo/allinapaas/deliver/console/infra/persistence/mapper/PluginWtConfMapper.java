package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginWtConfPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 网页测试配置（旧版）Mapper
 */
public interface PluginWtConfMapper extends BaseMapper<PluginWtConfPO> {

}
