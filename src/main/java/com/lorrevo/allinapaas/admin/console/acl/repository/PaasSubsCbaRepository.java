/*
 * Data-access contract for PaasSubsCbaDO, adding one delete keyed by a bare subsId String to the
 * inherited BaseRepository operations.
 */
package com.lorrevo.allinapaas.admin.console.acl.repository;

import com.lorrevo.allinapaas.admin.console.domain.entity.PaasSubsCbaDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 组件库标签资源信息表(PaasSubsCba)Repository层数据操作类
 *
 */
public interface PaasSubsCbaRepository extends BaseRepository<PaasSubsCbaDO> {

    int deleteBySubsId(String subsId);

}
