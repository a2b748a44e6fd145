/*
 * Declares a Feign client that posts an SSrvsCronConfDTO to the executor to start a task, disable
 * it or initialise base resources for it. All three methods share the same JSON body type and read
 * the reply as a primitive boolean, so a caller never receives null.
 */
package com.lorrevo.allinapaas.executor.facade;

import com.lorrevo.allinapaas.deliver.console.facade.dto.SSrvsCronConfDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@FeignClient(value = "allinapaas-executor", contextId = "SSrvsCronExecuteService", path = "/executor/")
public interface SSrvsCronExecuteService {

    /** 执行启动作业 **/
    @RequestMapping(value = "/client/SSrvsCronExecuteService/startTask", method = RequestMethod.POST)
    @ResponseBody
    boolean startTask(@RequestBody SSrvsCronConfDTO sSrvsCronConfDTO);

    /** 执行禁用作业 */
    @RequestMapping(value = "/client/SSrvsCronExecuteService/doDisable", method = RequestMethod.POST)
    @ResponseBody
    boolean doDisable(@RequestBody SSrvsCronConfDTO sSrvsCronConfDTO);

    /** 初始化基础资源  **/
    @RequestMapping(value = "/client/SSrvsCronExecuteService/doInitial", method = RequestMethod.POST)
    @ResponseBody
    boolean doInitial(@RequestBody SSrvsCronConfDTO sSrvsCronConfDTO);

}
