/*
 * Exposes script group records only through the generic operations inherited from BaseMapper.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasScriptGroupPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface PaasScriptGroupMapper extends BaseMapper<PaasScriptGroupPO> {

}
