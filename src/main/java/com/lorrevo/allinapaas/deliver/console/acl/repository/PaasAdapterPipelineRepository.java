package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasAdapterPipelineDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 交付流水线信息表(PaasAdapterPipeline)Repository层数据操作类
 *
 */
public interface PaasAdapterPipelineRepository extends BaseRepository<PaasAdapterPipelineDO> {

}
