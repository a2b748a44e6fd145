/*
 * Feign client for template info on allinapaas-console, serving portal list queries. Each query
 * takes a PaasTemplateInfoDTO as its criteria.
 */
package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasTemplateInfoDTO;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasTemplateSummaryDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * <p>
 * 应用配置信息表服务接口
 * </p>
 */
@FeignClient(contextId = "PaasTemplateInfoPortalService", name = "allinapaas-console", path = "/allinapaas/")
public interface PaasTemplateInfoPortalService extends BaseService<PaasTemplateInfoDTO> {


    /**
     * Paged list of production apps matching the DTO.
     */
    List<PaasTemplateInfoDTO> queryAllProdAppsByPage(PaasTemplateInfoDTO paasTemplateInfoDTO);

    List<PaasTemplateInfoDTO> queryAllComponentByPage(PaasTemplateInfoDTO paasTemplateInfoDTO);

    /**
     * The only query that returns a different type: PaasTemplateSummaryDTO summaries instead of
     * full template records.
     */
    List<PaasTemplateSummaryDTO> queryTemplateSummary(PaasTemplateInfoDTO paasTemplateInfoDTO);

    List<PaasTemplateInfoDTO> queryListWithCountByPage(PaasTemplateInfoDTO paasTemplateInfoDTO);


}
