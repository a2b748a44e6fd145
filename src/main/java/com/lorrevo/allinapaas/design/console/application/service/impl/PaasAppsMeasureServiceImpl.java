/*
 * Binds PaasAppsMeasureService to BaseServiceImpl, typed with PaasAppsMeasureDTO,
 * PaasAppsMeasureDO and PaasAppsMeasureRepository; the class adds no members, so all its behavior
 * is inherited.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsMeasureRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsMeasureDO;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsMeasureService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsMeasureDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * The bean name paasAppsMeasureServiceImpl is the string to use for lookup by name.
 */
@Service("paasAppsMeasureServiceImpl")
public class PaasAppsMeasureServiceImpl extends
        BaseServiceImpl<PaasAppsMeasureDTO, PaasAppsMeasureDO, PaasAppsMeasureRepository>
        implements PaasAppsMeasureService {
}
