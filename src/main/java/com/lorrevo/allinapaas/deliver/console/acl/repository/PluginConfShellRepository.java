package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfShellDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * @description: 插件部署配置_SHELL配置Repository类
 **/

public interface PluginConfShellRepository extends BaseRepository<PluginConfShellDO> {

}
