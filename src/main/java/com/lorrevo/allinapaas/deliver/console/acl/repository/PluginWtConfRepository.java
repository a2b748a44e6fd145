package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PluginWtConfDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 网页测试配置（旧版）(PluginWtConf)Repository层数据操作类
 */
public interface PluginWtConfRepository extends BaseRepository<PluginWtConfDO> {

}
