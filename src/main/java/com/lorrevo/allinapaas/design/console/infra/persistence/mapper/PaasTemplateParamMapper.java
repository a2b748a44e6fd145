package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasTemplateParamPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 模板参数表 Mapper 接口
 */
public interface PaasTemplateParamMapper extends BaseMapper<PaasTemplateParamPO> {

    /**
     * 按模板编号删除
     */
    int deleteByAppTemplateId(PaasTemplateParamPO paasTemplateParam);
}
