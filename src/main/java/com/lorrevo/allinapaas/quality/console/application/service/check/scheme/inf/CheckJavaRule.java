package com.lorrevo.allinapaas.quality.console.application.service.check.scheme.inf;

import com.lorrevo.allinapaas.executor.application.executor.core.tinycore.jdbc.dbcp.base.IConnPool;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckRuleDTO;

import java.util.Map;

/**
 * 校验方案中的一条规则：按规则定义校验 param 描述的范围，并记录 s_check_result 与 s_check_result_dtl
 */
public interface CheckJavaRule {

    /**
     * @param serialNo 本次方案执行的流水号
     * @param rule 规则定义
     * @param param 校验范围：ruleScope（CheckScope）及子系统、应用、对象信息
     * @param connTool 连接池
     * @return 规则执行结果
     */
    boolean check(String serialNo, SCheckRuleDTO rule, Map<String, Object> param, IConnPool connTool);
}
