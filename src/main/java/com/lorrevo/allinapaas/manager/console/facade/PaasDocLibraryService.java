/*
 * Feign client for document libraries on allinapaas-console, with the shared BaseService
 * operations typed to PaasDocLibraryDTO.
 */
package com.lorrevo.allinapaas.manager.console.facade;

import com.lorrevo.allinapaas.manager.console.facade.dto.PaasDocLibraryDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 文档库的接口类
 */
@FeignClient(value = "allinapaas-console", path = "/allinapaas/", contextId = "PaasDocLibraryService")
public interface PaasDocLibraryService extends BaseService<PaasDocLibraryDTO> {

   /**
    * Returns an int computed remotely from the library DTO given as condition.
    */
   int queryLibMaxOrder(PaasDocLibraryDTO paasDocLibraryDTO);
}
