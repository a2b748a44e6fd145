package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasSoftGroupRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasSoftGroupDO;
import com.lorrevo.allinapaas.deliver.console.facade.PaasSoftGroupService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasSoftGroupDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 软件分组服务实现类
 */
@Service("paasSoftGroupServiceImpl")
public class PaasSoftGroupServiceImpl extends BaseServiceImpl<PaasSoftGroupDTO, PaasSoftGroupDO, PaasSoftGroupRepository> implements PaasSoftGroupService {
}
