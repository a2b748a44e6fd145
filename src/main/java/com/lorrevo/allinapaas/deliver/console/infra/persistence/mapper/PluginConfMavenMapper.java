/*
 * Typed database access for PluginConfMavenPO rows; declares nothing beyond what BaseMapper
 * provides.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginConfMavenPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface PluginConfMavenMapper extends BaseMapper<PluginConfMavenPO> {
}
