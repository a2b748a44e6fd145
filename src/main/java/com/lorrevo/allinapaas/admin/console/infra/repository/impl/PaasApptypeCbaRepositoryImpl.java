/*
 * Spring-registered repository for PaasApptypeCbaDO records that takes its generic operations from
 * BaseRepositoryImpl and adds one bulk delete keyed by app type.
 */
package com.lorrevo.allinapaas.admin.console.infra.repository.impl;

import com.lorrevo.allinapaas.admin.console.acl.repository.PaasApptypeCbaRepository;
import com.lorrevo.allinapaas.admin.console.domain.entity.PaasApptypeCbaDO;
import com.lorrevo.allinapaas.admin.console.infra.persistence.mapper.PaasApptypeCbaMapper;
import com.lorrevo.allinapaas.admin.console.infra.persistence.po.PaasApptypeCbaPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * @description: PaasApptypeCbaDO
 */
@Service("paasApptypeCbaRepositoryImpl")
public class PaasApptypeCbaRepositoryImpl extends BaseRepositoryImpl<PaasApptypeCbaDO, PaasApptypeCbaPO, PaasApptypeCbaMapper> implements PaasApptypeCbaRepository {

    @Override
    public int deleteByAppType(String appType) {
        // The app type is passed to the mapper without a null or blank check, and the mapper's int
        // result is returned as is.
        return this.getMapper().deleteByAppType(appType);
    }
}
