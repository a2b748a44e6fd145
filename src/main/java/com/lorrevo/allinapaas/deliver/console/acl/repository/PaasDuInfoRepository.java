/*
 * Data-access contract for PaasDuInfoDO whose three extra queries return raw Map rows rather than
 * entities, each taking a module or sysinfo entity as its argument.
 */
package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasDuInfoDO;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasDuModuleDO;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasDuSysinfoDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

import java.util.List;
import java.util.Map;

/**
 * 部署单元基础信息(PaasDuInfo)Repository层数据操作类
 *
 */
public interface PaasDuInfoRepository extends BaseRepository<PaasDuInfoDO> {
    /**
     * Callers read values by string key, and Map.get returns null for an absent key, so a key
     * mismatch shows up as null rather than a compile error.
     */
    List<Map> queryRelationModuleListByPage(PaasDuModuleDO paasDuModuleDO);
    /**
     * Same raw Map shape as the module query, but the argument is a PaasDuSysinfoDO.
     */
    List<Map> queryRelationSysListByPage(PaasDuSysinfoDO paasDuSysinfoDO);
    List<Map> queryDuSummary(PaasDuSysinfoDO paasDuSysinfo);





}
