package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasAppsParamPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

/**
 * 应用参数表 Mapper 接口
 */
public interface PaasAppsParamMapper extends BaseMapper<PaasAppsParamPO> {

    /**
     * 按应用编号删除
     */
    int deleteByAppId(PaasAppsParamPO paasAppsParam);
}
