/*
 * Repository for application artifact records that inherits common operations and adds one query
 * for application names, translating between domain and persistence types on each side of the
 * mapper call.
 */
package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsArtifactRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsArtifactDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.PaasAppsArtifactMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasAppsArtifactPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 应用制品表 repository 实现
 */
@Repository("paasAppsArtifactRepositoryImpl")
public class PaasAppsArtifactRepositoryImpl extends BaseRepositoryImpl<PaasAppsArtifactDO, PaasAppsArtifactPO, PaasAppsArtifactMapper> implements PaasAppsArtifactRepository {

    /**
     * 查询应用名称清单，每个应用一行
     */
    @Override
    public List<PaasAppsArtifactDO> queryAppNameList(PaasAppsArtifactDO paasAppsArtifact) {
        // The filter is copied into a persistence object for the mapper, whose statement decides
        // which fields act as conditions.
        List<PaasAppsArtifactPO> list = getMapper().queryAppNameList(beanCopy(paasAppsArtifact, PaasAppsArtifactPO.class));
        // Rows come back as persistence objects and are copied into domain objects before they are
        // returned.
        return beansCopy(list, PaasAppsArtifactDO.class);
    }
}
