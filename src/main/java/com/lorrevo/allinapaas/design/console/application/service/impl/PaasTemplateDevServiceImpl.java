package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasTemplateDevRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateDevDO;
import com.lorrevo.allinapaas.design.console.facade.PaasTemplateDevService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasTemplateDevDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * PaasTemplateDev实现类
 */
@Service("paasTemplateDevServiceImpl")
public class PaasTemplateDevServiceImpl extends BaseServiceImpl<PaasTemplateDevDTO,PaasTemplateDevDO,PaasTemplateDevRepository> implements PaasTemplateDevService {

}
