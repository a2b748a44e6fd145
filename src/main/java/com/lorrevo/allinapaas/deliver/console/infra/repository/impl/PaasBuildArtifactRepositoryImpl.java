/*
 * Registers a Spring service for PaasBuildArtifactDO records that takes every repository operation
 * from BaseRepositoryImpl, typed with the domain object, the persistence object and the mapper,
 * and adds nothing of its own.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasBuildArtifactRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasBuildArtifactDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.PaasBuildArtifactMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.PaasBuildArtifactPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

@Service("paasBuildArtifactRepositoryImpl")
public class PaasBuildArtifactRepositoryImpl extends BaseRepositoryImpl<PaasBuildArtifactDO, PaasBuildArtifactPO, PaasBuildArtifactMapper> implements PaasBuildArtifactRepository{
    
}
