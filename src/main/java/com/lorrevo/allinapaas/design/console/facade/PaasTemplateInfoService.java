/*
 * Declares the Feign client that calls allinapaas-console under /allinapaas/ for component and
 * template records. Every query here takes a PaasTemplateInfoDTO as its criteria and returns a
 * list.
 */
package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasTemplateInfoDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasTemplateSummaryDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 组件/模板 服务类
 *
 */
@FeignClient(contextId = "PaasTemplateInfoService", path = "/allinapaas/", name = "allinapaas-console")
public interface PaasTemplateInfoService extends BaseService<PaasTemplateInfoDTO> {

    /**
     * 分页查询所有的组件/模板信息
     */
    List<PaasTemplateInfoDTO> queryAllProdAppsByPage(PaasTemplateInfoDTO paasTemplateInfo);

    List<PaasTemplateInfoDTO> queryAllComponentByPage(PaasTemplateInfoDTO paasTemplateInfo);
    /**
     * Uses the same template DTO as its filter, but returns PaasTemplateSummaryDTO rows instead of
     * full template records.
     */
    List<PaasTemplateSummaryDTO> queryTemplateSummary(PaasTemplateInfoDTO templateInfo);

    List<PaasTemplateInfoDTO> queryListWithCountByPage(PaasTemplateInfoDTO paasTemplateInfoDTO);
}
