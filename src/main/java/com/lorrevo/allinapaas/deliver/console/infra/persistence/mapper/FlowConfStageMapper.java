/*
 * Database access for FlowConfStagePO rows, adding one delete driven by PO fields.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.FlowConfStagePO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

public interface FlowConfStageMapper extends BaseMapper<FlowConfStagePO> {
    /**
     * Returns the number of rows removed.
     */
    int deleteByBatchId(FlowConfStagePO flowConfStagePO);
}
