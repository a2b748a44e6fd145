package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginShellConfPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * Shell插件配置（旧版）Mapper
 */
public interface PluginShellConfMapper extends BaseMapper<PluginShellConfPO> {

}
