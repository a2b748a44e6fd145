package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateInfoDO;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateSummaryDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

import java.util.List;

/**
 * 应用模板信息表(PaasTemplateInfo)Repository层数据操作类
 */
public interface PaasTemplateInfoRepository extends BaseRepository<PaasTemplateInfoDO> {

    /**
     * 分页查询产品应用模板
     */
    List<PaasTemplateInfoDO> queryAllProdAppsByPage(PaasTemplateInfoDO paasTemplateInfo);

    /**
     * 分页查询组件模板
     */
    List<PaasTemplateInfoDO> queryAllComponentByPage(PaasTemplateInfoDO paasTemplateInfo);

    /**
     * 查询应用模板概览
     */
    List<PaasTemplateSummaryDO> queryTemplateSummary(PaasTemplateInfoDO paasTemplateInfo);

    /**
     * 分页查询模板及其应用数
     */
    List<PaasTemplateInfoDO> queryListWithCountByPage(PaasTemplateInfoDO paasTemplateInfo);
}
