package com.lorrevo.allinapaas.quality.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.quality.console.infra.persistence.po.PluginInstCoverageRptPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * JaCoCo覆盖率报告详情 Mapper 接口
 */
public interface PluginInstCoverageRptMapper extends BaseMapper<PluginInstCoverageRptPO> {

    /**
     * 将该应用以前的扫描报告标记为非最新
     */
    int updateAppReportToOld(PluginInstCoverageRptPO po);

}
