package com.lorrevo.allinapaas.portal.console.facade;

import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskCardgenDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * @title: PaasTaskCardgenService
 */
@FeignClient(value = "allinapaas-console", contextId = "PaasTaskCardgenService", path = "/allinapaas/")
public interface PaasTaskCardgenService extends BaseService<PaasTaskCardgenDTO> {
}
