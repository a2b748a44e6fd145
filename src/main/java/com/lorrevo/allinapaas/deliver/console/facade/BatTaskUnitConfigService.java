/*
 * Feign client for task unit configuration on allinapaas-console. It adds two batch-scoped
 * deletes, each taking a BatTaskUnitConfigDTO and returning an int. It also adds a lookup that
 * takes a stage id and a batch id and returns a String.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.BatTaskUnitConfigDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "allinapaas-console", contextId = "BatTaskUnitConfigService", path = "/allinapaas/")
public interface BatTaskUnitConfigService extends BaseService<BatTaskUnitConfigDTO> {

    int deleteByBatchId(BatTaskUnitConfigDTO unitConf);

    int deleteLogByBatchId(BatTaskUnitConfigDTO unitConf);

    String queryMaxId(String stageId, String batchId);
}
