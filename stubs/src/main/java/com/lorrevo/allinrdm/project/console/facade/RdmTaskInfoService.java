/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its facades.
 */
package com.lorrevo.allinrdm.project.console.facade;

import com.lorrevo.allinrdm.project.console.facade.dto.RdmTaskInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;
import java.util.Map;

public interface RdmTaskInfoService extends BaseService<RdmTaskInfoDTO> {

    /** 任务按负责人汇总 */
    List<Map<String, Object>> queryRdmTaskInchargeGroupByPage(RdmTaskInfoDTO param);

    /** 任务的人员工作量 */
    List<Map<String, Object>> queryRdmTaskWorkloadUserByPage(RdmTaskInfoDTO param);
}
