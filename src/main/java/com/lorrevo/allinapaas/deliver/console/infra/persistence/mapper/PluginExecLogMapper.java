/*
 * Exposes plugin execution log records only through the generic operations inherited from
 * BaseMapper.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginExecLogPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface PluginExecLogMapper extends BaseMapper<PluginExecLogPO> {

}
