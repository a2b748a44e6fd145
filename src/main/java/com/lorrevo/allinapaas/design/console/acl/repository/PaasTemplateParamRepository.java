package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateParamDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 模板参数表(PaasTemplateParam)Repository层数据操作类
 */
public interface PaasTemplateParamRepository extends BaseRepository<PaasTemplateParamDO> {

    /**
     * 按模板编号删除
     */
    int deleteByAppTemplateId(PaasTemplateParamDO paasTemplateParam);
}
