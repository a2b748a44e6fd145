package com.lorrevo.allinapaas.design.console.infra.persistence.mapper;

import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasAppsArtifactPO;
import com.lorrevo.sdk.beans.core.base.BaseMapper;

import java.util.List;

/**
 * 应用制品表 Mapper 接口
 */
public interface PaasAppsArtifactMapper extends BaseMapper<PaasAppsArtifactPO> {

    /**
     * 查询应用名称清单（每个应用一行）
     */
    List<PaasAppsArtifactPO> queryAppNameList(PaasAppsArtifactPO paasAppsArtifact);
}
