/*
 * Feign client for allinapaas-console over FlowConfSourceDTO. Besides the BaseService operations,
 * one method takes a source DTO and returns a List of Strings.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowConfSourceDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;

@FeignClient(name = "allinapaas-console", contextId = "FlowConfSourceService", path = "/allinapaas/")
public interface FlowConfSourceService extends BaseService<FlowConfSourceDTO> {

    /** 查询仓库分支列表 */
    public List<String>  fetchRepoBranches(FlowConfSourceDTO flowConfSource);
}
