/*
 * Exposes plugin execution log records of the H table only through inherited BaseMapper
 * operations.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginExecLogHPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface PluginExecLogHMapper extends BaseMapper<PluginExecLogHPO> {

}
