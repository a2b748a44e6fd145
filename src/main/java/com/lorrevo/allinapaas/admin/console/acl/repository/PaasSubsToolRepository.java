/*
 * Data-access contract for PaasSubsToolDO, adding a lookup and an update that both take a whole
 * entity as their key, beyond the inherited BaseRepository operations.
 */
package com.lorrevo.allinapaas.admin.console.acl.repository;

import com.lorrevo.allinapaas.admin.console.domain.entity.PaasSubsToolDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 套餐与服务下的服务功能关系表(PaasSubsTool)Repository层数据操作类
 *
 */
public interface PaasSubsToolRepository extends BaseRepository<PaasSubsToolDO> {

    /**
     * Returns one PaasSubsToolDO rather than a list.
     */
    PaasSubsToolDO queryByUniqueKey(PaasSubsToolDO paasSubsTool);

    /**
     * Takes the same entity type as queryByUniqueKey, so one populated object can drive both the
     * lookup and this update.
     */
    int updateByUniqueKey(PaasSubsToolDO paasSubsTool);

}
