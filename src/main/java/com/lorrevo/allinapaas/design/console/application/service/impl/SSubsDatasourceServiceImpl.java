/*
 * Spring bean that provides the subscription datasource service with no code of its own. Every
 * operation comes from BaseServiceImpl over SSubsDatasourceRepository, without the linked
 * datasource and folder updates that SSubsDatasourcePortalServiceImpl adds.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.SSubsDatasourceRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.SSubsDatasourceDO;
import com.lorrevo.allinapaas.design.console.facade.SSubsDatasourceService;
import com.lorrevo.allinapaas.design.console.facade.dto.SSubsDatasourceDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

@Service("sSubsDatasourceService")
public class SSubsDatasourceServiceImpl  extends BaseServiceImpl<SSubsDatasourceDTO, SSubsDatasourceDO, SSubsDatasourceRepository> implements SSubsDatasourceService {
}
