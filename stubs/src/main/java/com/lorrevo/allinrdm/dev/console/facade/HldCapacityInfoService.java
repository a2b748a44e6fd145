/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its facades.
 */
package com.lorrevo.allinrdm.dev.console.facade;

import com.lorrevo.allinrdm.dev.console.facade.dto.HldCapacityInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;

public interface HldCapacityInfoService extends BaseService<HldCapacityInfoDTO> {

    /** 系统全部应用的容量，按数据类型和存储方式汇总 */
    List<HldCapacityInfoDTO> queryAllOwnerGroupByPage(HldCapacityInfoDTO param);
}
