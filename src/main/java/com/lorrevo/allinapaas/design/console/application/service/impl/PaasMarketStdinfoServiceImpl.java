/*
 * Binds PaasMarketStdinfoService to BaseServiceImpl, typed with PaasMarketStdinfoDTO,
 * PaasMarketStdinfoDO and PaasMarketStdinfoRepository; the class adds no members of its own.
 */
package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasMarketStdinfoRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasMarketStdinfoDO;
import com.lorrevo.allinapaas.design.console.facade.PaasMarketStdinfoService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasMarketStdinfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * The bean name paasMarketStdinfoServiceImpl is the string to use for lookup by name.
 */
@Service("paasMarketStdinfoServiceImpl")
public class PaasMarketStdinfoServiceImpl extends
		BaseServiceImpl<PaasMarketStdinfoDTO, PaasMarketStdinfoDO, PaasMarketStdinfoRepository>
		implements PaasMarketStdinfoService {
}
