/*
 * Database access for FlowConfMasterPO rows, adding two list queries on top of BaseMapper.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.FlowConfMasterPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import java.util.List;

public interface FlowConfMasterMapper extends BaseMapper<FlowConfMasterPO> {

    /**
     * Fields of the PO act as the query argument.
     */
    List<FlowConfMasterPO> queryAppsBatchByPage(FlowConfMasterPO po);

    /**
     * Takes the same PO type, returns matching PO rows.
     */
    List<FlowConfMasterPO> queryTemplateBatchByPage(FlowConfMasterPO po);
}
