package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginNodejsConfPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * Nodejs插件配置（旧版）Mapper
 */
public interface PluginNodejsConfMapper extends BaseMapper<PluginNodejsConfPO> {

}
