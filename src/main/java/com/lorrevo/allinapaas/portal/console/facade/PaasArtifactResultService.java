package com.lorrevo.allinapaas.portal.console.facade;

import com.lorrevo.allinapaas.portal.console.facade.dto.PaasArtifactResultDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 分析结果的接口类
 */
@FeignClient(value = "allinapaas-console", contextId = "PaasArtifactResultService", path = "/allinapaas/")
public interface PaasArtifactResultService extends BaseService<PaasArtifactResultDTO> {
}
