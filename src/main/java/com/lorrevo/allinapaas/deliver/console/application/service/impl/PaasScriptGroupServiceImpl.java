package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasScriptGroupRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasScriptGroupDO;
import com.lorrevo.allinapaas.deliver.console.facade.PaasScriptGroupService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasScriptGroupDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 脚本分组服务实现类
 */
@Service("paasScriptGroupServiceImpl")
public class PaasScriptGroupServiceImpl extends BaseServiceImpl<PaasScriptGroupDTO, PaasScriptGroupDO, PaasScriptGroupRepository> implements PaasScriptGroupService {
}
