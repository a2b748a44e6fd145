package com.lorrevo.allinapaas.portal.console.facade;

import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskPagegenDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * @title: PaasTaskPagegenService
 */
@FeignClient(value = "allinapaas-console", contextId = "PaasTaskPagegenService", path = "/allinapaas/")
public interface PaasTaskPagegenService extends BaseService<PaasTaskPagegenDTO> {
}
