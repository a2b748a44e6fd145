/*
 * Feign client that, unlike every other client here, targets the example-db service under path
 * /example-db/, with only BaseService operations on PaasBuildArtifactDTO.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasBuildArtifactDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "example-db", contextId = "PaasBuildArtifactService", path = "/example-db/")
public interface PaasBuildArtifactService extends BaseService<PaasBuildArtifactDTO> {

}
