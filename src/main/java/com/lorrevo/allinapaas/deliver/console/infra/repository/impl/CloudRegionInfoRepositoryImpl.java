package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.CloudRegionInfoRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.CloudRegionInfoDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.CloudRegionInfoMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.CloudRegionInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * 云平台地域信息数据仓库实现类
 */
@Service("cloudRegionInfoRepositoryImpl")
public class CloudRegionInfoRepositoryImpl extends BaseRepositoryImpl<CloudRegionInfoDO, CloudRegionInfoPO, CloudRegionInfoMapper> implements CloudRegionInfoRepository {
}
