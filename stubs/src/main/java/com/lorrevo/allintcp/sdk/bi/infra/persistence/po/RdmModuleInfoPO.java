/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: the row of table
 * rdm_module_info.
 */
package com.lorrevo.allintcp.sdk.bi.infra.persistence.po;

import com.lorrevo.allintcp.sdk.bi.facade.operation.dto.RdmModuleInfoDTO;

public class RdmModuleInfoPO extends RdmModuleInfoDTO {

    private static final long serialVersionUID = 1L;
}
