/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: the mapper of table
 * rdm_module_info.
 */
package com.lorrevo.allintcp.sdk.bi.infra.persistence.mapper;

import com.lorrevo.allintcp.sdk.bi.infra.persistence.po.RdmModuleInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface RdmModuleInfoMapper extends BaseMapper<RdmModuleInfoPO> {
}
