package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasAdapterPipelineRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasAdapterPipelineDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PaasAdapterPipelineMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasAdapterPipelinePO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * 适配器流水线模板数据仓库实现类
 */
@Service("paasAdapterPipelineRepositoryImpl")
public class PaasAdapterPipelineRepositoryImpl extends BaseRepositoryImpl<PaasAdapterPipelineDO, PaasAdapterPipelinePO, PaasAdapterPipelineMapper> implements PaasAdapterPipelineRepository {
}
