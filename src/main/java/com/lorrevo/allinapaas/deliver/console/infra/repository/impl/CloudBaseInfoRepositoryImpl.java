package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.CloudBaseInfoRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.CloudBaseInfoDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.CloudBaseInfoMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.CloudBaseInfoPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * 云平台账号信息数据仓库实现类
 */
@Service("cloudBaseInfoRepositoryImpl")
public class CloudBaseInfoRepositoryImpl extends BaseRepositoryImpl<CloudBaseInfoDO, CloudBaseInfoPO, CloudBaseInfoMapper> implements CloudBaseInfoRepository {
}
