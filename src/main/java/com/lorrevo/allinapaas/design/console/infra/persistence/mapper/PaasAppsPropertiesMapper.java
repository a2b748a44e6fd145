package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasAppsPropertiesPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 应用配置文件表 Mapper 接口
 */
public interface PaasAppsPropertiesMapper extends BaseMapper<PaasAppsPropertiesPO> {

    /**
     * 按应用编号删除
     */
    int deleteByAppId(PaasAppsPropertiesPO paasAppsProperties);
}
