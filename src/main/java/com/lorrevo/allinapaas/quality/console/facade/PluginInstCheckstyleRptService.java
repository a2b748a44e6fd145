package com.lorrevo.allinapaas.quality.console.facade;

import com.lorrevo.allinapaas.quality.console.facade.dto.PluginInstCheckstyleRptDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 代码规范报告扫描服务
 **/
@FeignClient(value = "allinapaas-console", contextId = "PluginInstCheckstyleRptService", path = "/allinapaas/" )
public interface PluginInstCheckstyleRptService extends BaseService<PluginInstCheckstyleRptDTO> {

}
