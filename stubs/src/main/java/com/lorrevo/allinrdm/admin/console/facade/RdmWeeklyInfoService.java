/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its facades.
 */
package com.lorrevo.allinrdm.admin.console.facade;

import com.lorrevo.allinrdm.admin.console.facade.dto.RdmWeeklyInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;
import java.util.Map;

public interface RdmWeeklyInfoService extends BaseService<RdmWeeklyInfoDTO> {

    /** 登录用户的待办汇总：name 为事项，num 为数量 */
    List<Map<String, Object>> queryMessageSummary(RdmWeeklyInfoDTO param);
}
