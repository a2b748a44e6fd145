/*
 * Registers a Spring service for FlowHistMasterDO records that takes every repository operation
 * from BaseRepositoryImpl, typed with the domain object, the persistence object and the mapper,
 * and adds nothing of its own.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.FlowHistMasterRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowHistMasterDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.FlowHistMasterMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.FlowHistMasterPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

@Service("flowHistMasterRepositoryImpl")
public class FlowHistMasterRepositoryImpl extends BaseRepositoryImpl<FlowHistMasterDO, FlowHistMasterPO, FlowHistMasterMapper> implements FlowHistMasterRepository{
    
}
