/*
 * Declares a Feign client typed on SCheckSchemeDTO; its own contextId lets it coexist with other
 * clients sharing that service name.
 */
package com.lorrevo.allinapaas.quality.console.facade.dto;

import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "allinapaas-console",path="/allinapaas/",contextId = "SCheckSchemeService")
public interface SCheckSchemeService extends BaseService<SCheckSchemeDTO> {
}
