package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasTemplateActionPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 模板操作表 Mapper 接口
 */
public interface PaasTemplateActionMapper extends BaseMapper<PaasTemplateActionPO> {

    /**
     * 按模板编号删除
     */
    int deleteByAppTemplateId(PaasTemplateActionPO paasTemplateAction);
}
