/*
 * Declares a Feign client that calls the allinapaas-executor service under its /executor/ prefix
 * to start, run and end a flow instance. Each method POSTs a FlowInstMasterDTO as the JSON body
 * and maps the reply back into a FlowInstMasterDTO.
 */
package com.lorrevo.allinapaas.executor.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowInstMasterDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The contextId gives this client its own bean name, so several clients can target the same
 * executor service side by side.
 */
@FeignClient(value = "allinapaas-executor", contextId="BatchExecutorService", path = "/executor/")
public interface BatchExecutorService {
    /**
     *  执行启动作业
     */
    @RequestMapping(value = "/client/BatchExecutorService/startExecPluginDirect", method = RequestMethod.POST)
    @ResponseBody
    FlowInstMasterDTO startExecPluginDirect(@RequestBody FlowInstMasterDTO batInstBatchDTO);
    /**
     *  执行运行作业
     */
    @RequestMapping(value = "/client/BatchExecutorService/runExecPluginDirect", method = RequestMethod.POST)
    @ResponseBody
    FlowInstMasterDTO runExecPluginDirect(@RequestBody FlowInstMasterDTO batInstBatchDTO);

    /**
     *  执行结束作业
     */
    @RequestMapping(value = "/client/BatchExecutorService/endExecPluginDirect", method = RequestMethod.POST)
    @ResponseBody
    FlowInstMasterDTO endExecPluginDirect(@RequestBody FlowInstMasterDTO batInstBatchDTO);
}
