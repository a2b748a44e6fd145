/*
 * Spring service bean that gives PaasSubsEnv objects the generic repository operations of
 * BaseRepositoryImpl. It adds nothing of its own.
 */
package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasSubsEnvRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasSubsEnvDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.PaasSubsEnvMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasSubsEnvPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * The explicit bean name must match any name-based lookup of this repository.
 */
@Service("paasSubsEnvRepositoryImpl")
public class PaasSubsEnvRepositoryImpl extends BaseRepositoryImpl<PaasSubsEnvDO,PaasSubsEnvPO,PaasSubsEnvMapper> implements PaasSubsEnvRepository {

}
