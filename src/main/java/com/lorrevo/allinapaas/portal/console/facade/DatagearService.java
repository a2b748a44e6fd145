/*
 * Declares a Feign client that fetches one user's data from the allinpaas-datagear service's open
 * API, returning the decoded response as a string-keyed map.
 */
package com.lorrevo.allinapaas.portal.console.facade;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(value = "allinpaas-datagear", contextId="DatagearService", path = "/allinpaas-datagear/openapi/")
public interface DatagearService {

	/**
	 * Sends a GET to the client path plus dumpUserData, passing the name as the userName query
	 * parameter.
	 */
	@RequestMapping(value = "dumpUserData", method = RequestMethod.GET)
	public Map<String,Object> dumpUserData(@RequestParam("userName") String userName);
}
