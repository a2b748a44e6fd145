/*
 * Stores software information through the shared base repository and adds one pass-through query
 * on the mapper.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasSoftInfoRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasSoftInfoDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PaasSoftInfoMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasSoftInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * 软件信息数据仓库实现类
 */
@Service("paasSoftInfoRepositoryImpl")
public class PaasSoftInfoRepositoryImpl extends BaseRepositoryImpl<PaasSoftInfoDO, PaasSoftInfoPO, PaasSoftInfoMapper> implements PaasSoftInfoRepository {

    @Override
    public String queryNextSoftId() {
        // The mapper's String is returned without parsing, defaulting or null handling, so callers
        // get exactly what the mapper statement yields.
        return getMapper().queryNextSoftId();
    }
}
