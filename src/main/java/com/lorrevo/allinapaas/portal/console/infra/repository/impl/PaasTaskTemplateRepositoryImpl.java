/*
 * Registers a Spring service bean named paasTaskTemplateRepositoryImpl that implements
 * PaasTaskTemplateRepository wholly through the generic BaseRepositoryImpl, typed on
 * PaasTaskTemplateDO, PaasTaskTemplatePO and PaasTaskTemplateMapper. It declares no members of its
 * own, so everything it does comes from the base class working with that mapper.
 */
package com.lorrevo.allinapaas.portal.console.infra.repository.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasTaskTemplateRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasTaskTemplateDO;
import com.lorrevo.allinapaas.portal.console.infra.persistence.mapper.PaasTaskTemplateMapper;
import com.lorrevo.allinapaas.portal.console.infra.persistence.po.PaasTaskTemplatePO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

@Service("paasTaskTemplateRepositoryImpl")
public class PaasTaskTemplateRepositoryImpl extends BaseRepositoryImpl<PaasTaskTemplateDO, PaasTaskTemplatePO, PaasTaskTemplateMapper> implements PaasTaskTemplateRepository {

}
