package com.lorrevo.allinapaas.admin.console.facade;

import com.lorrevo.allinapaas.admin.console.facade.dto.PaasCbaInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * @description:APP分组配置服务
 **/

@FeignClient(name = "allinapaas-console", contextId = "PaasCbaInfoService", path = "/allinapaas/")
public interface PaasCbaInfoService extends BaseService<PaasCbaInfoDTO> {

}
