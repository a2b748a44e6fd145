package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.SSubsDatasourceDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 系统数据来源 服务类
 *
 */
@FeignClient(contextId = "SSubsDatasourcePortalService", path = "/allinapaas/", name = "allinapaas-console")
public interface SSubsDatasourcePortalService extends BaseService<SSubsDatasourceDTO> {

}
