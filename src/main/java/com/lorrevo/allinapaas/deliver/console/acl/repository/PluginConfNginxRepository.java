package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfNginxDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * @description: 插件部署配置_NGINX服务配置文件Repository类
 **/

public interface PluginConfNginxRepository extends BaseRepository<PluginConfNginxDO> {

}
