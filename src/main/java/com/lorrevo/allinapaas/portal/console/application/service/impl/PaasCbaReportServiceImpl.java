/*
 * Binds BaseServiceImpl to the CBA report DTO, entity and repository types. Nothing is overridden,
 * so all operations are the base class's, published as the bean paasCbaReportServiceImpl.
 */
package com.lorrevo.allinapaas.portal.console.application.service.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasCbaReportRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasCbaReportDO;
import com.lorrevo.allinapaas.portal.console.facade.PaasCbaReportService;
import com.lorrevo.allinapaas.portal.console.facade.dto.PaasCbaReportDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

@Service("paasCbaReportServiceImpl")
public class PaasCbaReportServiceImpl extends BaseServiceImpl<PaasCbaReportDTO, PaasCbaReportDO, PaasCbaReportRepository> implements PaasCbaReportService {
}
