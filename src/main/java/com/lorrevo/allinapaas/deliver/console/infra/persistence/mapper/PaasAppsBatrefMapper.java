/*
 * Persists application-to-batch reference rows and adds a delete driven by conditions held in a
 * PO.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasAppsBatrefPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface PaasAppsBatrefMapper extends BaseMapper<PaasAppsBatrefPO> {

    /**
     * The fields set on the PO form the condition, and the boxed Integer result is the affected
     * row count.
     */
    Integer deleteByCond(PaasAppsBatrefPO batchRefPO);
}
