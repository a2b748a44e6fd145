package com.lorrevo.allinapaas.quality.console.application.service.impl;

import com.lorrevo.allinapaas.quality.console.acl.repository.SCheckRuleRepository;
import com.lorrevo.allinapaas.quality.console.domain.entity.SCheckRuleDO;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckRuleDTO;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckRuleService;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 校验规则服务
 */
@Service("sCheckRuleServiceImpl")
public class SCheckRuleServiceImpl extends BaseServiceImpl<SCheckRuleDTO, SCheckRuleDO, SCheckRuleRepository> implements SCheckRuleService {
}
