package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasTemplateParamDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 组件/模板参数表 服务类
 *
 */
@FeignClient(contextId = "PaasTemplateParamService", path = "/allinapaas/", name = "allinapaas-console")
public interface PaasTemplateParamService extends BaseService<PaasTemplateParamDTO> {

    /**
     * 根据模板id删除参数
     *
     * @param paramDTO
     * @return
     */
    int deleteByAppTemplateId(PaasTemplateParamDTO paramDTO);
}
