/*
 * Adds one query to the generic operations-template service: reading the current largest template
 * id from the repository.
 */
package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasOpsTemplateRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasOpsTemplateDO;
import com.lorrevo.allinapaas.deliver.console.facade.PaasOpsTemplateService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasOpsTemplateDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 运维模板服务实现类
 */
@Service("paasOpsTemplateServiceImpl")
public class PaasOpsTemplateServiceImpl extends BaseServiceImpl<PaasOpsTemplateDTO, PaasOpsTemplateDO, PaasOpsTemplateRepository> implements PaasOpsTemplateService {

    @Override
    public String queryMaxOpsTemplateId() {
        // Returns the repository's string as is; working out a next id from it is left to the
        // caller.
        return getRepository().queryMaxOpsTemplateId();
    }
}
