package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasMarketStdinfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * <p>
 * 标准名服务接口
 * </p>
 */
@FeignClient(contextId = "PaasMarketStdinfoService", name = "allinapaas-console", path = "/allinapaas/")
public interface PaasMarketStdinfoService extends BaseService<PaasMarketStdinfoDTO> {
}
