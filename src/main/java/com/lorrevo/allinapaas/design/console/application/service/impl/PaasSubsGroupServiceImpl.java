package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasSubsGroupRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasSubsGroupDO;
import com.lorrevo.allinapaas.design.console.facade.PaasSubsGroupService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasSubsGroupDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * PaasSubsGroup实现类
 */
@Service("paasSubsGroupServiceImpl")
public class PaasSubsGroupServiceImpl extends BaseServiceImpl<PaasSubsGroupDTO,PaasSubsGroupDO,PaasSubsGroupRepository> implements PaasSubsGroupService {

}
