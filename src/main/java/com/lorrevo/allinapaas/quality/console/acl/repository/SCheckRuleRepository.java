package com.lorrevo.allinapaas.quality.console.acl.repository;

import com.lorrevo.allinapaas.quality.console.domain.entity.SCheckRuleDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 校验规则(SCheckRule)Repository层数据操作类
 */
public interface SCheckRuleRepository extends BaseRepository<SCheckRuleDO> {

}
