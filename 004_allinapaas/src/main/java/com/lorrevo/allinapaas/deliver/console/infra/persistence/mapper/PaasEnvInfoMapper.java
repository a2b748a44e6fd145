/*
 * Database access for environment records: adds an order lookup and an owner summary query to the
 * generic operations inherited from BaseMapper.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasEnvInfoPO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasEnvInfoSummaryPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import java.util.List;

public interface PaasEnvInfoMapper extends BaseMapper<PaasEnvInfoPO> {

    /**
     * The boxed Integer return can carry null, so callers must check it before doing arithmetic.
     */
    Integer queryMaxEnvOrder();

    List<PaasEnvInfoSummaryPO> queryAllOwnerSummaryByPage(PaasEnvInfoPO paasEnvInfo);
}
