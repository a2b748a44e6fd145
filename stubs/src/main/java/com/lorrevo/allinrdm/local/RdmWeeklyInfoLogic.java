/*
 * Stand-in for the R&D management service (allinrdm), which cannot be had here: the method with logic
 * of RdmWeeklyInfoService.
 */
package com.lorrevo.allinrdm.local;

import com.lorrevo.allinrdm.admin.console.facade.RdmWeeklyInfoService;
import com.lorrevo.allinrdm.admin.console.facade.dto.RdmMessageInfoDTO;
import com.lorrevo.allinrdm.admin.console.facade.dto.RdmWeeklyInfoDTO;
import com.lorrevo.allinrdm.project.console.facade.dto.RdmIssueInfoDTO;
import com.lorrevo.allinrdm.project.console.facade.dto.RdmTaskInfoDTO;
import com.lorrevo.allinrdm.project.console.types.ProjectState;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class RdmWeeklyInfoLogic extends RdmFacadeLogic {

    public RdmWeeklyInfoLogic() {
        super(RdmWeeklyInfoService.class);
    }

    /**
     * 登录用户的待办汇总，每项一行（name、num）：task 为负责的未完成任务数，issue 为负责的问题数，
     * message 为未读消息数
     */
    public List<Map<String, Object>> queryMessageSummary(RdmWeeklyInfoDTO param) {
        String userId = param.getLoginUserId();
        List<Map<String, Object>> summary = new ArrayList<>();
        summary.add(item("task", count("SELECT COUNT(*) FROM " + crud.table(RdmTaskInfoDTO.class).getName()
                + " WHERE incharge = ? AND COALESCE(task_state, '') NOT IN (?, ?)", userId, ProjectState.Finished.getCode(),
                ProjectState.OverdueFinished.getCode())));
        summary.add(item("issue", count("SELECT COUNT(*) FROM " + crud.table(RdmIssueInfoDTO.class).getName() + " WHERE incharge = ?",
                userId)));
        summary.add(item("message", count("SELECT COUNT(*) FROM " + crud.table(RdmMessageInfoDTO.class).getName()
                + " WHERE user_id = ? AND COALESCE(msg_read, 'N') = 'N'", userId)));
        return summary;
    }

    private int count(String sql, Object... args) {
        return crud.getJdbc().queryForObject(sql, Integer.class, args);
    }

    private static Map<String, Object> item(String name, int num) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("name", name);
        map.put("num", num);
        return map;
    }
}
