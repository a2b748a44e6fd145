package com.lorrevo.allinapaas.quality.console.facade;

import com.lorrevo.allinapaas.quality.console.facade.dto.PluginInstFindbugsModuleDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * Findbugs扫描模块服务
 **/
@FeignClient(value = "allinapaas-console", contextId = "PluginInstFindbugsModuleService", path = "/allinapaas/" )
public interface PluginInstFindbugsModuleService extends BaseService<PluginInstFindbugsModuleDTO> {

}
