/*
 * Mapper for SSubsInfoPO that adds list, count, maximum-order and summary queries on top of
 * BaseMapper. Parameters marked @Param are bound under the given name, and the summary queries
 * return rows as maps keyed by column rather than as POs.
 */
package com.lorrevo.allinapaas.portal.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.SSubsInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 *@Description:产品信息
 */
public interface SSubsInfoPortalMapper extends BaseMapper<SSubsInfoPO> {

    /**
     * 根据条件，查询所有产品列表，分页展示
     */
    List<SSubsInfoPO> queryWithEnvListByPage(SSubsInfoPO sSubsInfoPO);

    /**
     * 查询全部产品，排除自身
     */
    List<SSubsInfoPO> queryAllExcludeSelf(@Param("subsId") String subsId);

    /**
     * 查询该产品下面的表信息
     */
    int countSubsInfoTbNum(@Param("subsId") String subsId);

    //查询ddspaas-带分页-----用-subssolutiontype来区分--
    List<Map<String, Object>> queryDdspaasSummaryByPage(SSubsInfoPO po);

    //新增子系统时获取最大排序
    Integer querySSubsInfoPOMaxOrder();

    // 根据前缀获取最大order的子系统
    String querySSubsInfoMaxOrderWithPrefix(@Param("prefix")String prefix);

    List<Map<String, Object>> querySubsSummary(SSubsInfoPO po);

    /**
     * Conditions arrive as a map, so its keys must match the names that the mapped SQL statement
     * refers to.
     */
    List<Map<String, Object>> querySummary(Map<String, Object> param);

    List<Map<String, Object>> querySubsInfoSummaryByPage(SSubsInfoPO po);

    List<Map<String, Object>> querySummaryBySolutionTypeGroup(SSubsInfoPO po);


    /**
     * Takes its conditions as a map like querySummary, so the same key-matching rule applies.
     */
    List<Map<String, Object>> querySubsCbaSummary(Map<String, Object> param);

}
