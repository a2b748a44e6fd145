package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.SSubsIndexPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 系统指标表 Mapper 接口
 */
public interface SSubsIndexMapper extends BaseMapper<SSubsIndexPO> {
}
