/*
 * Spring service bean binding the PaasApptypeTemplate DO, PO and mapper to BaseRepositoryImpl. All
 * of its behaviour is inherited unchanged.
 */
package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasApptypeTemplateRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasApptypeTemplateDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.PaasApptypeTemplateMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasApptypeTemplatePO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * The three type arguments tie the generic base operations to this entity's DO, PO and mapper
 * classes.
 */
@Service("paasApptypeTemplateRepositoryImpl")
public class PaasApptypeTemplateRepositoryImpl extends BaseRepositoryImpl<PaasApptypeTemplateDO,PaasApptypeTemplatePO,PaasApptypeTemplateMapper> implements PaasApptypeTemplateRepository {

}
