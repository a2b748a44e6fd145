/*
 * Spring-registered repository for pipeline stage configuration that adds one bulk delete to the
 * generic BaseRepositoryImpl operations.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.BatBatchStageConfigRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.BatBatchStageConfigDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.BatBatchStageConfigMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.BatBatchStageConfigPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * 流水线阶段配置（旧版）数据仓库实现类
 */
@Service("batBatchStageConfigRepositoryImpl")
public class BatBatchStageConfigRepositoryImpl extends BaseRepositoryImpl<BatBatchStageConfigDO, BatBatchStageConfigPO, BatBatchStageConfigMapper> implements BatBatchStageConfigRepository {

    /**
     * 删除流水线下的所有阶段
     */
    @Override
    public int deleteByBatchId(BatBatchStageConfigDO batBatchStageCfg) {
        // The domain object is copied into a persistence object because the mapper accepts only
        // that type; the mapper's int result is returned to the caller unchanged, with no check or
        // translation in between.
        BatBatchStageConfigPO param = beanCopy(batBatchStageCfg, BatBatchStageConfigPO.class);
        return getMapper().deleteByBatchId(param);
    }
}
