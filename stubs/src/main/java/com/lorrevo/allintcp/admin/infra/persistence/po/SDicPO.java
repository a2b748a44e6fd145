/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: the row of table
 * s_dic.
 */
package com.lorrevo.allintcp.admin.infra.persistence.po;

import com.lorrevo.allintcp.sdk.dict.facade.operation.dto.SDicDTO;

public class SDicPO extends SDicDTO {

    private static final long serialVersionUID = 1L;
}
