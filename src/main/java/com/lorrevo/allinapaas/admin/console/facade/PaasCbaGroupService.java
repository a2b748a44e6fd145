/*
 * Feign client for allinapaas-console that adds nothing beyond the BaseService operations typed to
 * PaasCbaGroupDTO, under the /allinapaas/ path.
 */
package com.lorrevo.allinapaas.admin.console.facade;

import com.lorrevo.allinapaas.admin.console.facade.dto.PaasCbaGroupDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "allinapaas-console", contextId = "PaasCbaGroupService", path = "/allinapaas/")
public interface PaasCbaGroupService extends BaseService<PaasCbaGroupDTO> {

}
