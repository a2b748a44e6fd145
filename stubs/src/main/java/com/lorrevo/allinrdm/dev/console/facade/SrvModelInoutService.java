/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its facades.
 */
package com.lorrevo.allinrdm.dev.console.facade;

import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInoutDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

public interface SrvModelInoutService extends BaseService<SrvModelInoutDTO> {

    /** 应用的数据服务中引用该模型表的输入输出数 */
    int countByTableModelId(String appId, String tableModelId);
}
