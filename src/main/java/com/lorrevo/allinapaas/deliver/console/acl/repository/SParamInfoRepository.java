package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.SParamInfoDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 系统参数(SParamInfo)Repository层数据操作类
 */
public interface SParamInfoRepository extends BaseRepository<SParamInfoDO> {

}
