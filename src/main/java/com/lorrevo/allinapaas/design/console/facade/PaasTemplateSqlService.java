package com.lorrevo.allinapaas.design.console.facade;

import com.lorrevo.allinapaas.design.console.facade.dto.PaasTemplateSqlDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;

/**
 * 组件/模板SQL 服务类
 *
 */
@FeignClient(contextId = "PaasTemplateSqlService", path = "/allinapaas/", name = "allinapaas-console")
public interface PaasTemplateSqlService extends BaseService<PaasTemplateSqlDTO> {

    /**
     * 根据模板id删除sql
     *
     * @param sqlDTO
     * @return
     */
    int deleteByAppTemplateId(PaasTemplateSqlDTO sqlDTO);

    /**
     * 查询所有sql
     *
     * @param appTemplateId
     * @return
     */
    List<PaasTemplateSqlDTO> queryAllByAppTemplateId(String appTemplateId);
}
