/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: the methods with
 * logic of RdmTaskInfoService, the task lists and the per-person summaries of the project reports.
 */
package com.lorrevo.allinrdm.local;

import com.lorrevo.allinrdm.project.console.facade.RdmTaskInfoService;
import com.lorrevo.allinrdm.project.console.facade.dto.RdmTaskInfoDTO;
import com.lorrevo.allinrdm.project.console.types.ProjectState;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.stereotype.Component;

@Component
public class RdmTaskInfoLogic extends RdmReportLogic<RdmTaskInfoDTO> {

    /** 每个工作日的工时 */
    private static final BigDecimal HOURS_PER_DAY = new BigDecimal(8);

    public RdmTaskInfoLogic() {
        super(RdmTaskInfoService.class, RdmTaskInfoDTO.class, "task_begin_date", "task_end_date");
    }

    /** 按负责人汇总任务：任务数、评估与执行工时、各状态的任务数（s10 至 s15） */
    public List<Map<String, Object>> queryRdmTaskInchargeGroupByPage(RdmTaskInfoDTO param) {
        List<Object> args = new ArrayList<>();
        StringBuilder sql = new StringBuilder("SELECT incharge, MAX(incharge_name) incharge_name, COUNT(*) task_num,"
                + " COALESCE(SUM(est_workload), 0) est_workload, COALESCE(SUM(real_workload), 0) real_workload");
        for (ProjectState state : ProjectState.values()) {
            sql.append(", SUM(CASE WHEN task_state = ? THEN 1 ELSE 0 END) s").append(state.getCode());
            args.add(state.getCode());
        }
        sql.append(" FROM ").append(crud.table(RdmTaskInfoDTO.class).getName()).append(" WHERE ").append(where(param, "", args))
                .append(" GROUP BY incharge ORDER BY incharge");
        return crud.page(sql.toString(), args, param, new ColumnMapRowMapper());
    }

    /**
     * 按负责人汇总工时：加入日期（最早的任务开始日期）、统计周期内的工作日工时、任务评估与执行工时、
     * 预估偏差率（(执行-评估)/评估）与工作饱和率（执行/工作日工时）
     */
    public List<Map<String, Object>> queryRdmTaskWorkloadUserByPage(RdmTaskInfoDTO param) {
        List<Object> args = new ArrayList<>();
        String sql = "SELECT incharge, MAX(incharge_name) incharge_name, MIN(SUBSTR(task_begin_date, 1, 10)) join_date,"
                + " MAX(SUBSTR(COALESCE(task_end_date, task_begin_date), 1, 10)) last_date,"
                + " COALESCE(SUM(est_workload), 0) est_workload, COALESCE(SUM(real_workload), 0) real_workload FROM "
                + crud.table(RdmTaskInfoDTO.class).getName() + " WHERE " + where(param, "", args) + " GROUP BY incharge ORDER BY incharge";
        List<Map<String, Object>> rows = crud.page(sql, args, param, new ColumnMapRowMapper());
        for (Map<String, Object> row : rows) {
            String from = max(MapUtils.getString(row, "join_date"), param.getStartDate());
            String to = StringUtils.defaultIfBlank(param.getEndDate(), MapUtils.getString(row, "last_date"));
            BigDecimal joinWorkload = HOURS_PER_DAY.multiply(new BigDecimal(workdays(from, to)));
            BigDecimal est = new BigDecimal(String.valueOf(row.get("est_workload")));
            BigDecimal real = new BigDecimal(String.valueOf(row.get("real_workload")));
            row.put("join_workload", joinWorkload);
            row.put("exec_rate", est.signum() > 0 ? real.subtract(est).divide(est, 4, RoundingMode.HALF_UP) : null);
            row.put("satura_rate", joinWorkload.signum() > 0 ? real.divide(joinWorkload, 4, RoundingMode.HALF_UP) : null);
        }
        return rows;
    }

    /** 按人员导出时 loginUserId 为该人员（没给 incharge 时）：只取其负责的任务 */
    @Override
    protected String where(RdmTaskInfoDTO param, String alias, List<Object> args) {
        String where = super.where(param, alias, args);
        if (StringUtils.isBlank(param.getLoginUserId()) || StringUtils.isNotBlank(param.getIncharge())) {
            return where;
        }
        args.add(param.getLoginUserId());
        return where + " AND " + alias + "incharge = ?";
    }

    private static String max(String a, String b) {
        if (StringUtils.isBlank(b)) {
            return a;
        }
        return StringUtils.isBlank(a) || a.compareTo(b) < 0 ? b.substring(0, Math.min(10, b.length())) : a;
    }

    /** from 到 to（含）之间周一至周五的天数 */
    static long workdays(String from, String to) {
        if (StringUtils.isAnyBlank(from, to)) {
            return 0;
        }
        long days = 0;
        LocalDate end = LocalDate.parse(to.substring(0, 10));
        for (LocalDate d = LocalDate.parse(from.substring(0, 10)); !d.isAfter(end); d = d.plusDays(1)) {
            if (d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY) {
                days++;
            }
        }
        return days;
    }
}
