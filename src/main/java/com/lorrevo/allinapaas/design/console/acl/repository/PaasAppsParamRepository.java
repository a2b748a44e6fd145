package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsParamDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 应用参数表(PaasAppsParam)Repository层数据操作类
 */
public interface PaasAppsParamRepository extends BaseRepository<PaasAppsParamDO> {

    /**
     * 按应用编号删除参数
     */
    int deleteByAppId(PaasAppsParamDO paasAppsParam);
}
