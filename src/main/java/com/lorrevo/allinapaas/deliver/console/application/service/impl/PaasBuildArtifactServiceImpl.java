package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasBuildArtifactRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasBuildArtifactDO;
import com.lorrevo.allinapaas.deliver.console.facade.PaasBuildArtifactService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasBuildArtifactDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 构建制品服务实现类
 */
@Service("paasBuildArtifactServiceImpl")
public class PaasBuildArtifactServiceImpl extends BaseServiceImpl<PaasBuildArtifactDTO, PaasBuildArtifactDO, PaasBuildArtifactRepository> implements PaasBuildArtifactService {
}
