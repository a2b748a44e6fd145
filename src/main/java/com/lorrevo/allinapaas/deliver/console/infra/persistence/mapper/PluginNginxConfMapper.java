/*
 * Exposes plugin Nginx configuration records only through the generic operations inherited from
 * BaseMapper.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PluginNginxConfPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface PluginNginxConfMapper extends BaseMapper<PluginNginxConfPO> {

}
