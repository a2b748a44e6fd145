/*
 * Binds SSrvsCronConfDO, its PO and SSrvsCronConfMapper to BaseRepositoryImpl with no added
 * members, so SSrvsCronConfRepository behaviour is wholly inherited.
 */
package com.lorrevo.allinapaas.deliver.console.infra.repository.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.SSrvsCronConfRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.SSrvsCronConfDO;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.mapper.SSrvsCronConfMapper;
import com.lorrevo.allinapaas.deliver.console.infra.persistence.po.SSrvsCronConfPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * This explicit bean name must stay unchanged for any lookup that resolves the bean by name.
 */
@Service("sSrvsCronConfRepositoryImpl")
public class SSrvsCronConfRepositoryImpl extends BaseRepositoryImpl<SSrvsCronConfDO, SSrvsCronConfPO, SSrvsCronConfMapper> implements SSrvsCronConfRepository {
}
