package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasEnvConfRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasEnvConfDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PaasEnvConfMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasEnvConfPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * 环境模式配置数据仓库实现类
 */
@Service("paasEnvConfRepositoryImpl")
public class PaasEnvConfRepositoryImpl extends BaseRepositoryImpl<PaasEnvConfDO, PaasEnvConfPO, PaasEnvConfMapper> implements PaasEnvConfRepository {
}
