/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its facades.
 */
package com.lorrevo.allinrdm.dam.console.facade;

import com.lorrevo.allinrdm.dam.console.facade.dto.ModelTableIndexDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

public interface ModelTableIndexService extends BaseService<ModelTableIndexDTO> {

    /** 删除模型表的全部索引 */
    int deleteByObjectId(String objectId);
}
