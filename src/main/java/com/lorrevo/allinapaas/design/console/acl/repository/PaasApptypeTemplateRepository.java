package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.PaasApptypeTemplateDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 应用类型与模板关系表(PaasApptypeTemplate)Repository层数据操作类
 */
public interface PaasApptypeTemplateRepository extends BaseRepository<PaasApptypeTemplateDO> {
}
