/*
 * Persists application DU rows with an application-scoped delete and several listing queries, each
 * taking a PO as its filter.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasAppsDuPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import java.util.List;

public interface PaasAppsDuMapper extends BaseMapper<PaasAppsDuPO> {

    /**
     * Returns the affected row count, using the application id from the given PO.
     */
    int deleteByAppId(PaasAppsDuPO paasAppsDuPO);

    /**
     * The listing queries share one pattern: one PO in, matching PO rows out.
     */
    List<PaasAppsDuPO> querySubsInfoDuAllByPage(PaasAppsDuPO duInfoPO);

    List<PaasAppsDuPO> queryDistinctDuAllByPage(PaasAppsDuPO duInfoPO);

    List<PaasAppsDuPO> queryDuEcsAllByPage(PaasAppsDuPO duInfoPO);

    List<PaasAppsDuPO> querySubsAllDu(PaasAppsDuPO paasAppsDuPO);

    /**
     * Returns PO rows rather than a bare number, so deployment counts come back inside each row.
     */
    List<PaasAppsDuPO> querySubsAppDeployNum(PaasAppsDuPO duInfoPO);

}
