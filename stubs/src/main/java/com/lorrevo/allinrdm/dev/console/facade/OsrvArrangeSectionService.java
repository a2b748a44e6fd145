/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its facades.
 */
package com.lorrevo.allinrdm.dev.console.facade;

import com.lorrevo.allinrdm.dev.console.facade.dto.OsrvArrangeSectionDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

public interface OsrvArrangeSectionService extends BaseService<OsrvArrangeSectionDTO> {
}
