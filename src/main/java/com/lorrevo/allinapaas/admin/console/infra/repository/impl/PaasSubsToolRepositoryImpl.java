/*
 * Spring-registered repository for PaasSubsToolDO records that adds a lookup and an update by
 * unique key. Both methods copy the domain object into a new PaasSubsToolPO so that the mapper
 * only handles the persistence type.
 */
package com.lorrevo.allinapaas.admin.console.infra.repository.impl;

import com.lorrevo.allinapaas.admin.console.acl.repository.PaasSubsToolRepository;
import com.lorrevo.allinapaas.admin.console.domain.entity.PaasSubsToolDO;
import com.lorrevo.allinapaas.admin.console.infra.persistence.mapper.PaasSubsToolMapper;
import com.lorrevo.allinapaas.admin.console.infra.persistence.po.PaasSubsToolPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * @description: PaasSubsToolDO
 */
@Service("paasSubsToolRepositoryImpl")
public class PaasSubsToolRepositoryImpl extends BaseRepositoryImpl<PaasSubsToolDO, PaasSubsToolPO, PaasSubsToolMapper> implements PaasSubsToolRepository {
    /**
     * Copies the DO's properties into a fresh PO, queries with it, then copies the returned row
     * into a new PaasSubsToolDO, so the key fields must already be set on the argument.
     */
    public PaasSubsToolDO queryByUniqueKey(PaasSubsToolDO paasSubsToolDO) {
        PaasSubsToolPO paasSubsToolPO = new PaasSubsToolPO();
        this.beanCopy(paasSubsToolDO, paasSubsToolPO);
        return this.beanCopy(this.getMapper().queryByUniqueKey(paasSubsToolPO), PaasSubsToolDO.class);
    }

    /**
     * Does the same DO-to-PO copy as the lookup, then returns the mapper's int result directly.
     */
    public int updateByUniqueKey(PaasSubsToolDO paasSubsToolDO) {
        PaasSubsToolPO paasSubsToolPO = new PaasSubsToolPO();
        this.beanCopy(paasSubsToolDO, paasSubsToolPO);
        return this.getMapper().updateByUniqueKey(paasSubsToolPO);
    }
}
