/*
 * Exposes adapter pipeline records only through the generic operations inherited from BaseMapper.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasAdapterPipelinePO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface PaasAdapterPipelineMapper extends BaseMapper<PaasAdapterPipelinePO> {

}
