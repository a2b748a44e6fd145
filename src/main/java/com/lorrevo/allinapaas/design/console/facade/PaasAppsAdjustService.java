package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsAdjustDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>
 * 业务应用调整表服务接口
 * </p>
 */
@FeignClient(value = "allinapaas-console", contextId = "PaasAppsAdjustService", path = "/allinapaas/")
public interface PaasAppsAdjustService extends BaseService<PaasAppsAdjustDTO> {

    /**
     * 按条件删除业务应用调整表数据
     */
    @RequestMapping(value = "/client/PaasAppsAdjustService/deleteByCond", method = RequestMethod.POST)
    @ResponseBody
    Integer deleteByCond(@RequestBody PaasAppsAdjustDTO paasAppsAdjustDTO);


}
