/*
 * Database access for PaasEnvInfoPO rows, adding an order lookup and two queries returning summary
 * rows.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasEnvInfoPO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasEnvInfoSummaryPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import java.util.List;

public interface PaasEnvInfoMapper extends BaseMapper<PaasEnvInfoPO> {

    /**
     * Boxed Integer can be null; check before unboxing.
     */
    Integer queryMaxEnvOrder();

    List<PaasEnvInfoSummaryPO> queryAllOwnerSummaryByPage(PaasEnvInfoPO paasEnvInfoPO);

    /**
     * Takes a summary PO as its argument, unlike the query above.
     */
    List<PaasEnvInfoSummaryPO> querySubsSummaryByPage(PaasEnvInfoSummaryPO paasEnvInfoSummaryPO);
}
