package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasTemplateInfoPO;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasTemplateSummaryPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import java.util.List;

/**
 * 应用模板信息表 Mapper 接口
 */
public interface PaasTemplateInfoMapper extends BaseMapper<PaasTemplateInfoPO> {

    /**
     * 分页查询产品应用模板
     */
    List<PaasTemplateInfoPO> queryAllProdAppsByPage(PaasTemplateInfoPO paasTemplateInfo);

    /**
     * 分页查询组件模板
     */
    List<PaasTemplateInfoPO> queryAllComponentByPage(PaasTemplateInfoPO paasTemplateInfo);

    /**
     * 分页查询应用模板概览
     */
    List<PaasTemplateSummaryPO> queryTemplateSummaryByPage(PaasTemplateInfoPO paasTemplateInfo);

    /**
     * 分页查询模板及其应用数
     */
    List<PaasTemplateInfoPO> queryListWithCountByPage(PaasTemplateInfoPO paasTemplateInfo);
}
