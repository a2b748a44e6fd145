/*
 * Binds BaseServiceImpl's generic service operations to the artifact-result DTO, entity and
 * repository types. No method is overridden, so every behaviour comes from the base class, exposed
 * under the bean name paasArtifactResultServiceImpl.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasArtifactResultRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasArtifactResultDO;
import com.lorrevo.allinapaas.portal.console.facade.PaasArtifactResultService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasArtifactResultDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

@Service("paasArtifactResultServiceImpl")
public class PaasArtifactResultServiceImpl extends BaseServiceImpl<PaasArtifactResultDTO, PaasArtifactResultDO, PaasArtifactResultRepository> implements PaasArtifactResultService {
}
