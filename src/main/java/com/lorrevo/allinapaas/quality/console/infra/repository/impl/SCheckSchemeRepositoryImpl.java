package com.lorrevo.allinapaas.quality.console.infra.repository.impl;

import com.lorrevo.allinapaas.quality.console.acl.repository.SCheckSchemeRepository;
import com.lorrevo.allinapaas.quality.console.domain.entity.SCheckSchemeDO;
import com.lorrevo.allinapaas.quality.console.infra.persistence.mapper.SCheckSchemeMapper;
import com.lorrevo.allinapaas.quality.console.infra.persistence.po.SCheckSchemePO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 校验方案; Repository接口定义实现类
 * </p>
 *
 */
@Service("sCheckSchemeRepositoryImpl")
public class SCheckSchemeRepositoryImpl extends BaseRepositoryImpl<SCheckSchemeDO, SCheckSchemePO, SCheckSchemeMapper> implements SCheckSchemeRepository {

}
