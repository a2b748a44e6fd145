/*
 * Binds PaasAppsRelationService to BaseServiceImpl, typed with PaasAppsRelationDTO,
 * PaasAppsRelationDO and PaasAppsRelationRepository; the class adds nothing of its own.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsRelationRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsRelationDO;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsRelationService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsRelationDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * The bean name paasAppsRelationServiceImpl is the string to use for lookup by name.
 */
@Service("paasAppsRelationServiceImpl")
public class PaasAppsRelationServiceImpl extends
        BaseServiceImpl<PaasAppsRelationDTO, PaasAppsRelationDO, PaasAppsRelationRepository>
        implements PaasAppsRelationService {

}
