/*
 * Repository for PaasSubsGroup records that adds a conditional delete to the inherited
 * BaseRepositoryImpl operations. The condition DO is copied into a PO, and that PO goes to the
 * mapper's deleteByCond.
 */
package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasSubsGroupRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasSubsGroupDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.PaasSubsGroupMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasSubsGroupPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

@Service("paasSubsGroupRepositoryImpl")
public class PaasSubsGroupRepositoryImpl extends BaseRepositoryImpl<PaasSubsGroupDO,PaasSubsGroupPO,PaasSubsGroupMapper> implements PaasSubsGroupRepository{

    /**
     * Returns the mapper's deleted-row count directly. There is no logging or exception handling,
     * so errors reach the caller.
     */
    public int deleteByCond(PaasSubsGroupDO param) {
        PaasSubsGroupPO paasSubsGroupPO = new PaasSubsGroupPO();
        // The rows matched depend on the fields the deleteByCond statement reads from this PO.
        // Fields left unset in param are copied over as they are.
        beanCopy(param, paasSubsGroupPO);
        return getMapper().deleteByCond(paasSubsGroupPO);
    }
}
