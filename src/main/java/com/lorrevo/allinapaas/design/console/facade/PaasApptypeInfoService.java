/*
 * Feign client for app type maintenance records on allinapaas-console.
 */
package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasApptypeInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * <p>
 * 应用类型维护表服务接口
 * </p>
 */
@FeignClient(
        value = "allinapaas-console",
        contextId = "PaasApptypeInfoService",
        path = "/allinapaas/"
)
public interface PaasApptypeInfoService extends BaseService<PaasApptypeInfoDTO> {
    /**
     * Takes its filter and paging input in one DTO and returns a list of the same type.
     */
    List<PaasApptypeInfoDTO> queryListWithCountByPage(PaasApptypeInfoDTO paasApptypeInfoDTO);
}
