package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateComDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 模板组件表(PaasTemplateCom)Repository层数据操作类
 */
public interface PaasTemplateComRepository extends BaseRepository<PaasTemplateComDO> {

    /**
     * 按模板编号删除
     */
    int deleteByAppTemplateId(PaasTemplateComDO paasTemplateCom);
}
