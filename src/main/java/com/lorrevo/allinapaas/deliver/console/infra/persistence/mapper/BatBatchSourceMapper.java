/*
 * Exposes batch source records only through the generic operations inherited from BaseMapper.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.BatBatchSourcePO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface BatBatchSourceMapper extends BaseMapper<BatBatchSourcePO> {

}
