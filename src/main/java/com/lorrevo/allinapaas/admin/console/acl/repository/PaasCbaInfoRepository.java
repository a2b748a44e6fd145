package com.lorrevo.allinapaas.admin.console.acl.repository;

import com.lorrevo.allinapaas.admin.console.domain.entity.PaasCbaInfoDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 标签信息表(PaasCbaInfo)Repository层数据操作类
 *
 */
public interface PaasCbaInfoRepository extends BaseRepository<PaasCbaInfoDO> {

}
