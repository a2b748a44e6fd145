/*
 * Exposes task instance records of the H table only through inherited BaseMapper operations.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.BatInstTaskHPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface BatInstTaskHMapper extends BaseMapper<BatInstTaskHPO> {

}
