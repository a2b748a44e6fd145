package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAdapterAppDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * <p>
 * 适配器应用服务接口
 * </p>
 */
@FeignClient(
        value = "allinapaas-console",
        contextId = "PaasAdapterAppService",
        path = "/allinapaas/"
)
public interface PaasAdapterAppService extends BaseService<PaasAdapterAppDTO> {

}
