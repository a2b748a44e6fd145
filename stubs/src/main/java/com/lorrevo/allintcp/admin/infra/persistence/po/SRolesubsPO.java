/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: the row of table
 * s_rolesubs.
 */
package com.lorrevo.allintcp.admin.infra.persistence.po;

import com.lorrevo.allintcp.sdk.admin.facade.operation.dto.SRolesubsDTO;

public class SRolesubsPO extends SRolesubsDTO {

    private static final long serialVersionUID = 1L;
}
