package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.BatInstBatchRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.BatInstBatchDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.BatInstBatchMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.BatInstBatchPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * 流水线运行实例（旧版）数据仓库实现类
 */
@Service("batInstBatchRepositoryImpl")
public class BatInstBatchRepositoryImpl extends BaseRepositoryImpl<BatInstBatchDO, BatInstBatchPO, BatInstBatchMapper> implements BatInstBatchRepository {
}
