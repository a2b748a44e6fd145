/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its facades.
 */
package com.lorrevo.allinrdm.wiki.console.facade;

import com.lorrevo.allinrdm.wiki.console.facade.dto.WikiSubsPageDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

public interface WikiSubsPageService extends BaseService<WikiSubsPageDTO> {
}
