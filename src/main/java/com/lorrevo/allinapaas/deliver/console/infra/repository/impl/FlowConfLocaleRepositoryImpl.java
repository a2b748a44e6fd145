/*
 * Registers a Spring service for FlowConfLocaleDO records that takes every repository operation
 * from BaseRepositoryImpl, typed with the domain object, the persistence object and the mapper,
 * and adds nothing of its own.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.FlowConfLocaleRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowConfLocaleDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.FlowConfLocaleMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.FlowConfLocalePO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

@Service("flowConfLocaleRepositoryImpl")
public class FlowConfLocaleRepositoryImpl extends BaseRepositoryImpl<FlowConfLocaleDO, FlowConfLocalePO, FlowConfLocaleMapper> implements FlowConfLocaleRepository{
    
}
