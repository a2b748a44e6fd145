package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasApptypeTemplatePO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 应用类型与模板关系表 Mapper 接口
 */
public interface PaasApptypeTemplateMapper extends BaseMapper<PaasApptypeTemplatePO> {
}
