package com.lorrevo.allinapaas.quality.console.facade;

import com.lorrevo.allinapaas.quality.console.facade.dto.PluginInstCoverageRptDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 单元测试与覆盖率报告扫描服务
 **/
@FeignClient(value = "allinapaas-console", contextId = "PluginInstCoverageRptService", path = "/allinapaas/" )
public interface PluginInstCoverageRptService extends BaseService<PluginInstCoverageRptDTO> {

}
