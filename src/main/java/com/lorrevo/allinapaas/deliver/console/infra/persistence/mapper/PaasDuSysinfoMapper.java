/*
 * Persists DU system info rows with an update keyed on the DU id and a conditional delete.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasDuSysinfoPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface PaasDuSysinfoMapper extends BaseMapper<PaasDuSysinfoPO> {

    int updateByPaasDuId(PaasDuSysinfoPO paasDuSysinfoPO);

    /**
     * The boxed Integer result is the affected row count from the conditional delete.
     */
    Integer deleteByCond(PaasDuSysinfoPO paasDuSysinfoPO);
}
