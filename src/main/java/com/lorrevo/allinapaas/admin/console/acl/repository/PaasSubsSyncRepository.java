package com.lorrevo.allinapaas.admin.console.acl.repository;

import com.lorrevo.allinapaas.admin.console.domain.entity.PaasSubsSyncDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 组件库数据同步日志表(PaasSubsSync)Repository层数据操作类
 *
 */
public interface PaasSubsSyncRepository extends BaseRepository<PaasSubsSyncDO> {

}
