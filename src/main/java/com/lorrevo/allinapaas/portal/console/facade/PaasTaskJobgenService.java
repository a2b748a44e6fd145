package com.lorrevo.allinapaas.portal.console.facade;

import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskJobgenDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * @title: PaasTaskJobgenService
 */
@FeignClient(value = "allinapaas-console", contextId = "PaasTaskJobgenService", path = "/allinapaas/")
public interface PaasTaskJobgenService extends BaseService<PaasTaskJobgenDTO> {
}
