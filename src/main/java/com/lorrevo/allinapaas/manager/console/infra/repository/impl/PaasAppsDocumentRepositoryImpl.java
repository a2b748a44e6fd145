/*
 * Repository for the global document entity that converts the domain object to its persistence
 * form for the mapper's conditional delete and inherits all other operations from
 * BaseRepositoryImpl.
 */
package com.lorrevo.allinapaas.manager.console.infra.repository.impl;

import com.lorrevo.allinapaas.manager.console.acl.repository.PaasAppsDocumentRepository;
import com.lorrevo.allinapaas.manager.console.domain.entity.PaasAppsDocumentDO;
import com.lorrevo.allinapaas.manager.console.infra.persistence.mapper.PaasAppsDocumentMapper;
import com.lorrevo.allinapaas.manager.console.infra.persistence.po.PaasAppsDocumentPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Repository;

/**
 * @description:全局文档Repository实现类
 */
@Repository("paasAppsDocumentRepositoryImpl")
public class PaasAppsDocumentRepositoryImpl extends BaseRepositoryImpl<PaasAppsDocumentDO, PaasAppsDocumentPO, PaasAppsDocumentMapper> implements PaasAppsDocumentRepository {

    @Override
    public Integer deleteByCond(PaasAppsDocumentDO paasAppsDocumentDO){
        // beanCopy turns the DO into a PaasAppsDocumentPO because the mapper accepts only the
        // persistence type; the mapper's Integer is returned unchanged.
        return getMapper().deleteByCond(beanCopy(paasAppsDocumentDO, PaasAppsDocumentPO.class));
    }


}
