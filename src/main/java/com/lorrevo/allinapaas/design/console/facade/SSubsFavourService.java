package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.SSubsFavourDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 系统收藏功能表 服务类
 *
 */
@FeignClient(value = "allinapaas-console", contextId = "SSubsFavourService", path = "/allinapaas/")
public interface SSubsFavourService extends BaseService<SSubsFavourDTO> {

}
