package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.FlowHistNodeRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowHistNodeDO;
import com.lorrevo.allinapaas.deliver.console.facade.FlowHistNodeService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowHistNodeDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 任务运行历史服务实现类
 */
@Service("flowHistNodeServiceImpl")
public class FlowHistNodeServiceImpl extends BaseServiceImpl<FlowHistNodeDTO, FlowHistNodeDO, FlowHistNodeRepository> implements FlowHistNodeService {
}
