package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.CloudEcsInfoRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.CloudEcsInfoDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.CloudEcsInfoMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.CloudEcsInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * 云主机信息数据仓库实现类
 */
@Service("cloudEcsInfoRepositoryImpl")
public class CloudEcsInfoRepositoryImpl extends BaseRepositoryImpl<CloudEcsInfoDO, CloudEcsInfoPO, CloudEcsInfoMapper> implements CloudEcsInfoRepository {
}
