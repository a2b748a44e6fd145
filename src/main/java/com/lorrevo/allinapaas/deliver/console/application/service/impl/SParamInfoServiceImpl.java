package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.SParamInfoRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.SParamInfoDO;
import com.lorrevo.allinapaas.deliver.console.facade.SParamInfoService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.SParamInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 系统参数服务实现类
 */
@Service("sParamInfoServiceImpl")
public class SParamInfoServiceImpl extends BaseServiceImpl<SParamInfoDTO, SParamInfoDO, SParamInfoRepository> implements SParamInfoService {
}
