package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.BatTaskLocaleConfigRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.BatTaskLocaleConfigDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.BatTaskLocaleConfigMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.BatTaskLocaleConfigPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * 任务执行位置配置（旧版）数据仓库实现类
 */
@Service("batTaskLocaleConfigRepositoryImpl")
public class BatTaskLocaleConfigRepositoryImpl extends BaseRepositoryImpl<BatTaskLocaleConfigDO, BatTaskLocaleConfigPO, BatTaskLocaleConfigMapper> implements BatTaskLocaleConfigRepository {
}
