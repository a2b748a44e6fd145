/*
 * Data-access contract for PaasAppsDuDO: five list queries and one delete beyond the inherited
 * BaseRepository operations, each taking a PaasAppsDuDO as its only argument.
 */
package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasAppsDuDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

import java.util.List;

/**
 * (PaasAppsDu)Repository层数据操作类
 *
 */
public interface PaasAppsDuRepository extends BaseRepository<PaasAppsDuDO> {
    List<PaasAppsDuDO> querySubsInfoDuAllByPage(PaasAppsDuDO paasAppsDuDO);
    List<PaasAppsDuDO> queryDistinctDuAllByPage(PaasAppsDuDO paasAppsDuDO);
    List<PaasAppsDuDO> queryDuEcsAllByPage(PaasAppsDuDO paasAppsDuDO);
    List<PaasAppsDuDO> querySubsAllDu(PaasAppsDuDO paasAppsDuDO);
    /**
     * Returns a list of PaasAppsDuDO rather than a scalar.
     */
    List<PaasAppsDuDO> querySubsAppDeployNum(PaasAppsDuDO paasAppsDuDO);
    /**
     * Takes an entity rather than a bare id string, unlike the String-keyed deletes in the admin
     * repositories.
     */
    int deleteByAppId(PaasAppsDuDO paasAppsDuDO);
}
