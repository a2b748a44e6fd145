package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.SSubsInfoDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

import java.util.List;

/**
 * 系统信息表(SSubsInfo)Repository层数据操作类
 */
public interface SSubsInfoRepository extends BaseRepository<SSubsInfoDO> {

    /**
     * 查询系统最大排序号
     */
    Integer querySSubsInfoMaxOrder();

    /**
     * 按方案类型生成下一个系统编号
     */
    String querySSubsInfoMaxOrderWithPrefix(String solutionType);

    /**
     * 查询除自身外的全部系统
     */
    List<SSubsInfoDO> queryAllExcludeSelf(String subsId);
}
