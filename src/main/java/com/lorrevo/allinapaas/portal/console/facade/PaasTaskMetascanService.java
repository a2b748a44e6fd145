package com.lorrevo.allinapaas.portal.console.facade;

import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskMetascanDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * @title: PaasTaskMetascanService
 */
@FeignClient(value = "allinapaas-console", contextId = "PaasTaskMetascanService", path = "/allinapaas/")
public interface PaasTaskMetascanService extends BaseService<PaasTaskMetascanDTO> {
}
