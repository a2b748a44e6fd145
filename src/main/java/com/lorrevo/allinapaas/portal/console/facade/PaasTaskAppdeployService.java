/*
 * Declares a Feign client for the allinpaas-db service whose calls all come from BaseService,
 * typed to PaasTaskAppdeployDTO.
 */
package com.lorrevo.allinapaas.portal.console.facade;

import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskAppdeployDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * The contextId keeps this client's bean apart from other clients of allinpaas-db.
 */
@FeignClient(value = "allinpaas-db", contextId="PaasTaskAppdeployService", path = "/allinpaas-db/")
public interface PaasTaskAppdeployService extends BaseService<PaasTaskAppdeployDTO> {

}
