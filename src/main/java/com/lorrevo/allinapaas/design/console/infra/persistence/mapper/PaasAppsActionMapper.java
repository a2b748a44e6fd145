package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasAppsActionPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 应用操作表 Mapper 接口
 */
public interface PaasAppsActionMapper extends BaseMapper<PaasAppsActionPO> {

    /**
     * 按应用编号删除
     */
    int deleteByAppId(PaasAppsActionPO paasAppsAction);
}
