/*
 * Feign client for generic summary work on allinapaas-console: the caller names a server-side
 * mapper by id in the method parameter and sends its conditions as a JSON map body, getting rows
 * back as string-keyed maps or, for updates, nothing.
 */
package com.lorrevo.allinapaas.portal.console.facade;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@FeignClient(value = "allinapaas-console", path = "/allinapaas/", contextId = "SummaryService")
public interface SummaryService {
	
	/**
	 * 根据MapperId找到对应查询结构
	 * @param method MapperId
	 * @param param 条件
	 */
	@ResponseBody
	@RequestMapping(value = "/client/SummaryService/querySummaryByMapperId", method = RequestMethod.POST)
	List<Map<String,Object>> querySummaryByMapperId(@RequestParam("method") String method, @RequestBody Map<String, Object> param);
	
	/**
	 * Same mapper-id-plus-map contract as the query, but it returns void, so the caller learns
	 * nothing of how many rows changed.
	 */
	@RequestMapping(value = "/client/SummaryService/updateMeasure", method = RequestMethod.POST)
	void updateMeasure(@RequestParam("method") String method, @RequestBody Map<String, Object> param);
}
