/*
 * Exposes cloud ECS records only through the generic operations inherited from BaseMapper.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.CloudEcsInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface CloudEcsInfoMapper extends BaseMapper<CloudEcsInfoPO> {

}
