/*
 * Persists DU module rows with an update keyed on the DU id and a distinct owner listing.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasDuModulePO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import java.util.List;

public interface PaasDuModuleMapper extends BaseMapper<PaasDuModulePO> {

    /**
     * The DU id on the PO selects the rows to update, and the affected count is returned.
     */
    int updateByPaasDuId(PaasDuModulePO paasDuModulePO);

    List<PaasDuModulePO> queryDistinctAllOwnerByPage(PaasDuModulePO paasDuModulePO);
}
