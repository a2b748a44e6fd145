package com.lorrevo.allinapaas.admin.console.application.service.impl;

import com.lorrevo.allinapaas.admin.console.acl.repository.PaasCbaGroupRepository;
import com.lorrevo.allinapaas.admin.console.domain.entity.PaasCbaGroupDO;
import com.lorrevo.allinapaas.admin.console.facade.PaasCbaGroupService;
import com.lorrevo.allinapaas.admin.console.facade.dto.PaasCbaGroupDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 组件组服务
 */
@Service("paasCbaGroupServiceImpl")
public class PaasCbaGroupServiceImpl extends BaseServiceImpl<PaasCbaGroupDTO, PaasCbaGroupDO, PaasCbaGroupRepository> implements PaasCbaGroupService {
}
