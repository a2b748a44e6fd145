package com.lorrevo.allinapaas.portal.console.infra.repository.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasArtifactResultRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasArtifactResultDO;
import com.lorrevo.allinapaas.portal.console.infra.persistence.mapper.PaasArtifactResultMapper;
import com.lorrevo.allinapaas.portal.console.infra.persistence.po.PaasArtifactResultPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * 描述：构件信息结构表实现类
 */
@Service("paasArtifactResultRepositoryImpl")
public class PaasArtifactResultRepositoryImpl extends BaseRepositoryImpl<PaasArtifactResultDO, PaasArtifactResultPO, PaasArtifactResultMapper>
        implements PaasArtifactResultRepository {

}
