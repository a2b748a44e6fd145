package com.lorrevo.allinapaas.deliver.console.acl.repository;

import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasBuildArtifactDO;
import com.lorrevo.sdk.beans.core.base.BaseRepository;

/**
 * @description: 不可改制品信息Repository类
 **/

public interface PaasBuildArtifactRepository extends BaseRepository<PaasBuildArtifactDO> {

}
