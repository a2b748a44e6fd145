package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfGitDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * @description: 插件部署配置_GIT插件Repository类
 **/

public interface PluginConfGitRepository extends BaseRepository<PluginConfGitDO> {

}
