/*
 * Data-access contract for BatBatchInfoConfigDO with two list queries, one for apps and one for
 * templates, each taking and returning BatBatchInfoConfigDO.
 */
package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.BatBatchInfoConfigDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

import java.util.List;

/**
 * 批量主信息(BatBatchInfo)Repository层数据操作类
 *
 */
public interface BatBatchInfoConfigRepository extends BaseRepository<BatBatchInfoConfigDO> {
    /**
     * 查询应用列表
     * @param batBatchInfoDO
     * @return
     */
    List<BatBatchInfoConfigDO> queryAppsBatchByPage(BatBatchInfoConfigDO batBatchInfoDO);

    /**
     * Mirrors queryAppsBatchByPage's signature exactly, so a swapped call still compiles and must
     * be caught by the caller.
     */
    List<BatBatchInfoConfigDO> queryTemplateBatchByPage(BatBatchInfoConfigDO batBatchInfoDO);
}
