/*
 * Binds SSrvsCronHisDO, its PO and SSrvsCronHisMapper to BaseRepositoryImpl and declares nothing,
 * so all SSrvsCronHisRepository operations come from the generic parent.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.SSrvsCronHisRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.SSrvsCronHisDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.SSrvsCronHisMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.SSrvsCronHisPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * Lookups by bean name depend on this exact string, including its lowercase leading s.
 */
@Service("sSrvsCronHisRepositoryImpl")
public class SSrvsCronHisRepositoryImpl extends BaseRepositoryImpl<SSrvsCronHisDO, SSrvsCronHisPO, SSrvsCronHisMapper> implements SSrvsCronHisRepository {
}
