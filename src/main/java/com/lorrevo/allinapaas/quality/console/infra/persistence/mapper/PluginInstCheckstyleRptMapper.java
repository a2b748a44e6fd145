package com.lorrevo.allinapaas.quality.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.quality.console.infra.persistence.po.PluginInstCheckstyleRptPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * checkstyle报告详情 Mapper 接口
 */
public interface PluginInstCheckstyleRptMapper extends BaseMapper<PluginInstCheckstyleRptPO> {

    /**
     * 将该应用以前的扫描报告标记为非最新
     */
    int updateAppReportToOld(PluginInstCheckstyleRptPO po);

}
