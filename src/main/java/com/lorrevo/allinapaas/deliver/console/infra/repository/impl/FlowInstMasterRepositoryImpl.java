/*
 * Registers a Spring service for FlowInstMasterDO records that takes every repository operation
 * from BaseRepositoryImpl, typed with the domain object, the persistence object and the mapper,
 * and adds nothing of its own.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.FlowInstMasterRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowInstMasterDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.FlowInstMasterMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.FlowInstMasterPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

@Service("flowInstMasterRepositoryImpl")
public class FlowInstMasterRepositoryImpl extends BaseRepositoryImpl<FlowInstMasterDO, FlowInstMasterPO, FlowInstMasterMapper> implements FlowInstMasterRepository{
    
}
