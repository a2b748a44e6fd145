/*
 * Typed database access for PluginConfGitPO rows; declares nothing beyond what BaseMapper
 * provides.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginConfGitPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface PluginConfGitMapper extends BaseMapper<PluginConfGitPO> {
}
