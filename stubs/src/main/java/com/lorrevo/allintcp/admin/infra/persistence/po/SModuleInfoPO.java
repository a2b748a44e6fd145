/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: the row of table
 * s_module_info.
 */
package com.lorrevo.allintcp.admin.infra.persistence.po;

import com.lorrevo.allintcp.sdk.admin.facade.operation.dto.SModuleInfoDTO;

public class SModuleInfoPO extends SModuleInfoDTO {

    private static final long serialVersionUID = 1L;
}
