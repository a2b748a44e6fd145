package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasMarketSysinfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * <p>
 * 系统信息服务接口
 * </p>
 */
@FeignClient(contextId = "PaasMarketSysinfoService", name = "allinapaas-console", path = "/allinapaas/")
public interface PaasMarketSysinfoService extends BaseService<PaasMarketSysinfoDTO> {}
