/*
 * Binds PaasApptypeTemplateService to BaseServiceImpl, typed with PaasApptypeTemplateDTO,
 * PaasApptypeTemplateDO and PaasApptypeTemplateRepository; the class adds no members of its own.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasApptypeTemplateRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasApptypeTemplateDO;
import com.lorrevo.allinapaas.design.console.facade.PaasApptypeTemplateService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasApptypeTemplateDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * The bean name paasApptypeTemplateServiceImpl is the string to use for lookup by name.
 */
@Service("paasApptypeTemplateServiceImpl")
public class PaasApptypeTemplateServiceImpl extends
		BaseServiceImpl<PaasApptypeTemplateDTO, PaasApptypeTemplateDO, PaasApptypeTemplateRepository>
		implements PaasApptypeTemplateService {
}
