package com.lorrevo.allinapaas.quality.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.quality.console.infra.persistence.po.SCheckRulePO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 校验规则 Mapper 接口
 */
public interface SCheckRuleMapper extends BaseMapper<SCheckRulePO> {

}
