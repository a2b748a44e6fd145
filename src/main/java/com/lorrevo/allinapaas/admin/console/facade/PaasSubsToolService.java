/*
 * Feign client for allinapaas-console over PaasSubsToolDTO, adding a lookup and an update by
 * unique key.
 */
package com.lorrevo.allinapaas.admin.console.facade;

import com.lorrevo.allinapaas.admin.console.facade.dto.PaasSubsToolDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * @description: 系统工具信息服务
 **/

@FeignClient(name = "allinapaas-console", contextId = "PaasSubsToolService", path = "/allinapaas/")
public interface PaasSubsToolService extends BaseService<PaasSubsToolDTO> {
        /**
         * Both methods pass the whole DTO to carry the key; the lookup returns a single DTO rather
         * than a list, and the update returns an int.
         */
        PaasSubsToolDTO queryByUniqueKey(PaasSubsToolDTO paasSubsToolDTO);
        int updateByUniqueKey(PaasSubsToolDTO paasSubsToolDTO);
}
