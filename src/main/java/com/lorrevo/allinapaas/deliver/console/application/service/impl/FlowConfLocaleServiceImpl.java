package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.FlowConfLocaleRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.FlowConfLocaleDO;
import com.lorrevo.allinapaas.deliver.console.facade.FlowConfLocaleService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.FlowConfLocaleDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * Service 实现类
 *
 */
@Service("flowConfLocaleServiceImpl")
public class FlowConfLocaleServiceImpl extends BaseServiceImpl<FlowConfLocaleDTO, FlowConfLocaleDO, FlowConfLocaleRepository> implements FlowConfLocaleService {
}
