package com.lorrevo.allinapaas.quality.console.facade;

import com.lorrevo.allinapaas.quality.console.facade.dto.PluginCheckstyleRptDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * The contextId keeps this client's bean distinct from the other clients that target the same
 * allinapaas-portal service. The path is prefixed to every inherited request mapping.
 */
@FeignClient(value = "allinapaas-portal", contextId = "PluginCheckstyleRptService", path = "/allinapaas/")
public interface PluginCheckstyleRptService extends BaseService<PluginCheckstyleRptDTO> {
}
