package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.FlowHistMasterRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowHistMasterDO;
import com.lorrevo.allinapaas.deliver.console.facade.FlowHistMasterService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowHistMasterDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 流水线运行历史服务实现类
 */
@Service("flowHistMasterServiceImpl")
public class FlowHistMasterServiceImpl extends BaseServiceImpl<FlowHistMasterDTO, FlowHistMasterDO, FlowHistMasterRepository> implements FlowHistMasterService {
}
