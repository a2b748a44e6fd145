/*
 * Serves the task-template table purely through the generic base service. No methods are
 * overridden, so every operation is the inherited one working on PaasTaskTemplateRepository, and
 * no task-info record is kept.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskTemplateRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskTemplateDO;
import com.lorrevo.allinapaas.portal.console.facade.PaasTaskTemplateService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasTaskTemplateDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

@Service("paasTaskTemplateServiceImpl")
public class PaasTaskTemplateServiceImpl extends BaseServiceImpl<PaasTaskTemplateDTO, PaasTaskTemplateDO, PaasTaskTemplateRepository> implements PaasTaskTemplateService {

}
