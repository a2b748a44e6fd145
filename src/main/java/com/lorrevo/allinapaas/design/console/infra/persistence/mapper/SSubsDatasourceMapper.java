package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.SSubsDatasourcePO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 系统数据源表 Mapper 接口
 */
public interface SSubsDatasourceMapper extends BaseMapper<SSubsDatasourcePO> {
}
