package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasTemplateGroupPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 模板分组表 Mapper 接口
 */
public interface PaasTemplateGroupMapper extends BaseMapper<PaasTemplateGroupPO> {
}
