/*
 * Extends the shared BaseRepository operations for SSubsInfoDO with a count, max-order lookups,
 * summary queries returning rows as column-name maps, and list queries. Inputs arrive as an
 * SSubsInfoDO, a plain id or prefix string, or a parameter map.
 */
package com.lorrevo.allinapaas.portal.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.SSubsInfoDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

import java.util.List;
import java.util.Map;

public interface SSubsInfoPortalRepository extends BaseRepository<SSubsInfoDO> {

    public Integer countSubsInfoTbNum(String subsId);

    public List<Map<String,Object>> queryDdspaasSummaryByPage(SSubsInfoDO ssubsInfoDO);
    public List<Map<String,Object>> querySubsSummary(SSubsInfoDO ssubsInfoDO);


    /**
     *
     * 查询子产品中最大的类型编号信息
     */
    public Integer querySSubsInfoMaxOrder();
    /**
     * Takes a prefix string and returns the maximum order as a String, whereas the no-argument
     * variant above returns an Integer.
     */
    public String querySSubsInfoMaxOrderWithPrefix(String prefix);

    public List<SSubsInfoDO> queryAllExcludeSelf(String subsId);

    public List<Map<String, Object>> querySummary(Map<String, Object> param);

    List<Map<String, Object>> querySubsInfoSummaryByPage(SSubsInfoDO subsInfoDO);

    List<Map<String, Object>> querySummaryBySolutionTypeGroup(SSubsInfoDO ssubsInfoDO);

    public List<Map<String, Object>>  querySubsCbaSummary(Map<String, Object> param);

    public List<SSubsInfoDO> queryWithEnvListByPage(SSubsInfoDO ssubsInfoDO);

}
