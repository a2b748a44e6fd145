package com.lorrevo.allinapaas.quality.console.acl.repository;

import com.lorrevo.allinapaas.quality.console.domain.entity.PluginInstCheckstyleRptDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * checkstyle报告详情(PluginInstCheckstyleRpt)Repository层数据操作类
 */
public interface PluginInstCheckstyleRptRepository extends BaseRepository<PluginInstCheckstyleRptDO> {

}
