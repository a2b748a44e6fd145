/*
 * Feign client for batch stage configuration on allinapaas-console; on top of the BaseService
 * operations it adds a delete keyed by the batch id carried in the DTO, which returns an int.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.BatBatchStageConfigDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "allinapaas-console", contextId = "BatBatchStageConfigService", path = "/allinapaas/")
public interface BatBatchStageConfigService extends BaseService<BatBatchStageConfigDTO> {

    /**
     * 根据批次ID删除阶段配置
     *
     * @param stgConf
     * @return
     */
    int deleteByBatchId(BatBatchStageConfigDTO stgConf);

}
