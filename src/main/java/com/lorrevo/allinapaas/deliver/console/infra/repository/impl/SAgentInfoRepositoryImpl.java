/*
 * Binds SAgentInfoDO, its PO and SAgentInfoMapper to BaseRepositoryImpl without members of its
 * own, so SAgentInfoRepository runs entirely on inherited code.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.SAgentInfoRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.SAgentInfoDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.SAgentInfoMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.SAgentInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * The bean name keeps the lowercase leading s; by-name lookups must use it exactly.
 */
@Service("sAgentInfoRepositoryImpl")
public class SAgentInfoRepositoryImpl extends BaseRepositoryImpl<SAgentInfoDO, SAgentInfoPO, SAgentInfoMapper> implements SAgentInfoRepository {
}
