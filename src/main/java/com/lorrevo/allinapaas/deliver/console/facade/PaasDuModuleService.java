/*
 * Feign client for allinapaas-console over PaasDuModuleDTO, adding one owner lookup that returns a
 * list of the same DTO type.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasDuModuleDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * Every other operation comes from BaseService.
 */
@FeignClient(name = "allinapaas-console", contextId = "PaasDuModuleService", path = "/allinapaas/")
public interface PaasDuModuleService extends BaseService<PaasDuModuleDTO> {
    /**
     * 查询出所有子系统的donwer名称
     * @param paasDuModuleDTO
     * @return List<PaasDuModuleDTO>
     */
    List<PaasDuModuleDTO> queryDistinctAllOwner(PaasDuModuleDTO paasDuModuleDTO);

}
