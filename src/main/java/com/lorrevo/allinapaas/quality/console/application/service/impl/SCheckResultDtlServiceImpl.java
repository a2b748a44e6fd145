/*
 * Spring service bean for rule-check result detail records. It inherits generic handling from
 * BaseServiceImpl and adds one count query, which converts the caller's DTO into the DO type and
 * passes it to the repository.
 */
package com.lorrevo.allinapaas.quality.console.application.service.impl;

import com.lorrevo.allinapaas.quality.console.acl.repository.SCheckResultDtlRepository;
import com.lorrevo.allinapaas.quality.console.domain.entity.SCheckResultDtlDO;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckResultDtlDTO;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckResultDtlService;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 规则校验结果明细服务
 */
@Service("sCheckResultDtlServiceImpl")
public class SCheckResultDtlServiceImpl extends BaseServiceImpl<SCheckResultDtlDTO, SCheckResultDtlDO, SCheckResultDtlRepository> implements SCheckResultDtlService {

    /**
     * 未通过的明细条数（按流水号、规则、子系统、应用、对象过滤）
     */
    @Override
    public int queryFailNum(SCheckResultDtlDTO sCheckResultDtlDTO) {
        // The DTO is converted so that the repository receives only DO fields, and the
        // repository's count is returned without adjustment.
        return getRepository().queryFailNum(beanCopy(sCheckResultDtlDTO, SCheckResultDtlDO.class));
    }
}
