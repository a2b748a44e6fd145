/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its facades.
 */
package com.lorrevo.allinrdm.dev.console.facade;

import com.lorrevo.allinrdm.dev.console.facade.dto.OsrvArrangeVarDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

public interface OsrvArrangeVarService extends BaseService<OsrvArrangeVarDTO> {

    /** 组合服务的变量 */
    OsrvArrangeVarDTO queryByDomainVarId(String srvModelId, String domainVarId);
}
