/*
 * Registers a Spring service for FlowConfVariableDO records that takes every repository operation
 * from BaseRepositoryImpl, typed with the domain object, the persistence object and the mapper,
 * and adds nothing of its own.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.FlowConfVariableRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowConfVariableDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.FlowConfVariableMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.FlowConfVariablePO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

@Service("flowConfVariableRepositoryImpl")
public class FlowConfVariableRepositoryImpl extends BaseRepositoryImpl<FlowConfVariableDO, FlowConfVariablePO, FlowConfVariableMapper> implements FlowConfVariableRepository{
    
}
