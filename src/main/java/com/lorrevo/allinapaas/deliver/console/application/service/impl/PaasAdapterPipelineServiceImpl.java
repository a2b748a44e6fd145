package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasAdapterPipelineRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasAdapterPipelineDO;
import com.lorrevo.allinapaas.deliver.console.facade.PaasAdapterPipelineService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasAdapterPipelineDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 适配器流水线模板服务实现类
 */
@Service("paasAdapterPipelineServiceImpl")
public class PaasAdapterPipelineServiceImpl extends BaseServiceImpl<PaasAdapterPipelineDTO, PaasAdapterPipelineDO, PaasAdapterPipelineRepository> implements PaasAdapterPipelineService {
}
