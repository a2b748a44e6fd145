/*
 * Exposes script info records only through the generic operations inherited from BaseMapper.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasScriptInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface PaasScriptInfoMapper extends BaseMapper<PaasScriptInfoPO> {

}
