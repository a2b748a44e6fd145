/*
 * Binds PaasMarketSysinfoService to BaseServiceImpl, typed with PaasMarketSysinfoDTO,
 * PaasMarketSysinfoDO and PaasMarketSysinfoRepository; the class adds no members of its own.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasMarketSysinfoRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasMarketSysinfoDO;
import com.lorrevo.allinapaas.design.console.facade.PaasMarketSysinfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasMarketSysinfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * The bean name paasMarketSysinfoServiceImpl is the string to use for lookup by name.
 */
@Service("paasMarketSysinfoServiceImpl")
public class PaasMarketSysinfoServiceImpl extends BaseServiceImpl<PaasMarketSysinfoDTO, PaasMarketSysinfoDO, PaasMarketSysinfoRepository> implements PaasMarketSysinfoService {

}
