/*
 * Feign client for allinapaas-console over PaasDuSysinfoDTO. It adds a list update that carries
 * the acting user's id and a POST delete by condition.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasDuSysinfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@FeignClient(name = "allinapaas-console", contextId = "PaasDuSysinfoService", path = "/allinapaas/")
public interface PaasDuSysinfoService extends BaseService<PaasDuSysinfoDTO> {

    /**
     * 更新系统信息和关系子系统的信息
     * @param paasDuSysinfoDTOList
     * @param userId
     * @return
     */
    int updateByList(List<PaasDuSysinfoDTO> paasDuSysinfoDTOList, String userId);

    /**
     * POSTs the DTO as the request body to /client/PaasDuSysinfoService/deleteByCond and returns a
     * boxed Integer, the same pattern as the deleteByCond methods of the batref and deploy-info
     * clients.
     */
    @RequestMapping(value = "/client/PaasDuSysinfoService/deleteByCond",method= RequestMethod.POST)
    @ResponseBody
    Integer deleteByCond(@RequestBody PaasDuSysinfoDTO paasDuSysinfoDTO);

}
