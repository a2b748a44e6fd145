package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsPropertiesDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * 应用配置文件表(PaasAppsProperties)Repository层数据操作类
 */
public interface PaasAppsPropertiesRepository extends BaseRepository<PaasAppsPropertiesDO> {

    /**
     * 按应用编号删除配置
     */
    int deleteByAppId(PaasAppsPropertiesDO paasAppsProperties);
}
