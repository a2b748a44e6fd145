/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its facades.
 */
package com.lorrevo.allinrdm.project.console.facade;

import com.lorrevo.allinrdm.project.console.facade.dto.RdmIssueInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

public interface RdmIssueInfoService extends BaseService<RdmIssueInfoDTO> {
}
