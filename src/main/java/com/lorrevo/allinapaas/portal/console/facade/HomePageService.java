/*
 * Feign client for home-page data from allinapaas-console: each query takes a HomePageDTO as its
 * condition, and all but queryAll return rows as lists of string-keyed maps rather than typed
 * DTOs.
 */
package com.lorrevo.allinapaas.portal.console.facade;

import com.lorrevo.allinapaas.portal.console.facade.dto.HomePageDTO;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * @title: HomePageService
 */
@FeignClient(value = "allinapaas-console", path = "/allinapaas/", contextId = "HomePageService")
public interface HomePageService {

    /**
     * Only this query returns typed HomePageDTO rows.
     */
    List<HomePageDTO> queryAll(HomePageDTO homePageDTO);

    List<Map<String, Object>> querySummaryAll(HomePageDTO homePageDTO);

    List<Map<String, Object>>  queryPaasSummaryByPage(HomePageDTO homePageDTO);

    List<Map<String, Object>>  queryIaasSummary(HomePageDTO homePageDTO);

    /**
     * 首页-微服务首页查询
     * @param homePageDTO
     */
    @RequestMapping(value = "/client/home/queryWXIndex", method = RequestMethod.POST)
    List<Map<String, Object>> queryWXIndex(@RequestBody HomePageDTO homePageDTO);
}
