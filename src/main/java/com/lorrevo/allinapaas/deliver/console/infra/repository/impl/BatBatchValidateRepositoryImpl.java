package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.BatBatchValidateRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.BatBatchValidateDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.BatBatchValidateMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.BatBatchValidatePO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * 流水线校验结果（旧版）数据仓库实现类
 */
@Service("batBatchValidateRepositoryImpl")
public class BatBatchValidateRepositoryImpl extends BaseRepositoryImpl<BatBatchValidateDO, BatBatchValidatePO, BatBatchValidateMapper> implements BatBatchValidateRepository {
}
