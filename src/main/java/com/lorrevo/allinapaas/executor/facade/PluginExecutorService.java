/*
 * Declares a Feign client for the executor's plugin endpoints, which validate a task's plugin
 * configuration or copy one task's configuration to another. Both POST a PluginExecutorDTO as JSON
 * and unwrap the reply into a ResponseData, carrying a ValidateRtnDTO for validation and a Boolean
 * for the copy.
 */
package com.lorrevo.allinapaas.executor.facade;

import com.lorrevo.allinapaas.executor.facade.dto.PluginExecutorDTO;
import com.lorrevo.allinapaas.executor.facade.dto.ValidateRtnDTO;
import com.lorrevo.sdk.beans.core.vo.ResponseData;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Its contextId keeps it apart from other clients of the same service.
 */
@FeignClient(value = "allinapaas-executor",contextId = "PluginExecutorService", path = "/executor/")
public interface PluginExecutorService {
    /**
     *  验证插件配置
     */
    @RequestMapping(value = "/client/PluginExecutorService/validate", method = RequestMethod.POST)
    @ResponseBody
    ResponseData<ValidateRtnDTO> validate(@RequestBody PluginExecutorDTO pluginExecutorDTO);

    /**
     *  复用指定任务的配置复制到新任务
     */
    @RequestMapping(value = "/client/PluginExecutorService/copyConfig", method = RequestMethod.POST)
    @ResponseBody
    ResponseData<Boolean> copyConfig(@RequestBody PluginExecutorDTO pluginExecutorDTO);

}
