package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.PaasSubsEnvDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 系统与环境关系表(PaasSubsEnv)Repository层数据操作类
 */
public interface PaasSubsEnvRepository extends BaseRepository<PaasSubsEnvDO> {
}
