package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.BatBatchStageConfigDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 批量阶段配置(BatBatchStageConfig)Repository层数据操作类
 *
 */
public interface BatBatchStageConfigRepository extends BaseRepository<BatBatchStageConfigDO> {
    /**
     * 根据批量id删除配置阶段
     * @param batBatchStageCfg
     * @return
     */
    int deleteByBatchId(BatBatchStageConfigDO batBatchStageCfg);

}
