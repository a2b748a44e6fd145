/*
 * Data-access contract for PaasSoftInfoDO, adding a no-argument lookup of the next soft id as a
 * String.
 */
package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasSoftInfoDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 软件安装信息表(PaasSoftInfo)Repository层数据操作类
 *
 */
public interface PaasSoftInfoRepository extends BaseRepository<PaasSoftInfoDO> {
    String queryNextSoftId();
}
