/*
 * Persists batch stage configuration and adds a bulk delete keyed on the batch.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.BatBatchStageConfigPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface BatBatchStageConfigMapper extends BaseMapper<BatBatchStageConfigPO> {

    /**
     * Returns the affected row count that MyBatis reports for the delete.
     */
    int deleteByBatchId(BatBatchStageConfigPO batBatchStageConfigPO);
}
