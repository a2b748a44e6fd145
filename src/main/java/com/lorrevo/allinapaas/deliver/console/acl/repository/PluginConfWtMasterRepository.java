package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginConfWtMasterDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * @description: 等待插件Repository类
 **/

public interface PluginConfWtMasterRepository extends BaseRepository<PluginConfWtMasterDO> {

}
