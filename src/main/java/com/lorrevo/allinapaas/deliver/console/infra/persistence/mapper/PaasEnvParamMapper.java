/*
 * Persists environment parameters, adding a delete by environment and a grouped query.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasEnvParamPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import java.util.List;

public interface PaasEnvParamMapper extends BaseMapper<PaasEnvParamPO> {

    /**
     * Clears every parameter row of the environment given on the PO and returns the count.
     */
    Integer deleteByEnvId(PaasEnvParamPO paasEnvParamPO);

    List<PaasEnvParamPO> queryParamGroup(PaasEnvParamPO paasEnvParamPO);
}
