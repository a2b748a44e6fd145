/*
 * Data-access contract for PaasEnvInfoDO that adds a maximum lookup and a summary query to the
 * inherited BaseRepository operations.
 */
package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEnvInfoDO;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEnvInfoSummaryDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

import java.util.List;

/**
 * (PaasEnvInfo)Repository层数据操作类
 *
 */
public interface PaasEnvInfoRepository extends BaseRepository<PaasEnvInfoDO> {

    /**
     * Boxed Integer result, so a null is possible and must be handled before unboxing.
     */
    Integer queryMaxEnvOrder();
    /**
     * Takes a PaasEnvInfoDO but returns the separate PaasEnvInfoSummaryDO type.
     */
    List<PaasEnvInfoSummaryDO> queryAllOwnerSummary(PaasEnvInfoDO paasEnvInfoDO);

}
