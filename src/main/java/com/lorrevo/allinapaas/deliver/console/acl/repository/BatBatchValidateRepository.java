package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.BatBatchValidateDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 批量服务校验定义表(BatBatchValidate)Repository层数据操作类
 *
 */
public interface BatBatchValidateRepository extends BaseRepository<BatBatchValidateDO> {

}
