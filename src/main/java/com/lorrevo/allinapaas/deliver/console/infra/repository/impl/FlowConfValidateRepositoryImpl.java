/*
 * Registers a Spring service for FlowConfValidateDO records that takes every repository operation
 * from BaseRepositoryImpl, typed with the domain object, the persistence object and the mapper,
 * and adds nothing of its own.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.FlowConfValidateRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowConfValidateDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.FlowConfValidateMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.FlowConfValidatePO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

@Service("flowConfValidateRepositoryImpl")
public class FlowConfValidateRepositoryImpl extends BaseRepositoryImpl<FlowConfValidateDO, FlowConfValidatePO, FlowConfValidateMapper> implements FlowConfValidateRepository{
    
}
