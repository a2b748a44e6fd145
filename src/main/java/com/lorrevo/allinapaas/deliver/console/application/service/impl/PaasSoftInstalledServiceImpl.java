package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasSoftInstalledRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasSoftInstalledDO;
import com.lorrevo.allinapaas.deliver.console.facade.PaasSoftInstalledService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasSoftInstalledDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 已安装软件服务实现类
 */
@Service("paasSoftInstalledServiceImpl")
public class PaasSoftInstalledServiceImpl extends BaseServiceImpl<PaasSoftInstalledDTO, PaasSoftInstalledDO, PaasSoftInstalledRepository> implements PaasSoftInstalledService {
}
