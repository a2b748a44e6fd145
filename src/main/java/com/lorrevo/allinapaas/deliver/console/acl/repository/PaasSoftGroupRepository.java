package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasSoftGroupDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 软件分组表(PaasSoftGroup)Repository层数据操作类
 *
 */
public interface PaasSoftGroupRepository extends BaseRepository<PaasSoftGroupDO> {

}
