package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasTemplateDevPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 模板开发信息表 Mapper 接口
 */
public interface PaasTemplateDevMapper extends BaseMapper<PaasTemplateDevPO> {
}
