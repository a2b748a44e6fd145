package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.FlowInstMasterRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowInstMasterDO;
import com.lorrevo.allinapaas.deliver.console.facade.FlowInstMasterService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowInstMasterDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 流水线运行实例服务实现类
 */
@Service("flowInstMasterServiceImpl")
public class FlowInstMasterServiceImpl extends BaseServiceImpl<FlowInstMasterDTO, FlowInstMasterDO, FlowInstMasterRepository> implements FlowInstMasterService {
}
