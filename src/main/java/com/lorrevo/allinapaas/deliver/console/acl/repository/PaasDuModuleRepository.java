/*
 * Data-access contract for PaasDuModuleDO, adding one list query that takes and returns module
 * entities.
 */
package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasDuModuleDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

import java.util.List;

/**
 * 部署单元模块信息(PaasDuModule)Repository层数据操作类
 *
 */
public interface PaasDuModuleRepository extends BaseRepository<PaasDuModuleDO> {
    List<PaasDuModuleDO> queryDistinctAllOwner(PaasDuModuleDO paasDuModuleDO);
}
