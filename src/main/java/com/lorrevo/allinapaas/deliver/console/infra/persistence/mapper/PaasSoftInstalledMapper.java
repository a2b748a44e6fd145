/*
 * Exposes installed software records only through the generic operations inherited from
 * BaseMapper.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasSoftInstalledPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface PaasSoftInstalledMapper extends BaseMapper<PaasSoftInstalledPO> {

}
