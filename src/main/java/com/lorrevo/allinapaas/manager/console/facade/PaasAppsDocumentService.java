package com.lorrevo.allinapaas.manager.console.facade;

import com.lorrevo.allinapaas.manager.console.facade.dto.PaasAppsDocumentDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 文档详情的接口类
 */
@FeignClient(value = "allinapaas-console", path = "/allinapaas/", contextId = "PaasAppsDocumentService")
public interface PaasAppsDocumentService extends BaseService<PaasAppsDocumentDTO> {

    /**
     * 删除文档信息，包括页面
     * @param dto
     */
    @ResponseBody
    @RequestMapping(value = "/client/PaasAppsDocumentService/deleteByCond", method = RequestMethod.POST)
    public Integer deleteByCond(@RequestBody PaasAppsDocumentDTO dto);
}
