/*
 * Spring repository bean for PaasMarketStdinfo records. It only specialises BaseRepositoryImpl
 * with this entity's DO, PO and mapper types.
 */
package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasMarketStdinfoRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasMarketStdinfoDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.PaasMarketStdinfoMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasMarketStdinfoPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Repository;

/**
 * Registered under an explicit name, so name-based injection must use exactly this string.
 */
@Repository("paasMarketStdinfoRepositoryImpl")
public class PaasMarketStdinfoRepositoryImpl extends BaseRepositoryImpl<PaasMarketStdinfoDO,PaasMarketStdinfoPO,PaasMarketStdinfoMapper> implements PaasMarketStdinfoRepository {

}
