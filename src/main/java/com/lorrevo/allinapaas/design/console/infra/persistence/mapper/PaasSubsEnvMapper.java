package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasSubsEnvPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 系统与环境关系表 Mapper 接口
 */
public interface PaasSubsEnvMapper extends BaseMapper<PaasSubsEnvPO> {
}
