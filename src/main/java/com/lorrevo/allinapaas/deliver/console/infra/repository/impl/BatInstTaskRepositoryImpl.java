package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.BatInstTaskRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.BatInstTaskDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.BatInstTaskMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.BatInstTaskPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * 任务运行实例（旧版）数据仓库实现类
 */
@Service("batInstTaskRepositoryImpl")
public class BatInstTaskRepositoryImpl extends BaseRepositoryImpl<BatInstTaskDO, BatInstTaskPO, BatInstTaskMapper> implements BatInstTaskRepository {
}
