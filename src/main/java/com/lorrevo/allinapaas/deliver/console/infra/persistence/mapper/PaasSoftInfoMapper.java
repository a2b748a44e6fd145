/*
 * Persists software records and adds a lookup of the highest existing software id.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasSoftInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import org.apache.ibatis.annotations.Select;

public interface PaasSoftInfoMapper extends BaseMapper<PaasSoftInfoPO> {

    /**
     * Returns the current MAX(soft_id), not an incremented value, and null when the table is
     * empty, since SQL MAX over no rows gives NULL.
     */
    @Select("select max(soft_id) from paas_soft_info")
    String queryNextSoftId();
}
