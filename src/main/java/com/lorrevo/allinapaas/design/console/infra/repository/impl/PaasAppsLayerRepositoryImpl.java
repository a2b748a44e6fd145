/*
 * Gives PaasAppsLayer domain objects a Spring-managed repository by binding the DO, PO and mapper
 * types to BaseRepositoryImpl. It declares no members of its own, so every operation it offers
 * comes from that base class.
 */
package com.lorrevo.allinapaas.design.console.infra.repository.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsLayerRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsLayerDO;
import com.lorrevo.allinapaas.design.console.infra.persistence.mapper.PaasAppsLayerMapper;
import com.lorrevo.allinapaas.design.console.infra.persistence.po.PaasAppsLayerPO;
import com.lorrevo.sdk.beans.core.base.BaseRepositoryImpl;

import org.springframework.stereotype.Service;

/**
 * The explicit bean name is the one that name-based lookups must use.
 */
@Service("paasAppsLayerRepositoryImpl")
public class PaasAppsLayerRepositoryImpl extends BaseRepositoryImpl<PaasAppsLayerDO,PaasAppsLayerPO,PaasAppsLayerMapper> implements PaasAppsLayerRepository {

}
