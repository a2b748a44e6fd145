/*
 * Binds SParamInfoDO, its PO and SParamInfoMapper to BaseRepositoryImpl and adds no members, so
 * every repository call uses inherited methods.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.SParamInfoRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.SParamInfoDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.SParamInfoMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.SParamInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * By-name injection resolves this exact string, including its lowercase leading s.
 */
@Service("sParamInfoRepositoryImpl")
public class SParamInfoRepositoryImpl extends BaseRepositoryImpl<SParamInfoDO, SParamInfoPO, SParamInfoMapper> implements SParamInfoRepository {
}
