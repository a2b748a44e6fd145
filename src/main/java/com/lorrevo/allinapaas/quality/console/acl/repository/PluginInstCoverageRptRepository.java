package com.lorrevo.allinapaas.quality.console.acl.repository;

import com.lorrevo.allinapaas.quality.console.domain.entity.PluginInstCoverageRptDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * JaCoCo覆盖率报告详情(PluginInstCoverageRpt)Repository层数据操作类
 */
public interface PluginInstCoverageRptRepository extends BaseRepository<PluginInstCoverageRptDO> {

}
