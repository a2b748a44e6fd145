/*
 * Registers a Spring service for FlowInstNodeDO records that takes every repository operation from
 * BaseRepositoryImpl, typed with the domain object, the persistence object and the mapper, and
 * adds nothing of its own.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.FlowInstNodeRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowInstNodeDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.FlowInstNodeMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.FlowInstNodePO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

@Service("flowInstNodeRepositoryImpl")
public class FlowInstNodeRepositoryImpl extends BaseRepositoryImpl<FlowInstNodeDO, FlowInstNodePO, FlowInstNodeMapper> implements FlowInstNodeRepository{
    
}
