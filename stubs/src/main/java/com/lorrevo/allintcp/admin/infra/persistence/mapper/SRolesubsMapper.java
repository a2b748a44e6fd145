/*
 * Stand-in for the cloud portal service (allintcp), which cannot be had here: the mapper of table
 * s_rolesubs.
 */
package com.lorrevo.allintcp.admin.infra.persistence.mapper;

import com.lorrevo.allintcp.admin.infra.persistence.po.SRolesubsPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface SRolesubsMapper extends BaseMapper<SRolesubsPO> {
}
