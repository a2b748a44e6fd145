/*
 * Registers a Spring service for FlowConfSourceDO records that takes every repository operation
 * from BaseRepositoryImpl, typed with the domain object, the persistence object and the mapper,
 * and adds nothing of its own.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.FlowConfSourceRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowConfSourceDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.FlowConfSourceMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.FlowConfSourcePO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

@Service("flowConfSourceRepositoryImpl")
public class FlowConfSourceRepositoryImpl extends BaseRepositoryImpl<FlowConfSourceDO, FlowConfSourcePO, FlowConfSourceMapper> implements FlowConfSourceRepository{
    
}
