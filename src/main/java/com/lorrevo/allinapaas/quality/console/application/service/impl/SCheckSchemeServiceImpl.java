package com.lorrevo.allinapaas.quality.console.application.service.impl;

import com.lorrevo.allinapaas.quality.console.acl.repository.SCheckSchemeRepository;
import com.lorrevo.allinapaas.quality.console.domain.entity.SCheckSchemeDO;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckSchemeDTO;
import com.lorrevo.allinapaas.quality.console.facade.dto.SCheckSchemeService;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 校验方案服务
 */
@Service("sCheckSchemeServiceImpl")
public class SCheckSchemeServiceImpl extends BaseServiceImpl<SCheckSchemeDTO, SCheckSchemeDO, SCheckSchemeRepository> implements SCheckSchemeService {
}
