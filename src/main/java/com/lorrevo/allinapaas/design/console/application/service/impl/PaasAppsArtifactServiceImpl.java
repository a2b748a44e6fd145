/*
 * Handles application artifacts through the shared base service and adds a query for the list of
 * application names and a conditional delete. Both copy the DTO into a domain object before
 * calling the repository. The query copies its results back into DTOs.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsArtifactRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsArtifactDO;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsArtifactService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsArtifactDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 应用制品表服务实现类
 */
@Service("paasAppsArtifactServiceImpl")
public class PaasAppsArtifactServiceImpl extends BaseServiceImpl<PaasAppsArtifactDTO, PaasAppsArtifactDO, PaasAppsArtifactRepository> implements PaasAppsArtifactService {

    /**
     * 查询应用名称清单，每个应用一行
     */
    @Override
    public List<PaasAppsArtifactDTO> queryAppNameList(PaasAppsArtifactDTO paasAppsArtifactDTO) {
        List<PaasAppsArtifactDO> list = getRepository().queryAppNameList(beanCopy(paasAppsArtifactDTO, PaasAppsArtifactDO.class));
        // The domain objects are converted to DTOs with beansCopy, so callers of the service only
        // ever receive DTOs.
        return beansCopy(list, PaasAppsArtifactDTO.class);
    }

    /**
     * 按非空字段删除，未给出任何条件时不删除
     */
    @Override
    public int deleteByCond(PaasAppsArtifactDTO paasAppsArtifactDTO) {
        logger.debug("当前删除数据条件为:" + paasAppsArtifactDTO);
        // Only the condition is logged here; the repository's deleted-row count is returned
        // straight to the caller without a second debug line.
        return getRepository().deleteByCond(beanCopy(paasAppsArtifactDTO, PaasAppsArtifactDO.class));
    }
}
