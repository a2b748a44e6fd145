/*
 * Data-access contract for PaasAppsBatrefDO, adding a condition-based delete to the inherited
 * BaseRepository operations.
 */
package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasAppsBatrefDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 业务应用与批量关系定义表(PaasAppsBatref)Repository层数据操作类
 *
 */
public interface PaasAppsBatrefRepository extends BaseRepository<PaasAppsBatrefDO> {
    /**
     * Returns a boxed Integer, unlike the int-returning deletes of the admin repositories, so a
     * null result must be handled before unboxing.
     */
    Integer deleteByCond(PaasAppsBatrefDO paasAppsBatrefDO);
}
