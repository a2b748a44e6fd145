package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.CloudEcsInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * @description: 云服务器组实例信息接口
 **/
@FeignClient(name = "allinapaas-console", contextId = "CloudEcsInfoService", path = "/allinapaas/")
public interface CloudEcsInfoService extends BaseService<CloudEcsInfoDTO> {
}
