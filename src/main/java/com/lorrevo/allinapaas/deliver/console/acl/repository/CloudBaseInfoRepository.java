package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.CloudBaseInfoDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 云厂商基础信息登记(CloudBaseInfo)Repository层数据操作类
 *
 */
public interface CloudBaseInfoRepository extends BaseRepository<CloudBaseInfoDO> {

}
