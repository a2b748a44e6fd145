package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.CloudEcsInfoDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 云计算机信息登记(CloudEcsInfo)Repository层数据操作类
 *
 */
public interface CloudEcsInfoRepository extends BaseRepository<CloudEcsInfoDO> {

}
