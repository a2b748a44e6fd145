package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateActionDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 模板操作表(PaasTemplateAction)Repository层数据操作类
 */
public interface PaasTemplateActionRepository extends BaseRepository<PaasTemplateActionDO> {

    /**
     * 按模板编号删除
     */
    int deleteByAppTemplateId(PaasTemplateActionDO paasTemplateAction);
}
