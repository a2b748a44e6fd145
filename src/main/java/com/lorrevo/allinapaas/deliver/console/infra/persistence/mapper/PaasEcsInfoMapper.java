/*
 * Central data access for ECS host records: deletes by DU or condition, listings joined with
 * environment data, several summary shapes and a per-application host count.
 */
package com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasEcsInfoPO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasEcsInfoSummaryPO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasEcsInfoWorkerSummaryPO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasEnvInfoSummaryPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Select;

public interface PaasEcsInfoMapper extends BaseMapper<PaasEcsInfoPO> {

    /**
     * Returns the affected row count for rows tied to the DU id on the PO.
     */
    int deleteByPaasDuId(PaasEcsInfoPO paasEcsInfo);

    List<PaasEcsInfoPO> queryAllWithEnvInfoByPage(PaasEcsInfoPO paasEcsInfo);

    /**
     * Both summary lists return PaasEcsInfoSummaryPO rows but come from separate mapped
     * statements.
     */
    List<PaasEcsInfoSummaryPO> queryPaasEcsInfoPOSummaryList(PaasEcsInfoPO paasEcsInfo);

    List<PaasEcsInfoSummaryPO> queryCatalogEcsSummaryList(PaasEcsInfoPO paasEcsInfo);

    List<PaasEcsInfoWorkerSummaryPO> queryTdpWorkerSummaryByPage(PaasEcsInfoPO paasEcsInfo);

    /**
     * Returns one summary object rather than a list, so the statement must yield at most one row
     * for the given environment.
     */
    PaasEnvInfoSummaryPO queryEcsSummaryByEnvId(PaasEnvInfoSummaryPO paasEnvInfoSummary);

    /**
     * Rows come back as column-keyed maps, and callers read values by those keys.
     */
    List<Map<String,Object>> paasEnvDuEcsListByPage(PaasEcsInfoPO paasEcsInfo);

    List<Map<String,Object>> paasEnvSubsEcsListByPage(PaasEcsInfoPO paasEcsInfo);

    Integer deleteByCond(PaasEcsInfoPO paasEcsInfo);

    /**
     * count(1) always returns one row, so the result is 0 rather than null when nothing matches;
     * with appId or envId null the equality never holds, so the result is also 0.
     */
    @Select("select count(1) from paas_ecs_info where app_id = #{appId} and env_id = #{envId} ")
    Integer countAppEcsNum(PaasEcsInfoPO paasEcsInfo);
}
