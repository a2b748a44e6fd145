/*
 * Feign client for batch instance task records on allinapaas-console; beyond the BaseService
 * operations, it takes a BatInstTaskDTO and returns the task tree as a list of BatInstTaskTreeDTO.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.BatInstTaskDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.BatInstTaskTreeDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(value = "allinapaas-console", contextId = "BatInstTaskService", path = "/allinapaas/")
public interface BatInstTaskService extends BaseService<BatInstTaskDTO> {
    /**
     * 批次实例监控-任务树获取
     *
     * @param dto
     * @return
     */
    List<BatInstTaskTreeDTO> queryBatInstTaskTree(BatInstTaskDTO dto);

}
