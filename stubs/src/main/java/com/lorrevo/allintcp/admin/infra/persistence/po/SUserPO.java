/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: the row of table
 * s_user.
 */
package com.lorrevo.allintcp.admin.infra.persistence.po;

import com.lorrevo.allintcp.sdk.admin.facade.operation.dto.SUserDTO;

public class SUserPO extends SUserDTO {

    private static final long serialVersionUID = 1L;
}
