/*
 * Feign client for app build-artifact records on allinapaas-console. Beyond the inherited
 * BaseService operations, it maps two POST routes under /client/PaasAppsArtifactService/, and each
 * sends the DTO as the JSON request body.
 */
package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsArtifactDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>
 * 应用构建文件服务接口
 * </p>
 */
@FeignClient(value = "allinapaas-console", contextId = "PaasAppsArtifactService", path = "/allinapaas/")
public interface PaasAppsArtifactService extends BaseService<PaasAppsArtifactDTO> {



    /**
     * The DTO's fields act as the filter, and the reply is decoded into a list of the same DTO
     * type.
     */
    @RequestMapping(value = "/client/PaasAppsArtifactService/queryAppNameList", method = RequestMethod.POST)
    @ResponseBody
     List<PaasAppsArtifactDTO> queryAppNameList(@RequestBody PaasAppsArtifactDTO paasAppsArtifactDTO);
    /**
     * Deletes the records matching the conditions carried in the DTO and returns an int from the
     * reply.
     */
    @RequestMapping(value = "/client/PaasAppsArtifactService/deleteByCond", method = RequestMethod.POST)
    @ResponseBody
    int deleteByCond(@RequestBody PaasAppsArtifactDTO paasAppsArtifactDTO);
}
