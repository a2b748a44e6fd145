/*
 * Service for template component records on the generic base service. It adds a delete of the
 * records tied to an app template.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasTemplateComRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateComDO;
import com.lorrevo.allinapaas.design.console.facade.PaasTemplateComService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasTemplateComDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * PaasTemplateCom实现类
 */
@Service("paasTemplateComServiceImpl")
public class PaasTemplateComServiceImpl extends BaseServiceImpl<PaasTemplateComDTO, PaasTemplateComDO, PaasTemplateComRepository> implements PaasTemplateComService {

    /**
     * The DTO is copied into a fresh DO and the repository deletes by app template id. Its count
     * is returned as is, with no logging or extra checks.
     */
    public int deleteByAppTemplateId(PaasTemplateComDTO paasTemplateComDTO) {
        PaasTemplateComDO templateComDO = new PaasTemplateComDO();
        this.beanCopy(paasTemplateComDTO, templateComDO);
        int num = getRepository().deleteByAppTemplateId(templateComDO);
        return num;
    }
}
