package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginFolderInfoDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 插件目录定义表(PluginFolderInfo)Repository层数据操作类
 *
 */
public interface PluginFolderInfoRepository extends BaseRepository<PluginFolderInfoDO> {

}
