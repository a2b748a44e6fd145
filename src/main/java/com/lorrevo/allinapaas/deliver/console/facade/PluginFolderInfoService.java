/*
 * Feign client for PluginFolderInfoDTO on allinapaas-console under /allinapaas/, adding nothing to
 * the inherited BaseService methods.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginFolderInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "allinapaas-console", contextId = "PluginFolderInfoService", path = "/allinapaas/")
public interface PluginFolderInfoService extends BaseService<PluginFolderInfoDTO> {

}
