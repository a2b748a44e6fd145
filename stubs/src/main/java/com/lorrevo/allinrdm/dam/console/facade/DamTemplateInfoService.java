/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its facades.
 */
package com.lorrevo.allinrdm.dam.console.facade;

import com.lorrevo.allinrdm.dam.console.facade.dto.DamTemplateInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

public interface DamTemplateInfoService extends BaseService<DamTemplateInfoDTO> {
}
