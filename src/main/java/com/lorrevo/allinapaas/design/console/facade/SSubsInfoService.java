package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.SSubsInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 系统信息表 服务类
 *
 */
@FeignClient(contextId = "SSubsInfoService", path = "/allinapaas/", name = "allinapaas-console")
public interface SSubsInfoService extends BaseService<SSubsInfoDTO> {

}
