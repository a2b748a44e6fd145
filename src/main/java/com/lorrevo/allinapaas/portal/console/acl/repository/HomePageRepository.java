/*
 * Declares queries for the portal home page, each taking a HomePageDO as input; queryAll returns
 * entities, while the others return rows as column-name maps.
 */
package com.lorrevo.allinapaas.portal.console.acl.repository;

import com.lorrevo.allinapaas.portal.console.domain.entity.HomePageDO;

import java.util.List;
import java.util.Map;

public interface HomePageRepository {

    public List<HomePageDO> queryAll(HomePageDO query);

    public List<Map<String,Object>> querySummaryAll(HomePageDO query);

    public List<Map<String,Object>> queryPaasSummaryByPage(HomePageDO query);

    public List<Map<String,Object>> queryIaasSummary(HomePageDO homePageDO);

    public List<Map<String,Object>> queryWXIndex(HomePageDO homePageDO);

}
