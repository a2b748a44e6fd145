/*
 * Typed database access for PluginConfWtMasterPO rows; it declares nothing beyond what BaseMapper
 * provides.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginConfWtMasterPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface PluginConfWtMasterMapper extends BaseMapper<PluginConfWtMasterPO> {
}
