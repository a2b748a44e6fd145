package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.BatInstBatchHRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.BatInstBatchHDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.BatInstBatchHMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.BatInstBatchHPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * 流水线运行实例历史（旧版）数据仓库实现类
 */
@Service("batInstBatchHRepositoryImpl")
public class BatInstBatchHRepositoryImpl extends BaseRepositoryImpl<BatInstBatchHDO, BatInstBatchHPO, BatInstBatchHMapper> implements BatInstBatchHRepository {
}
