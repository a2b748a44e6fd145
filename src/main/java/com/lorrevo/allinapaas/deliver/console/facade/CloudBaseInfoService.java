package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.CloudBaseInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * @description: 云服务器实例信息接口
 **/
@FeignClient(name = "allinapaas-console", contextId = "CloudBaseInfoService", path = "/allinapaas/")
public interface CloudBaseInfoService extends BaseService<CloudBaseInfoDTO> {
}
