package com.lorrevo.allinapaas.quality.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.quality.console.infra.persistence.po.PluginInstFindbugsRptPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * Findbugs报告详情 Mapper 接口
 */
public interface PluginInstFindbugsRptMapper extends BaseMapper<PluginInstFindbugsRptPO> {

    /**
     * 将该应用以前的扫描报告标记为非最新
     */
    int updateAppReportToOld(PluginInstFindbugsRptPO po);

}
