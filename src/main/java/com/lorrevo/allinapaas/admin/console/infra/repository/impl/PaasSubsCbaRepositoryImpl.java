/*
 * Spring-registered repository for PaasSubsCbaDO records that takes its generic operations from
 * BaseRepositoryImpl and adds a delete of every row tied to one sub-project id.
 */
package com.lorrevo.allinapaas.admin.console.infra.repository.impl;

import com.lorrevo.allinapaas.admin.console.acl.repository.PaasSubsCbaRepository;
import com.lorrevo.allinapaas.admin.console.domain.entity.PaasSubsCbaDO;
import com.lorrevo.allinapaas.admin.console.infra.persistence.mapper.PaasSubsCbaMapper;
import com.lorrevo.allinapaas.admin.console.infra.persistence.po.PaasSubsCbaPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * @description: PaasSubsCbaDO
 */
@Service("paasSubsCbaRepositoryImpl")
public class PaasSubsCbaRepositoryImpl extends BaseRepositoryImpl<PaasSubsCbaDO, PaasSubsCbaPO, PaasSubsCbaMapper> implements PaasSubsCbaRepository {

    @Override
    public int deleteBySubsId(String subsId) {
        // subsId reaches the mapper unchecked, and the mapper's int result is returned unchanged.
        return this.getMapper().deleteBySubsId(subsId);
    }
}
