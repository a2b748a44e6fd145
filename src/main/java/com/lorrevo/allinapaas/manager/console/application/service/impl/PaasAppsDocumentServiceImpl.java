/*
 * Adds a delete-by-condition call to the generic app-document service built on the shared base
 * service. The DTO's fields are copied into a new entity object, which goes to the repository's
 * deleteByCond, and the repository's result is returned unchanged.
 */
package com.lorrevo.allinapaas.manager.console.application.service.impl;

import com.lorrevo.allinapaas.manager.console.acl.repository.PaasAppsDocumentRepository;
import com.lorrevo.allinapaas.manager.console.domain.entity.PaasAppsDocumentDO;
import com.lorrevo.allinapaas.manager.console.facade.PaasAppsDocumentService;
import com.lorrevo.allinapaas.manager.console.facade.dto.PaasAppsDocumentDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

@Service("paasAppsDocumentServiceImpl")
public class PaasAppsDocumentServiceImpl extends BaseServiceImpl<PaasAppsDocumentDTO, PaasAppsDocumentDO, PaasAppsDocumentRepository> implements PaasAppsDocumentService {

    @Override
    public Integer deleteByCond(PaasAppsDocumentDTO param){
        return getRepository().deleteByCond(beanCopy(param, PaasAppsDocumentDO.class));
    }

}
