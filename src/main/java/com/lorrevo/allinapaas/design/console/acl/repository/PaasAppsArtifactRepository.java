package com.lorrevo.allinapaas.design.console.acl.repository;

import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsArtifactDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

import java.util.List;

/**
 * 应用制品表(PaasAppsArtifact)Repository层数据操作类
 */
public interface PaasAppsArtifactRepository extends BaseRepository<PaasAppsArtifactDO> {

    /**
     * 查询应用名称清单（每个应用一行）
     */
    List<PaasAppsArtifactDO> queryAppNameList(PaasAppsArtifactDO paasAppsArtifact);
}
