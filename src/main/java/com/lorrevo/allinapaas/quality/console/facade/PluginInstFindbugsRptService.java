package com.lorrevo.allinapaas.quality.console.facade;

import com.lorrevo.allinapaas.quality.console.facade.dto.PluginInstFindbugsRptDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * Findbugs扫描报告服务
 **/
@FeignClient(value = "allinapaas-console", contextId = "PluginInstFindbugsRptService", path = "/allinapaas/" )
public interface PluginInstFindbugsRptService extends BaseService<PluginInstFindbugsRptDTO> {

}
