package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.SSubsInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import java.util.List;
import org.apache.ibatis.annotations.Param;

/**
 * 系统信息表 Mapper 接口
 */
public interface SSubsInfoMapper extends BaseMapper<SSubsInfoPO> {

    /**
     * 查询系统最大排序号
     */
    Integer querySSubsInfoPOMaxOrder();

    /**
     * 查询给定前缀下最大的系统编号
     */
    String querySSubsInfoMaxOrderWithPrefix(@Param("prefix") String prefix);

    /**
     * 查询除自身外的全部系统（subsId 为空时查询全部）
     */
    List<SSubsInfoPO> queryAllExcludeSelf(@Param("subsId") String subsId);
}
