package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAdapterAppRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAdapterAppDO;
import com.lorrevo.allinapaas.design.console.facade.PaasAdapterAppService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAdapterAppDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 适配应用表服务实现类
 */
@Service("paasAdapterAppServiceImpl")
public class PaasAdapterAppServiceImpl extends BaseServiceImpl<PaasAdapterAppDTO, PaasAdapterAppDO, PaasAdapterAppRepository> implements PaasAdapterAppService {
}
