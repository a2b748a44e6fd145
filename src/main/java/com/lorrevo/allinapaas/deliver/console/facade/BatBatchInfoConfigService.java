/*
 * Declares a Spring Cloud OpenFeign client for batch configuration on the allinapaas-console
 * service. It is typed to BatBatchInfoConfigDTO through BaseService. Its two query methods take a
 * filled DTO and return a list of DTOs. Its two client routes each POST a BatInstBatchDTO as the
 * request body: one starts a batch and returns a ResponseData holding a String, and the other runs
 * only the plugins and returns a BatInstBatchDTO.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.BatBatchInfoConfigDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.BatInstBatchDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;
import com.lorrevo.sdk.beans.core.vo.ResponseData;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The contextId gives this client its own bean name, because the other clients here target the
 * same service name and path prefix.
 */
@FeignClient(value = "allinapaas-console", contextId = "BatBatchInfoConfigService", path = "/allinapaas/")
public interface BatBatchInfoConfigService extends BaseService<BatBatchInfoConfigDTO> {

    /**
     * 根据应用环境关联批次查询配置
     *
     * @param batBatchInfoConfigDTO
     * @return
     */
    List<BatBatchInfoConfigDTO> queryAppsBatchByPage(BatBatchInfoConfigDTO batBatchInfoConfigDTO);

    /**
     * 查询批次模板
     *
     * @param batBatchInfoConfigDTO
     * @return
     */

    List<BatBatchInfoConfigDTO> queryTemplateBatchByPage(BatBatchInfoConfigDTO batBatchInfoConfigDTO);

    /**
     * 开启批次执行： 开放给client端使用
     *
     * @param batInstBatch
     * @return
     */
    @RequestMapping(value = "/client/bat/batch/info/action/startBatch", method = RequestMethod.POST)
    @ResponseBody
    ResponseData<String> startBatchForClient(@RequestBody BatInstBatchDTO batInstBatch);

    /**
     * 仅执行插件
     *
     * @param dto
     * @return
     */
    @RequestMapping(value = "/client/bat/batch/info/exec/plugin", method = RequestMethod.POST)
    @ResponseBody
    BatInstBatchDTO execPluginWithoutRunBatchInst(@RequestBody BatInstBatchDTO dto);
}
