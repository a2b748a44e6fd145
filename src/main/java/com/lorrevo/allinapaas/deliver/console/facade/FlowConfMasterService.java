/*
 * Feign client for allinapaas-console covering flow configuration masters. Two paged queries
 * return lists of FlowConfMasterDTO, and two POST endpoints each take a FlowInstMasterDTO, one to
 * start a batch and one to run a plugin.
 */
package com.lorrevo.allinapaas.deliver.console.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowConfMasterDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowInstMasterDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;
import com.lorrevo.sdk.beans.core.vo.ResponseData;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@FeignClient(name = "allinapaas-console", contextId = "FlowConfMasterService", path = "/allinapaas/")
public interface FlowConfMasterService extends BaseService<FlowConfMasterDTO> {

    /** 查询应用部署流水配置信息 */
    public List<FlowConfMasterDTO> queryAppsBatchByPage(FlowConfMasterDTO flowConfMasterDTO);

    /** 查询组件模板信息 */
    public List<FlowConfMasterDTO> queryTemplateBatchByPage(FlowConfMasterDTO flowConfMasterDTO);

    /**
     * Posts the FlowInstMasterDTO as the request body to /client/bat/batch/info/action/startBatch
     * and decodes the reply into a ResponseData wrapper with a String payload.
     */
    @RequestMapping(value = "/client/bat/batch/info/action/startBatch",method= RequestMethod.POST)
    @ResponseBody
    public ResponseData<String> startBatchForClient(@RequestBody FlowInstMasterDTO bean);

    /**
     * Unlike startBatchForClient, this method decodes the reply straight into a FlowInstMasterDTO
     * with no ResponseData wrapper, so callers get the DTO back directly.
     */
    @RequestMapping(value = "/client/bat/batch/info/exec/plugin",method = RequestMethod.POST)
    @ResponseBody
    public FlowInstMasterDTO execPluginWithoutRunBatchInst(@RequestBody FlowInstMasterDTO flowInstMasterDTO);


}
