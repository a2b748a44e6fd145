/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: its facade of the R&D
 * modules (table rdm_module_info), plain CRUD (RdmModuleInfoServiceImpl).
 */
package com.lorrevo.allintcp.sdk.bi.facade.operation;

import com.lorrevo.allintcp.sdk.bi.facade.operation.dto.RdmModuleInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

public interface RdmModuleInfoService extends BaseService<RdmModuleInfoDTO> {
}
