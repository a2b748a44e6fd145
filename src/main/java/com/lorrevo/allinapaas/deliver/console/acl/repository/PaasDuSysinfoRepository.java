/*
 * Data-access contract for PaasDuSysinfoDO, adding a list update that also takes a user id, plus a
 * condition-based delete.
 */
package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasDuSysinfoDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

import java.util.List;

/**
 * 部署单元系统交互信息(PaasDuSysinfo)Repository层数据操作类
 *
 */
public interface PaasDuSysinfoRepository extends BaseRepository<PaasDuSysinfoDO> {
    /**
     * One userId applies to the whole list in a call, so rows meant for different users need
     * separate calls.
     */
    int updateByList(List<PaasDuSysinfoDO> paasDuSysinfoDOS, String userId);
    Integer deleteByCond(PaasDuSysinfoDO paasDuSysinfoDO);
}
