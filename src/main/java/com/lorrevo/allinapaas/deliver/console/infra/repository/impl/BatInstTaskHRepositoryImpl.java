package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.BatInstTaskHRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.BatInstTaskHDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.BatInstTaskHMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.BatInstTaskHPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * 任务运行实例历史（旧版）数据仓库实现类
 */
@Service("batInstTaskHRepositoryImpl")
public class BatInstTaskHRepositoryImpl extends BaseRepositoryImpl<BatInstTaskHDO, BatInstTaskHPO, BatInstTaskHMapper> implements BatInstTaskHRepository {
}
