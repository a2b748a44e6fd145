package com.lorrevo.allinapaas.deliver.console.application.service.impl;

import com.lorrevo.allinapaas.deliver.console.acl.repository.CloudBaseInfoRepository;
import com.lorrevo.allinapaas.deliver.console.domain.entity.CloudBaseInfoDO;
import com.lorrevo.allinapaas.deliver.console.facade.CloudBaseInfoService;
import com.lorrevo.allinapaas.deliver.console.facade.dto.CloudBaseInfoDTO;
import com.lorrevo.sdk.beans.core.base.BaseServiceImpl;

import org.springframework.stereotype.Service;

/**
 * 云平台账号信息服务实现类
 */
@Service("cloudBaseInfoServiceImpl")
public class CloudBaseInfoServiceImpl extends BaseServiceImpl<CloudBaseInfoDTO, CloudBaseInfoDO, CloudBaseInfoRepository> implements CloudBaseInfoService {
}
