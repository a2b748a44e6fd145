/*
 * Data-access contract for PaasEcsInfoDO host records. Beyond the inherited BaseRepository
 * operations it adds two deletes, an entity list, three summary lists, a single summary, two raw
 * map lists and a count. All but queryEcsSummaryByEnvId take a PaasEcsInfoDO. That method takes
 * and returns PaasEnvInfoSummaryDO, the same type PaasEnvInfoRepository.queryAllOwnerSummary
 * returns.
 */
package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEcsInfoDO;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEcsInfoSummaryDO;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEcsInfoWorkerSummaryDO;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEnvInfoSummaryDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

import java.util.List;
import java.util.Map;

/**
 * 部署单元主机信息(PaasEcsInfo)Repository层数据操作类
 *
 */
public interface PaasEcsInfoRepository extends BaseRepository<PaasEcsInfoDO> {
    /**
     * 根据所属部署单元删除主机信息
     * @param paasEcsInfo
     * @return
     */
    public int deleteByPaasDuId(PaasEcsInfoDO paasEcsInfo);
    // 查询所有部署单元关联ECS
    List<PaasEcsInfoDO> queryAllWithEnvInfoByPage(PaasEcsInfoDO paasEcsInfoDO);
    List<PaasEcsInfoSummaryDO> queryPaasEcsInfoSummaryList(PaasEcsInfoDO paasEcsInfoDO);

    /**
     * Shares its argument and result types with queryPaasEcsInfoSummaryList.
     */
    List<PaasEcsInfoSummaryDO> queryCatalogEcsSummaryList(PaasEcsInfoDO paasEcsInfo);
    /**
     * Returns the separate worker summary type, not PaasEcsInfoSummaryDO.
     */
    List<PaasEcsInfoWorkerSummaryDO> queryTdpWorkerSummary(PaasEcsInfoDO paasEcsInfo);
    /**
     * Returns one object, not a list, and accepts an object of the type
     * PaasEnvInfoRepository.queryAllOwnerSummary returns.
     */
    PaasEnvInfoSummaryDO queryEcsSummaryByEnvId(PaasEnvInfoSummaryDO paasEnvInfoSummaryDO);
    /**
     * Map<String,Object> rows need casts on read, and Map.get gives null for an absent key.
     */
    List<Map<String, Object>> paasEnvDuEcsListByPage(PaasEcsInfoDO paasEcsInfo);
    List<Map<String, Object>> paasEnvSubsEcsListByPage(PaasEcsInfoDO paasEcsInfo);

    /**
     * Boxed Integer; handle null before unboxing, unlike the int from deleteByPaasDuId.
     */
    Integer deleteByCond(PaasEcsInfoDO paasEcsInfo);

    /**
     * Boxed Integer result; unboxing a null throws NullPointerException.
     */
    Integer countAppEcsNum(PaasEcsInfoDO paasEcsInfo);
}
