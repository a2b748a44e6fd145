package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasSoftInstalledDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * (PaasSoftInstalled)Repository层数据操作类
 *
 */
public interface PaasSoftInstalledRepository extends BaseRepository<PaasSoftInstalledDO> {

}
