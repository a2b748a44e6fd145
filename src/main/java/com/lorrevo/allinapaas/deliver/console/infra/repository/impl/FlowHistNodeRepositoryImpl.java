/*
 * Registers a Spring service for FlowHistNodeDO records that takes every repository operation from
 * BaseRepositoryImpl, typed with the domain object, the persistence object and the mapper, and
 * adds nothing of its own.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.FlowHistNodeRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowHistNodeDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.FlowHistNodeMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.FlowHistNodePO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

@Service("flowHistNodeRepositoryImpl")
public class FlowHistNodeRepositoryImpl extends BaseRepositoryImpl<FlowHistNodeDO, FlowHistNodePO, FlowHistNodeMapper> implements FlowHistNodeRepository{
    
}
