/*
 * Data-access contract for PaasDeployInfoDO, adding a list query, a delete over a list of ids, a
 * maximum-port lookup and a condition-based delete to the inherited BaseRepository operations.
 */
package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasDeployInfoDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

import java.util.List;

/**
 * 部署信息(PaasDeployInfo)Repository层数据操作类
 *
 */
public interface PaasDeployInfoRepository extends BaseRepository<PaasDeployInfoDO> {
    /**
     * 据应用分类查询部署单元信息，关联部署单元，部署单元关联应用
     * @param paasDeployInfoDO
     * @return
     */
    List<PaasDeployInfoDO> queryAllBySubsCode(PaasDeployInfoDO paasDeployInfoDO);
     // BatchDeleteByAppIds
    public int batchDeleteByAppIds(List<String> deployIds);

    /**
     * Boxed Integer result may be null, so callers must check it before unboxing or doing
     * arithmetic on it.
     */
    Integer queryMaxAppPort(PaasDeployInfoDO deployInfo);


    /**
     * Returns Integer while batchDeleteByAppIds returns int; a null here must be handled before
     * unboxing.
     */
    Integer deleteByCond(PaasDeployInfoDO paasDeployInfo);
}
