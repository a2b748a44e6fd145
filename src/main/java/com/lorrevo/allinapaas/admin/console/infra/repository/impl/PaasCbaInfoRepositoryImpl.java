package com.lorrevo.allinapaas.admin.console.infra.repository.impl;

import com.lorrevo.allinapaas.admin.console.acl.repository.PaasCbaInfoRepository;
import com.lorrevo.allinapaas.admin.console.domain.entity.PaasCbaInfoDO;
import com.lorrevo.allinapaas.admin.console.infra.persistence.mapper.PaasCbaInfoMapper;
import com.lorrevo.allinapaas.admin.console.infra.persistence.po.PaasCbaInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * @description: PaasCbaInfoDO
 */
@Service("paasCbaInfoRepositoryImpl")
public class PaasCbaInfoRepositoryImpl extends BaseRepositoryImpl<PaasCbaInfoDO, PaasCbaInfoPO, PaasCbaInfoMapper> implements PaasCbaInfoRepository {
}
