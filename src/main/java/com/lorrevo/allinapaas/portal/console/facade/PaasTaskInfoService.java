/*
 * Feign client for task records on allinapaas-console, adding one call that runs a task to the
 * shared BaseService operations.
 */
package com.lorrevo.allinapaas.portal.console.facade;

import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @title: PaasTaskInfoService
 */
@FeignClient(value = "allinapaas-console", contextId = "PaasTaskInfoService", path = "/allinapaas/")
public interface PaasTaskInfoService extends BaseService<PaasTaskInfoDTO> {

    /**
     * Identifies the task and the acting user by query parameters on a POST with no body, and
     * returns the remote Integer result.
     */
    @ResponseBody
    @RequestMapping(value = "/client/PaasTaskInfoService/executeTask", method = RequestMethod.POST)
    Integer executeTask(@RequestParam(value = "taskId") String taskId, @RequestParam(value = "userId") String userId);
}
