/*
 * Reads batch configuration rows for two listings, one for applications and one for templates, on
 * top of the operations inherited from BaseMapper.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.BatBatchInfoConfigPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import java.util.List;

public interface BatBatchInfoConfigMapper extends BaseMapper<BatBatchInfoConfigPO> {

    /**
     * The PO is the single parameter object for the mapped statement and acts as the filter.
     */
    List<BatBatchInfoConfigPO> queryAppsBatchByPage(BatBatchInfoConfigPO batBatchInfoConfigPO);

    List<BatBatchInfoConfigPO> queryTemplateBatchByPage(BatBatchInfoConfigPO batBatchInfoConfigPO);
}
