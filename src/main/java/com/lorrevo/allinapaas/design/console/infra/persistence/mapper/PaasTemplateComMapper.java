package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasTemplateComPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 模板组件表 Mapper 接口
 */
public interface PaasTemplateComMapper extends BaseMapper<PaasTemplateComPO> {

    /**
     * 按模板编号删除
     */
    int deleteByAppTemplateId(PaasTemplateComPO paasTemplateCom);
}
