package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateGroupDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 模板分组表(PaasTemplateGroup)Repository层数据操作类
 */
public interface PaasTemplateGroupRepository extends BaseRepository<PaasTemplateGroupDO> {
}
