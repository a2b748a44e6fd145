package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.FlowConfVariableRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowConfVariableDO;
import com.lorrevo.allinapaas.deliver.console.facade.FlowConfVariableService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowConfVariableDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 流水线变量服务实现类
 */
@Service("flowConfVariableServiceImpl")
public class FlowConfVariableServiceImpl extends BaseServiceImpl<FlowConfVariableDTO, FlowConfVariableDO, FlowConfVariableRepository> implements FlowConfVariableService {
}
