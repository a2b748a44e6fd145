package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.CloudRegionInfoDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 云地域基础信息登记(CloudRegionInfo)Repository层数据操作类
 *
 */
public interface CloudRegionInfoRepository extends BaseRepository<CloudRegionInfoDO> {

}
