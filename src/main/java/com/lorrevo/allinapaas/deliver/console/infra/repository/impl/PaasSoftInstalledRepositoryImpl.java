package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasSoftInstalledRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasSoftInstalledDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PaasSoftInstalledMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasSoftInstalledPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * 已安装软件数据仓库实现类
 */
@Service("paasSoftInstalledRepositoryImpl")
public class PaasSoftInstalledRepositoryImpl extends BaseRepositoryImpl<PaasSoftInstalledDO, PaasSoftInstalledPO, PaasSoftInstalledMapper> implements PaasSoftInstalledRepository {
}
