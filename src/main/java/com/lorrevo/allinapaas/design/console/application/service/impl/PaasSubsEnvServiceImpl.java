/*
 * Binds PaasSubsEnvService to BaseServiceImpl, typed with PaasSubsEnvDTO, PaasSubsEnvDO and
 * PaasSubsEnvRepository; all behavior is inherited.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasSubsEnvRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasSubsEnvDO;
import com.lorrevo.allinapaas.design.console.facade.PaasSubsEnvService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasSubsEnvDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * The bean name paasSubsEnvServiceImpl is the string to use for lookup by name.
 */
@Service("paasSubsEnvServiceImpl")
public class PaasSubsEnvServiceImpl extends BaseServiceImpl<PaasSubsEnvDTO, PaasSubsEnvDO, PaasSubsEnvRepository> implements PaasSubsEnvService {

}
