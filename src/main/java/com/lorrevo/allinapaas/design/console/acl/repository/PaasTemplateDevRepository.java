package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateDevDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 模板开发信息表(PaasTemplateDev)Repository层数据操作类
 */
public interface PaasTemplateDevRepository extends BaseRepository<PaasTemplateDevDO> {
}
