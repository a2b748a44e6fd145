package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.PluginSysupdConfDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * @description: 插件系统更新
 **/

@FeignClient(value = "allinapaas-console", contextId = "PluginSysupdConfService", path = "/allinapaas/")
public interface PluginSysupdConfService extends BaseService<PluginSysupdConfDTO> {

}
