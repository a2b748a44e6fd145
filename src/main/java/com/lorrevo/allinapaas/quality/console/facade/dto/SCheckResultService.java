/*
 * Declares a Feign client typed on SCheckResultDTO for the allinapaas-console service, adding a
 * paged query and a conditional delete to BaseService.
 */
package com.lorrevo.allinapaas.quality.console.facade.dto;

import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@FeignClient(name = "allinapaas-console",path="/allinapaas/",contextId = "SCheckResultService")
public interface SCheckResultService extends BaseService<SCheckResultDTO> {
	List<SCheckResultDTO> queryRecentlySerialNoByPage(SCheckResultDTO sCheckResultDTO);

	/**
	 * Sends the DTO as the request body of a POST and returns the Integer that the service replies
	 * with.
	 */
	@RequestMapping(value = "/client/SCheckResultService/deleteByCond", method = RequestMethod.POST)
	@ResponseBody
	Integer deleteByCond(@RequestBody SCheckResultDTO inputParam);

}
