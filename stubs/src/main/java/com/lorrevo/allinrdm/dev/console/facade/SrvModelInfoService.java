/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its facades.
 */
package com.lorrevo.allinrdm.dev.console.facade;

import com.lorrevo.allinrdm.dev.console.facade.dto.SrvModelInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

public interface SrvModelInfoService extends BaseService<SrvModelInfoDTO> {

    /** 删除应用的全部服务模型数据 */
    int deleteAllAppData(SrvModelInfoDTO param);
}
