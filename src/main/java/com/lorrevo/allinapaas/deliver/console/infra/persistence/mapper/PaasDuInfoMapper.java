/*
 * Queries DU relations and summaries, returning raw row maps rather than typed POs.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasDuInfoPO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasDuModulePO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasDuSysinfoPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import java.util.List;
import java.util.Map;

public interface PaasDuInfoMapper extends BaseMapper<PaasDuInfoPO> {

    /**
     * Raw Map rows are keyed by column label, so renaming a column in the SQL changes the keys
     * callers read.
     */
    List<Map> queryRelationModuleListByPage(PaasDuModulePO paasDuSysinfoReq);

    List<Map> queryRelationSysListByPage(PaasDuSysinfoPO paasDuSysinfoReq);

    /**
     * Takes a system-info PO as its filter.
     */
    List<Map> queryDuSummary(PaasDuSysinfoPO paasDuSysinfoReq);
}
