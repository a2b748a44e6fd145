package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasAppsGroupRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasAppsGroupDO;
import com.lorrevo.allinapaas.design.console.facade.PaasAppsGroupService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasAppsGroupDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 应用分组表服务实现类
 */
@Service("paasAppsGroupServiceImpl")
public class PaasAppsGroupServiceImpl extends BaseServiceImpl<PaasAppsGroupDTO, PaasAppsGroupDO, PaasAppsGroupRepository> implements PaasAppsGroupService {
}
