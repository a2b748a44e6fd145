/*
 * Declares a Feign client for the executor's pipeline scheduler, with endpoints to start, stop and
 * continue a batch. All three methods share one shape. batchSerialNo and batchId go as required
 * query parameters, envId as an optional one, and a free-form parameter map as the JSON body. Each
 * returns a ResponseDTO, and they differ only in the path they POST to.
 */
package com.lorrevo.allinapaas.executor.facade;

import com.lorrevo.allinapaas.executor.facade.dto.ResponseDTO;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 流水线调度器操作接口
 */
@FeignClient(value = "allinapaas-executor",contextId = "PipeFlowEngineFacade", path = "/executor/")
public interface PipeFlowEngineFacade {

    /**
     * Interface fields are implicitly public static final, so these action codes are constants
     * shared through the interface type.
     */
    String BATCH_RUN = "run";
    String BATCH_STOP = "stop";
    String BATCH_RERUN = "rerun";
    String BATCH_CONTINUE = "continue";
    String BATCH_FAIL_TRY = "failtry";

    /**
     * Every key and value in batParamRel must be serialisable to JSON, since the map is sent as
     * the request body.
     */
    @RequestMapping(value = "/client/PipeFlowEngineFacade/startBatch", method = RequestMethod.POST)
    @ResponseBody
    ResponseDTO startBatch(@RequestParam("batchSerialNo") String batchSerialNo, @RequestParam("batchId") String batchId, @RequestParam(value = "envId",required = false) String envId, @RequestBody Map<String,Object> batParamRel);

    @RequestMapping(value = "/client/PipeFlowEngineFacade/stopBatch", method = RequestMethod.POST)
    @ResponseBody
    ResponseDTO stopBatch(@RequestParam("batchSerialNo") String batchSerialNo, @RequestParam("batchId") String batchId,@RequestParam(value = "envId",required = false) String envId, @RequestBody Map<String,Object> batParamRel);

    @RequestMapping(value = "/client/PipeFlowEngineFacade/continueBatch", method = RequestMethod.POST)
    @ResponseBody
    ResponseDTO continueBatch(@RequestParam("batchSerialNo") String batchSerialNo, @RequestParam("batchId") String batchId, @RequestParam(value = "envId",required = false) String envId, @RequestBody Map<String,Object> batParamRel);

}
