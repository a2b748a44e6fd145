package com.lorrevo.allinapaas.quality.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.quality.console.infra.persistence.po.SCheckSchemePO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 校验方案 Mapper 接口
 */
public interface SCheckSchemeMapper extends BaseMapper<SCheckSchemePO> {

}
