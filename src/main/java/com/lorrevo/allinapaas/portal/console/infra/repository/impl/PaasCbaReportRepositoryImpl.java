package com.lorrevo.allinapaas.portal.console.infra.repository.impl;

import com.lorrevo.allinapaas.portal.console.acl.repository.PaasCbaReportRepository;
import com.lorrevo.allinapaas.portal.console.domain.entity.PaasCbaReportDO;
import com.lorrevo.allinapaas.portal.console.infra.persistence.mapper.PaasCbaReportMapper;
import com.lorrevo.allinapaas.portal.console.infra.persistence.po.PaasCbaReportPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * 描述：报告表实现类
 */
@Service("paasCbaReportRepositoryImpl")
public class PaasCbaReportRepositoryImpl extends BaseRepositoryImpl<PaasCbaReportDO, PaasCbaReportPO, PaasCbaReportMapper>
        implements PaasCbaReportRepository {

}
