package com.lorrevo.allinapaas.quality.console.infra.repository.impl;

import com.lorrevo.allinapaas.quality.console.acl.repository.SCheckRuleRepository;
import com.lorrevo.allinapaas.quality.console.domain.entity.SCheckRuleDO;
import com.lorrevo.allinapaas.quality.console.infra.persistence.mapper.SCheckRuleMapper;
import com.lorrevo.allinapaas.quality.console.infra.persistence.po.SCheckRulePO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 校验规则; Repository接口定义实现类
 * </p>
 *
 */
@Service("sCheckRuleRepositoryImpl")
public class SCheckRuleRepositoryImpl extends BaseRepositoryImpl<SCheckRuleDO, SCheckRulePO, SCheckRuleMapper> implements SCheckRuleRepository {

}
