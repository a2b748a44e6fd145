/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its facades.
 */
package com.lorrevo.allinrdm.sam.console.facade;

import com.lorrevo.allinrdm.sam.console.facade.dto.TclComponentInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

public interface TclComponentInfoService extends BaseService<TclComponentInfoDTO> {
}
