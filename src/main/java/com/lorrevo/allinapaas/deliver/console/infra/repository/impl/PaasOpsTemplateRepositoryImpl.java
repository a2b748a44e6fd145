/*
 * Stores operations templates through the shared base repository and adds one query that passes
 * straight through to the mapper.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasOpsTemplateRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasOpsTemplateDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PaasOpsTemplateMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasOpsTemplatePO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * 运维模板数据仓库实现类
 */
@Service("paasOpsTemplateRepositoryImpl")
public class PaasOpsTemplateRepositoryImpl extends BaseRepositoryImpl<PaasOpsTemplateDO, PaasOpsTemplatePO, PaasOpsTemplateMapper> implements PaasOpsTemplateRepository {

    @Override
    public String queryMaxOpsTemplateId() {
        // The mapper's String is returned as is, with no conversion, default or null check here,
        // so an empty table yields whatever the mapper produces.
        return getMapper().queryMaxOpsTemplateId();
    }
}
