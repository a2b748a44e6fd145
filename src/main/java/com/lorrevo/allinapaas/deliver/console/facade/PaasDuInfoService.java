/*
 * Feign client for allinapaas-console over PaasDuInfoDTO. It adds three relation lookups that
 * return raw Map rows instead of DTOs: two paged ones, over module links and system links, and one
 * summary query.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasDuInfoDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasDuModuleDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasDuSysinfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * The Map results are raw-typed, so callers cast each value themselves, and the keys depend on the
 * remote reply rather than on any DTO shape.
 */
@FeignClient(name = "allinapaas-console", contextId = "PaasDuInfoService", path = "/allinapaas/")
public interface PaasDuInfoService extends BaseService<PaasDuInfoDTO> {
    /**
     * 分页获取du和module关联
     * @param paasDuModuleDTO
     * @return List<Map>
     */
    List<Map> queryRelationModuleListByPage(PaasDuModuleDTO paasDuModuleDTO);

    /**
     * 分页获取du和system关联
     * @param paasDuSysinfoDTO
     * @return List<Map>
     */
    List<Map> queryRelationSysListByPage(PaasDuSysinfoDTO paasDuSysinfoDTO);

    /**
     * 通过prdid和duid查询systemid,modules,duid信息
     * @param paasDuSysinfoDTO
     * @return
     */
    List<Map> queryDuSummary(PaasDuSysinfoDTO paasDuSysinfoDTO);
}
