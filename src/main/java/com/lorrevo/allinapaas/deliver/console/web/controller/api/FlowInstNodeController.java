/*
 * Exposes REST endpoints over flow node instances and hands each request to the
 * FlowInstNodeService returned by BaseController.getService(). Plain CRUD calls pass the bound DTO
 * straight through. The hang, resume and skip endpoints instead build a fresh DTO holding only the
 * batch serial number, the task id and an intervene state from PipeFlowEngineApplication, then
 * reuse updateByPk. Skipping first reads the node's configuration through FlowConfNodeService and
 * refuses when its skip tactic forbids it. Every result except the task tree is wrapped by
 * getResponseData.
 */
package com.lorrevo.allinapaas.deliver.console.web.controller.api;

import com.lorrevo.allinapaas.deliver.console.facade.FlowConfNodeService;
import com.lorrevo.allinapaas.deliver.console.facade.FlowInstNodeService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowConfNodeDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowInstNodeDTO;
import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowInstNodeTreeDTO;
import com.lorrevo.allinapaas.executor.application.executor.core.batch.PipeFlowEngineApplication;
import com.lorrevo.sdk.beans.core.vo.ResponseData;
import com.lorrevo.sdk.beans.web.controller.BaseController;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流程节点实例表控制类
 */
@RestController
@RequestMapping(value = "/")
public class FlowInstNodeController extends BaseController<FlowInstNodeDTO, FlowInstNodeService> {

