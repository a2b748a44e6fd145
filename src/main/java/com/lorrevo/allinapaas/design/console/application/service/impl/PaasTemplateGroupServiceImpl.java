package com.lorrevo.allinapaas.design.console.application.service.impl;

import com.lorrevo.allinapaas.design.console.acl.repository.PaasTemplateGroupRepository;
import com.lorrevo.allinapaas.design.console.domain.entity.PaasTemplateGroupDO;
import com.lorrevo.allinapaas.design.console.facade.PaasTemplateGroupService;
import com.lorrevo.allinapaas.design.console.facade.dto.PaasTemplateGroupDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * PaasTemplateGroup实现类
 */
@Service("paasTemplateGroupServiceImpl")
public class PaasTemplateGroupServiceImpl extends BaseServiceImpl<PaasTemplateGroupDTO,PaasTemplateGroupDO,PaasTemplateGroupRepository> implements PaasTemplateGroupService {

}
