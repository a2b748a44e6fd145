/*
 * Exposes batch instance records of the H table only through inherited BaseMapper operations.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.BatInstBatchHPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface BatInstBatchHMapper extends BaseMapper<BatInstBatchHPO> {

}
