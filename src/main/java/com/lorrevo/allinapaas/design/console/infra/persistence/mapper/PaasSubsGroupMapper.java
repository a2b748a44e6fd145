package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasSubsGroupPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 系统与分组关系表 Mapper 接口
 */
public interface PaasSubsGroupMapper extends BaseMapper<PaasSubsGroupPO> {
}
