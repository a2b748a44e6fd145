/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: the row of table
 * s_user_profile.
 */
package com.lorrevo.allintcp.admin.infra.persistence.po;

import com.lorrevo.allintcp.sdk.admin.facade.operation.dto.SUserProfileDTO;

public class SUserProfilePO extends SUserProfileDTO {

    private static final long serialVersionUID = 1L;
}
