package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.BatBatchSourceRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.BatBatchSourceDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.BatBatchSourceMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.BatBatchSourcePO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * 流水线代码源（旧版）数据仓库实现类
 */
@Service("batBatchSourceRepositoryImpl")
public class BatBatchSourceRepositoryImpl extends BaseRepositoryImpl<BatBatchSourceDO, BatBatchSourcePO, BatBatchSourceMapper> implements BatBatchSourceRepository {
}
