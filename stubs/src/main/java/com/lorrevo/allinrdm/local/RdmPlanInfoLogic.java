/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: the methods with
 * logic of RdmPlanInfoService, the plan summaries of the project reports.
 */
package com.lorrevo.allinrdm.local;

import com.lorrevo.allinrdm.project.console.facade.RdmPlanInfoService;
import com.lorrevo.allinrdm.project.console.facade.dto.RdmPlanInfoDTO;
import com.lorrevo.allinrdm.project.console.facade.dto.RdmTaskInfoDTO;
import com.lorrevo.allinrdm.project.console.types.ProjectState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.stereotype.Component;

@Component
public class RdmPlanInfoLogic extends RdmReportLogic<RdmPlanInfoDTO> {

    public RdmPlanInfoLogic() {
        super(RdmPlanInfoService.class, RdmPlanInfoDTO.class, "plan_begin_date", "plan_end_date");
    }

    /** 每个计划一行：计划的属性、任务的评估与执行工时、任务数、工时执行比（执行/评估）与任务执行比（完成数/任务数） */
    public List<Map<String, Object>> queryRdmPlanWorkloadUserByPage(RdmPlanInfoDTO param) {
        List<Object> args = new ArrayList<>();
        args.add(ProjectState.Finished.getCode());
        args.add(ProjectState.OverdueFinished.getCode());
        String sql = "SELECT p.plan_id, p.plan_name, p.plan_incharge, p.plan_incharge_name, p.plan_begin_date, p.plan_end_date,"
                + " p.plan_state, COALESCE(t.est_workload, 0) est_workload, COALESCE(t.real_workload, 0) real_workload,"
                + " COALESCE(t.task_num, 0) task_num,"
                + " CASE WHEN t.est_workload > 0 THEN ROUND(t.real_workload / t.est_workload, 4) END workload_rate,"
                + " CASE WHEN t.task_num > 0 THEN ROUND(t.done_num / t.task_num, 4) END task_rate"
                + " FROM " + crud.table(RdmPlanInfoDTO.class).getName() + " p LEFT JOIN (SELECT plan_id, SUM(est_workload) est_workload,"
                + " SUM(real_workload) real_workload, COUNT(*) task_num, SUM(CASE WHEN task_state IN (?, ?) THEN 1 ELSE 0 END) done_num"
                + " FROM " + crud.table(RdmTaskInfoDTO.class).getName() + " GROUP BY plan_id) t ON t.plan_id = p.plan_id"
                + " WHERE " + where(param, "p.", args) + " ORDER BY p.plan_begin_date, p.plan_id";
        return crud.page(sql, args, param, new ColumnMapRowMapper());
    }

    /** 按计划负责人汇总计划数：总数与各状态（s10 至 s15）的计划数 */
    public List<Map<String, Object>> queryPlanInchargeGroupByPage(RdmPlanInfoDTO param) {
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT plan_incharge planIncharge, MAX(plan_incharge_name) planInchargeName,"
                + " COUNT(*) totality");
        for (ProjectState state : ProjectState.values()) {
            sql.append(", SUM(CASE WHEN plan_state = ? THEN 1 ELSE 0 END) s").append(state.getCode());
            args.add(state.getCode());
        }
        sql.append(" FROM ").append(crud.table(RdmPlanInfoDTO.class).getName()).append(" WHERE ").append(where(param, "", args))
                .append(" GROUP BY plan_incharge ORDER BY plan_incharge");
        return crud.page(sql.toString(), args, param, new ColumnMapRowMapper());
    }
}
