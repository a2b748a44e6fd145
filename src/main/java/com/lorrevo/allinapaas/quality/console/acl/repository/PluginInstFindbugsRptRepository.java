package com.lorrevo.allinapaas.quality.console.acl.repository;

import com.lorrevo.allinapaas.quality.console.domain.entity.PluginInstFindbugsRptDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * Findbugs报告详情(PluginInstFindbugsRpt)Repository层数据操作类
 */
public interface PluginInstFindbugsRptRepository extends BaseRepository<PluginInstFindbugsRptDO> {

}
