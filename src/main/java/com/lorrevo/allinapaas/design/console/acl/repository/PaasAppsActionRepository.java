package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsActionDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 应用操作表(PaasAppsAction)Repository层数据操作类
 */
public interface PaasAppsActionRepository extends BaseRepository<PaasAppsActionDO> {

    /**
     * 按应用编号删除应用操作
     */
    int deleteByAppId(PaasAppsActionDO paasAppsAction);
}
