package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasAppsGroupPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 应用分组表 Mapper 接口
 */
public interface PaasAppsGroupMapper extends BaseMapper<PaasAppsGroupPO> {
}
