/*
 * Extends the generic service for links between application templates and deployment units with a
 * delete keyed by application template id.
 */
package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasTemplateDuRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasTemplateDuDO;
import com.lorrevo.allinapaas.deliver.console.facade.PaasTemplateDuService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasTemplateDuDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 应用模板与部署单元关联服务实现类
 */
@Service("paasTemplateDuServiceImpl")
public class PaasTemplateDuServiceImpl extends BaseServiceImpl<PaasTemplateDuDTO, PaasTemplateDuDO, PaasTemplateDuRepository> implements PaasTemplateDuService {

    @Override
    public int deleteByAppTemplateId(PaasTemplateDuDTO paasTemplateDu) {
        // The DTO is converted to a DO and passed to the repository's delete-by-template query,
        // and its int result is returned unchanged.
        return getRepository().deleteByAppTemplateId(beanCopy(paasTemplateDu, PaasTemplateDuDO.class));
    }
}
