package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginSysupdConfPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 系统升级插件配置（旧版）Mapper
 */
public interface PluginSysupdConfMapper extends BaseMapper<PluginSysupdConfPO> {

}
