/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: one of its facades.
 */
package com.lorrevo.allinrdm.project.console.facade;

import com.lorrevo.allinrdm.project.console.facade.dto.RdmPlanInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseService;

import java.util.List;
import java.util.Map;

public interface RdmPlanInfoService extends BaseService<RdmPlanInfoDTO> {

    /** 项目计划按负责人汇总 */
    List<Map<String, Object>> queryPlanInchargeGroupByPage(RdmPlanInfoDTO param);

    /** 项目计划下任务的人员工作量 */
    List<Map<String, Object>> queryRdmPlanWorkloadUserByPage(RdmPlanInfoDTO param);
}
