package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.PaasScriptInfoRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.PaasScriptInfoDO;
import com.lorrevo.allinapaas.deliver.console.facade.PaasScriptInfoService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.PaasScriptInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 脚本信息服务实现类
 */
@Service("paasScriptInfoServiceImpl")
public class PaasScriptInfoServiceImpl extends BaseServiceImpl<PaasScriptInfoDTO, PaasScriptInfoDO, PaasScriptInfoRepository> implements PaasScriptInfoService {
}
