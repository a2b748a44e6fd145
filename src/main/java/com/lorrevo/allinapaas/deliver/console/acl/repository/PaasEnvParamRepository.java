/*
 * Data-access contract for PaasEnvParamDO, adding a delete and a grouping query that each take a
 * parameter entity.
 */
package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEnvParamDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

import java.util.List;

/**
 * 环境参数定义表(PaasEnvParam)Repository层数据操作类
 *
 */
public interface PaasEnvParamRepository extends BaseRepository<PaasEnvParamDO> {
    /**
     * Takes an entity, not a bare env id, and its boxed Integer result may be null.
     */
    Integer deleteByEnvId(PaasEnvParamDO paasEnvParamDO);
    List<PaasEnvParamDO> queryParamGroup(PaasEnvParamDO paasEnvParamDO);
}
