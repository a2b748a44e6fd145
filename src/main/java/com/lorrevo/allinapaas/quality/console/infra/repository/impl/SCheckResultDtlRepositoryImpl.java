/*
 * Spring repository for check-result detail rows: the generic CRUD comes from BaseRepositoryImpl,
 * and this class adds only a count of failed details.
 */
package com.lorrevo.allinapaas.quality.console.infra.repository.impl;

import com.lorrevo.allinapaas.quality.console.acl.repository.SCheckResultDtlRepository;
import com.lorrevo.allinapaas.quality.console.domain.entity.SCheckResultDtlDO;
import com.lorrevo.allinapaas.quality.console.infra.persistence.mapper.SCheckResultDtlMapper;
import com.lorrevo.allinapaas.quality.console.infra.persistence.po.SCheckResultDtlPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 规则校验结果明细; Repository接口定义实现类
 * </p>
 *
 */
@Service("sCheckResultDtlRepositoryImpl")
public class SCheckResultDtlRepositoryImpl extends BaseRepositoryImpl<SCheckResultDtlDO, SCheckResultDtlPO, SCheckResultDtlMapper> implements SCheckResultDtlRepository {

    /**
     * 按给出的条件统计未通过的明细条数
     */
    @Override
    public int queryFailNum(SCheckResultDtlDO param) {
        // Copies the domain object into a persistence object so the mapper receives the same
        // filter fields, then returns the mapper's count unchanged; the conditions of the count
        // live in the mapper query.
        return getMapper().queryFailNum(beanCopy(param, SCheckResultDtlPO.class));
    }
}
