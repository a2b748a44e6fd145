/*
 * Spring-registered repository for PaasSubsUserDO records that takes its generic operations from
 * BaseRepositoryImpl and adds a bulk rewrite of the sub-project id.
 */
package com.lorrevo.allinapaas.admin.console.infra.repository.impl;

import com.lorrevo.allinapaas.admin.console.acl.repository.PaasSubsUserRepository;
import com.lorrevo.allinapaas.admin.console.domain.entity.PaasSubsUserDO;
import com.lorrevo.allinapaas.admin.console.infra.persistence.mapper.PaasSubsUserMapper;
import com.lorrevo.allinapaas.admin.console.infra.persistence.po.PaasSubsUserPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * @description: PaasSubsUserDO
 */
@Service("paasSubsUserRepositoryImpl")
public class PaasSubsUserRepositoryImpl extends BaseRepositoryImpl<PaasSubsUserDO, PaasSubsUserPO, PaasSubsUserMapper> implements PaasSubsUserRepository {
    @Override
    public int updateSubsId(String subsId, String oldId) {
        // Argument order matters: the new subsId comes first and oldId second, and both go to the
        // mapper in that order.
        return this.getMapper().updateSubsId(subsId,oldId);
    }
}
