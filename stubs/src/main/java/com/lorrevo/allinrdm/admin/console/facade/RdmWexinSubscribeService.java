/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its facades.
 */
package com.lorrevo.allinrdm.admin.console.facade;

import com.lorrevo.allinrdm.admin.console.facade.dto.RdmWexinSubscribeDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

public interface RdmWexinSubscribeService extends BaseService<RdmWexinSubscribeDTO> {
}
