package com.lorrevo.allinapaas.manager.console.facade;

import com.lorrevo.allinapaas.manager.console.facade.dto.PaasDocTemplateDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 文档模板的接口类
 */
@FeignClient(value = "allinapaas-console", path = "/allinapaas/", contextId = "PaasDocTemplateService")
public interface PaasDocTemplateService extends BaseService<PaasDocTemplateDTO> {

    /**
     * 查询目录下最大序号
     * @param dto
     */
   int queryDirMaxOrder(PaasDocTemplateDTO dto);

}
