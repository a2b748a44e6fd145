package com.lorrevo.allinapaas.portal.console.facade;

import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskQrygenDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * @title: PaasTaskQrygenService
 */
@FeignClient(value = "allinapaas-console", contextId = "PaasTaskQrygenService", path = "/allinapaas/")
public interface PaasTaskQrygenService extends BaseService<PaasTaskQrygenDTO> {
}
