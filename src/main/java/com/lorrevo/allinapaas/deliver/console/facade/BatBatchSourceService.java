/*
 * Feign client for batch source records on allinapaas-console; besides the BaseService operations,
 * it turns a BatBatchSourceDTO into a list of repository branch names held as plain strings.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.BatBatchSourceDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "allinapaas-console", contextId = "BatBatchSourceService", path = "/allinapaas/")
public interface BatBatchSourceService extends BaseService<BatBatchSourceDTO> {

    /**
     * 查询仓库分支
     *
     * @param dto
     * @return
     */
    List<String> fetchRepoBranches(BatBatchSourceDTO dto);
}
