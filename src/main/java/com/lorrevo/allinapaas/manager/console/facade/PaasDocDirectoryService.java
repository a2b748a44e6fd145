/*
 * Feign client for document directories on the allinapaas-console service, inheriting the shared
 * BaseService operations typed to PaasDocDirectoryDTO.
 */
package com.lorrevo.allinapaas.manager.console.facade;

import com.lorrevo.allinapaas.manager.console.facade.dto.PaasDocDirectoryDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 文档目录的接口类
 */
@FeignClient(value = "allinapaas-console", path = "/allinapaas/", contextId = "PaasDocDirectoryService")
public interface PaasDocDirectoryService extends BaseService<PaasDocDirectoryDTO> {

    /**
     * Returns an int worked out remotely from the fields of the given directory DTO.
     */
    int queryDirMaxOrder(PaasDocDirectoryDTO paasDocDirectoryDTO);
}