    /**
     * Configuration-side service; in this controller only skip uses it, to read the node's skip
     * tactic before the instance is changed.
     */
    @Autowired
    private FlowConfNodeService flowConfNodeService;
    /**
     * 流程节点实例表分页查询default分页
     *
     * @param dto 流程节点实例表实体
     * @return 流程节点实例表实体List
     */
    @RequestMapping(value = "/api/flow/inst/nodes", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<FlowInstNodeDTO>> queryFlowInstNodeAll(FlowInstNodeDTO dto) {
        // The DTO has no @RequestBody, so Spring binds its fields from request parameters rather
        // than from a JSON body; queryListByPage decides which page comes back.
        final List<FlowInstNodeDTO> outputVo = getService().queryListByPage(dto);
        return getResponseData(outputVo);
    }

    /**
     * 流程节点实例表查询放大镜List
     *
     * @param dto 流程节点实例表实体
     * @return 流程节点实例表实体List
     */
    @RequestMapping(value = "/api/flow/inst/nodes/list", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<List<FlowInstNodeDTO>> queryList(FlowInstNodeDTO dto) {
        // Parameters bind the same way as in the paged query, but the call goes to the unpaged
        // queryList.
        final List<FlowInstNodeDTO> outputVo = getService().queryList(dto);
        return getResponseData(outputVo);
    }

    /**
     * 流程节点实例表查询单一实体
     *
     * @param batchSerialNo 流水号
     * @return 流程节点实例表实体
     */
    @RequestMapping(value = "/api/flow/inst/node/{batchSerialNo}/{taskId}", method = RequestMethod.GET)
    @ResponseBody
    public ResponseData<FlowInstNodeDTO> queryByPk(@PathVariable("batchSerialNo") String batchSerialNo, @PathVariable("taskId") String taskId) {
        // The composite key comes from the path: GET /api/flow/inst/node/B001/T1 looks up batch
        // serial B001 and task T1, and no other field is set on the probe DTO.
        FlowInstNodeDTO inVo = new FlowInstNodeDTO();
        inVo.setBatchSerialNo(batchSerialNo);
        inVo.setTaskId(taskId);
        final FlowInstNodeDTO outputVo = getService().queryByPk(inVo);
        return getResponseData(outputVo);
    }

    /**
     * 流程节点实例表删除结果集
     *
     * @param inFlowInstNodeDTO 流程节点实例表实体
     * @return 删除成功标识
     */
    @RequestMapping(value = "/api/flow/inst/node", method = RequestMethod.DELETE)
    @ResponseBody
    public ResponseData<Integer> deleteByPk(@RequestBody FlowInstNodeDTO inFlowInstNodeDTO) {
        // Deletes by whatever key fields the JSON body carries; the service's int result is passed
        // back unchanged.
        int outputVo = getService().deleteByPk(inFlowInstNodeDTO);
        return getResponseData(outputVo);
    }

    /**
     * 流程节点实例表实体修改
     *
     * @param inFlowInstNodeDTO 流程节点实例表实体
     * @return 修改条数
     */
    @RequestMapping(value = "/api/flow/inst/node", method = RequestMethod.PUT)
    @ResponseBody
    public ResponseData<Integer> updateByPk(@RequestBody FlowInstNodeDTO inFlowInstNodeDTO) {
        // The whole body goes to updateByPk, whereas the intervene endpoints below send only the
        // keys plus a state.
        int outputVo = getService().updateByPk(inFlowInstNodeDTO);
        return getResponseData(outputVo);
    }

    /**
     * 流程节点实例表实体增加
     *
     * @return 新增条数
     */
    @RequestMapping(value = "/api/flow/inst/node", method = RequestMethod.POST)
    @ResponseBody
    public ResponseData<Integer> insertFlowInstNode(@RequestBody FlowInstNodeDTO inFlowInstNodeDTO) {
        // This handler shares its URL with the PUT and DELETE handlers; the HTTP method alone
        // selects insert.
        int outputVo = getService().insert(inFlowInstNodeDTO);
        return getResponseData(outputVo);
    }

    /**
     * 查询任务树
     */
    @RequestMapping(value = "/api/flow/inst/node/tree/{batchSerialNo}/{batchId}", method = RequestMethod.GET)
    @ResponseBody
    public List<FlowInstNodeTreeDTO> queryInstTaskTree(@PathVariable("batchSerialNo") String batchSerialNo, @PathVariable("batchId") String batchId) {
        // The tree is selected by batch serial number and batch id, not by task id.
        FlowInstNodeDTO inVo = new FlowInstNodeDTO();
        inVo.setBatchSerialNo(batchSerialNo);
        inVo.setBatchId(batchId);
        final List<FlowInstNodeTreeDTO> outputVo = getService().queryFlowInstNodeTree(inVo);
        // The list is returned bare rather than wrapped by getResponseData as in the other
        // endpoints, so clients receive a different response shape here.
        return outputVo;
    }


    /**
     * 任务节点挂起
     */
    @RequestMapping(value = "/api/flow/hist/nodeangup", method = RequestMethod.PUT)
    @ResponseBody
    public ResponseData<Integer> hangUp(@RequestBody FlowInstNodeDTO inFlowInstNodeVo) {
        // A new DTO is built so that only the batch serial number, the task id and the intervene
        // state reach updateByPk; any other fields in the request body are discarded.
        FlowInstNodeDTO updateParam = new FlowInstNodeDTO();
        updateParam.setBatchSerialNo(inFlowInstNodeVo.getBatchSerialNo());
        updateParam.setTaskId(inFlowInstNodeVo.getTaskId());
        updateParam.setTaskInterveneState(PipeFlowEngineApplication.INTERVENE_HANG);
        int outputVo = getService().updateByPk(updateParam);
        return getResponseData(outputVo);
    }

    /**
     * 任务节点解挂
     */
    @RequestMapping(value = "/api/flow/hist/nodeangdown", method = RequestMethod.PUT)
    @ResponseBody
    public ResponseData<Integer> hangDown(@RequestBody FlowInstNodeDTO inFlowInstNodeVo) {
        // Mirrors hangUp with the same key copying, but writes INTERVENE_NONE to clear the hang.
        FlowInstNodeDTO updateParam = new FlowInstNodeDTO();
        updateParam.setBatchSerialNo(inFlowInstNodeVo.getBatchSerialNo());
        updateParam.setTaskId(inFlowInstNodeVo.getTaskId());
        updateParam.setTaskInterveneState(PipeFlowEngineApplication.INTERVENE_NONE);
        int outputVo = getService().updateByPk(updateParam);
        return getResponseData(outputVo);
    }

    /**
     * 节点跳过
     */
    @RequestMapping(value = "/api/flow/inst/node/skip", method = RequestMethod.PUT)
    @ResponseBody
    public ResponseData<Integer> skip(@RequestBody FlowInstNodeDTO inFlowInstNodeVo){
        // The configuration is looked up by task id alone, so every instance of the same task
        // shares one skip tactic.
        FlowConfNodeDTO params = new FlowConfNodeDTO();
        params.setTaskId(inFlowInstNodeVo.getTaskId());
        FlowConfNodeDTO configVO = flowConfNodeService.queryByPk(params);
        ResponseData<Integer> data =null;
        // Skipping proceeds only when a config row exists and its tactic is non-empty and not "2".
        // For example, a tactic of "1" updates the instance, while a null config, an empty tactic
        // or "2" is refused.
        if(configVO !=null && StringUtils.isNotEmpty(configVO.getTaskSkipTactic()) && !configVO.getTaskSkipTactic().equals("2") ){
            FlowInstNodeDTO updateParam = new FlowInstNodeDTO();
            updateParam.setBatchSerialNo(inFlowInstNodeVo.getBatchSerialNo());
            updateParam.setTaskId(inFlowInstNodeVo.getTaskId());
            updateParam.setTaskInterveneState(PipeFlowEngineApplication.INTERVENE_SKIP);
            int outputVo = getService().updateByPk(updateParam);
            data = getResponseData(outputVo);
        }else {
            // A refusal is signalled by a data value of -1 plus a message ("this task may not be
            // skipped"), not by an exception, so callers must check the value.
            data=getResponseData(-1);
            data.setMessage("该任务不允许置过！");
        }
        return data;
    }
}
