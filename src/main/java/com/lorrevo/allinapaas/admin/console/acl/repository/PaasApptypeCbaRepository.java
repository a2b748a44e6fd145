/*
 * Data-access contract for PaasApptypeCbaDO, adding one delete keyed by a bare app type String to
 * the inherited BaseRepository operations.
 */
package com.lorrevo.allinapaas.admin.console.acl.repository;

import com.lorrevo.allinapaas.admin.console.domain.entity.PaasApptypeCbaDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 应用分类标签资源信息表(PaasApptypeCba)Repository层数据操作类
 *
 */
public interface PaasApptypeCbaRepository extends BaseRepository<PaasApptypeCbaDO> {

    int deleteByAppType(String appType);

}
