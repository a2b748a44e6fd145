package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEnvConfDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * (PaasEnvConf)Repository层数据操作类
 *
 */
public interface PaasEnvConfRepository extends BaseRepository<PaasEnvConfDO> {

}
