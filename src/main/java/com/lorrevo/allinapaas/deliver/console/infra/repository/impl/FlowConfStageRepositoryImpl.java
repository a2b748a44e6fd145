/*
 * Registers a Spring service for FlowConfStageDO records that inherits its base operations from
 * BaseRepositoryImpl and adds one delete by batch id.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.FlowConfStageRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowConfStageDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.FlowConfStageMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.FlowConfStagePO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

@Service("flowConfStageRepositoryImpl")
public class FlowConfStageRepositoryImpl extends BaseRepositoryImpl<FlowConfStageDO, FlowConfStagePO, FlowConfStageMapper> implements FlowConfStageRepository{
    @Override
    public int deleteByBatchId(FlowConfStageDO flowConfStage) {
        // The domain object is copied into a persistence object because the mapper works only with
        // that type, and the mapper's int result is returned as is.
        FlowConfStagePO param = beanCopy(flowConfStage, FlowConfStagePO.class);
        return getMapper().deleteByBatchId(param);
    }
}
