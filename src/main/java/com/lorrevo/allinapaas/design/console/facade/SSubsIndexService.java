package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.SSubsIndexDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 系统元数据索引 服务类
 *
 */
@FeignClient(contextId = "SSubsIndexService", path = "/allinapaas/", name = "allinapaas-console")
public interface SSubsIndexService extends BaseService<SSubsIndexDTO> {

}
